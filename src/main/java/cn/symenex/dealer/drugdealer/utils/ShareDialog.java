/*
 * Builds a bottom-anchored dialog that shows a share code, a message, a grid of four share targets
 * and a cancel row. The whole view tree is built in the constructor and only installed in
 * onCreate. Each target cell carries its own click listener holding its index. A tap cancels the
 * dialog and then passes the view and that index to the OnClickListener registered through
 * setOnClickListener, if one was set.
 */
package cn.symenex.dealer.drugdealer.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.view.MyTextView;

public class ShareDialog extends GraphicDialog
{
    /**
     * Receives the tapped item's index into the label and icon arrays, 0 to 3, after the dialog
     * has been cancelled.
     */
    public interface OnClickListener
    {
        public void OnClick(View v, int position);
    }

    /**
     * Labels are paired by index with mImgs, so both arrays must keep the same length, since
     * initView reads mImgs[i] for every label index.
     */
    private String[]    mTexts = {"朋友圈", "微信好友", "QQ好友", "QQ空间"};

    private int[]       mImgs  = {R.drawable.wx_friends,
            R.drawable.wx_space, R.drawable.qq_friends, R.drawable.qq_space};

    private ShareDialog.OnClickListener mListener;


    private String code;
    private String msg;

    /**
     * msg must not be null because replace is called on it. Each literal two-character "/n" in it
     * becomes a real line break.
     */
    public ShareDialog(Context context,String code,String msg)
    {
        super(context);
        this.code=code;
        this.msg=msg;
        this.msg=msg.replace("/n","\n");
        mCreateView = initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        //透明背景和标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(mCreateView);
        // Applied after the content is set, so the window spans the screen width and sits at the
        // bottom.
        setLayout();
    }

    private View initView()
    {
        int k = mTexts.length;
        Drawable d;
        LinearLayout.LayoutParams params;

        LinearLayout layout = new LinearLayout(mContext);
        params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);
        // The black background shows through the 1-pixel margins between the white rows as thin
        // divider lines.
        layout.setBackgroundColor(0xff000000);
        layout.setOrientation(LinearLayout.VERTICAL);

        MyTextView tvKey = new MyTextView(mContext);
        params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                50 * mDensity);
        params.bottomMargin = 1;
        tvKey.setLayoutParams(params);
        tvKey.setText("分享码："+code);
        tvKey.setTextColor(Color.BLACK);
        tvKey.setTextSize(16);
        tvKey.setGravity(Gravity.CENTER);
        tvKey.setBackgroundColor(0xffffffff);
        layout.addView(tvKey);

        MyTextView tv = new MyTextView(mContext);
        params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.bottomMargin = 1;
        tv.setLayoutParams(params);
        tv.setText(msg);
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(16);
        tv.setPadding(5,5,5,5);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setBackgroundColor(0xffffffff);
        layout.addView(tv);


        // 每行四个分享项
        LinearLayout[] hLayouts = new LinearLayout[(k+3)/4];

        int j = 0;
        int a = 0;
        // j counts the items placed so far. Row a takes indices from a*4 up to, but not including,
        // the lesser of (a+1)*4 and k.
        while(j<k)
        {
            hLayouts[a] = new LinearLayout(mContext);
            // Zero height with weight 1 lets the rows share the vertical space equally.
            params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    0, 1);
            hLayouts[a].setLayoutParams(params);
            hLayouts[a].setBackgroundColor(0xffffffff);
            hLayouts[a].setOrientation(LinearLayout.HORIZONTAL);
            layout.addView(hLayouts[a]);
            for (int i = a * 4; i < (a + 1) * 4 && i < k; i ++)
            {
                j++;
                MyTextView tv1 = new MyTextView(mContext);
                // Each cell is a quarter of the screen width, so a full row of four spans the
                // screen.
                params = new LinearLayout.LayoutParams(mScreenWidth / 4,
                        LayoutParams.MATCH_PARENT);
                params.topMargin = 10 * mDensity;
                params.bottomMargin = 10 * mDensity;
                tv1.setLayoutParams(params);
                tv1.setBounds(50, 50);
                // 根据顺序加载图片
                d = mContext.getResources().getDrawable(mImgs[i]);
                tv1.setCompoundDrawablesWithIntrinsicBounds(null, d, null,null);
                tv1.setText(mTexts[i]);
                tv1.setGravity(Gravity.CENTER);
                // Each listener keeps its own copy of the index, so a tap reports which item it
                // was.
                tv1.setOnClickListener(new MyOnClickListener(i));
                hLayouts[a].addView(tv1);
            }
            a++;
        }

        MyTextView tvQuit = new MyTextView(mContext);
        params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                50 * mDensity);
        params.topMargin = 1;
        tvQuit.setLayoutParams(params);
        tvQuit.setText("取消");
        tvQuit.setTextColor(Color.BLACK);
        tvQuit.setTextSize(16);
        tvQuit.setGravity(Gravity.CENTER);
        tvQuit.setBackgroundColor(0xFFFFFFFF);
        tvQuit.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                cancel();
            }
        });
        layout.addView(tvQuit);

        return layout;
    }

    public void setOnClickListener(ShareDialog.OnClickListener listener)
    {
        mListener = listener;
    }

    private void setLayout()
    {
        Window window = getWindow();
        android.view.WindowManager.LayoutParams params = window.getAttributes();
        params.width = mScreenWidth;
        params.gravity = Gravity.CENTER | Gravity.BOTTOM;
        window.setAttributes(params);
    }

    public class MyOnClickListener implements View.OnClickListener
    {
        private int mPosition;

        public MyOnClickListener(int position)
        {
            mPosition = position;
        }

        @Override
        public void onClick(View v)
        {
            // Cancels first, so the dialog is gone before the caller's handler runs; with no
            // listener set, a tap only closes the dialog.
            cancel();
            if (mListener != null)
            {
                mListener.OnClick(v, mPosition);
            }
        }

    }

}
