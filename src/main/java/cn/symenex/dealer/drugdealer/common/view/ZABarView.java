/*
 * A title bar view built from the z_actionbarview_layout resource. Construction inflates and adds
 * that layout and caches its child views. setZABarStyle colors the bar, and setABarContent fills
 * the title, shows or hides the right text and icon, and wires the three click targets. Clicks
 * reach a zABarOnClickListener held in one field, which setZABarClickListener can swap at any
 * time. setABarContent must run before clicks do anything, because it installs the handlers.
 */
package cn.symenex.dealer.drugdealer.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.common.base.BaseNoDoubleClickListener;

import com.zhy.autolayout.AutoLinearLayout;

public class ZABarView extends AutoLinearLayout{

    private LayoutInflater mFlater;
    private LinearLayout mLayout;
    private View zABarView;
    private TextView tvABarTop;
    private RelativeLayout rlZABarLayout;
    private ImageView zIvABarBack;
    private TextView zTvABarTitle;
    private TextView zTvABarRight;
    private ImageView zIvABarRight;

    /**
     * Order matters: setABarContent overwrites this field with its own argument. A listener set
     * earlier with setZABarClickListener is lost unless it is passed again.
     */
    private zABarOnClickListener mZABarOnClickListener;

    public ZABarView(Context context) {
        this(context,null);
    }

    public ZABarView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Both shorter constructors chain here, so every instance has its child views looked up before
     * any setter runs.
     */
    public ZABarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    /**
     * 初始化布局
     */
    private void initLayout(Context context) {
        mFlater = LayoutInflater.from(context);
        // Inflating with a null root drops the layout_ attributes of the layout's root view, and
        // addView then gives it default layout params.
        zABarView = mFlater.inflate(R.layout.z_actionbarview_layout, null);
        addView(zABarView);
        initView();
    }

    /**
     * 初始化布局view
     */
    private void initView() {
        // These ids must exist in z_actionbarview_layout. A missing one leaves its field null, and
        // the setters below would then throw.
        rlZABarLayout = zABarView.findViewById(R.id.rlZABarLayout);
        tvABarTop = zABarView.findViewById(R.id.tvABarTop);
        zIvABarBack = zABarView.findViewById(R.id.ivABarBack);
        zTvABarTitle = zABarView.findViewById(R.id.tvABarTitle);
        zTvABarRight = zABarView.findViewById(R.id.tvABarRight);
        zIvABarRight = zABarView.findViewById(R.id.ivABarRight);
    }

    /**
     * 设置styleView
     * @param bgColor 背景颜色
     * @param textColor 文字颜色
     */
    public void setZABarStyle(int bgColor, int textColor) {
        // Zero means leave as is, so a fully transparent color cannot be set through this method.
        if (bgColor != 0) {
            rlZABarLayout.setBackgroundColor(bgColor);
        }
        if (textColor != 0) {
            // Only the two texts are tinted; the back and right icons keep their own look.
            zTvABarTitle.setTextColor(textColor);
            zTvABarRight.setTextColor(textColor);
        }
    }

    /**
     * Returns the tvABarTop view, typed as a plain View.
     */
    public View getZABarTop(){
        return tvABarTop;
    }

    /**
     * 设置标题文字
     * @param title
     * @param rightText
     * @param ivABarRight
     * @param mZABarOnClickListener
     */
    public void setABarContent(String title,String rightText,int ivABarRight,final zABarOnClickListener mZABarOnClickListener) {
        // An empty or null title leaves whatever title the layout or an earlier call set.
        if(!TextUtils.isEmpty(title)) {
            zTvABarTitle.setText(title);
        }
        // rightText and ivABarRight are shown when given: empty text hides the right text,
        // and resource 0 hides the right icon.
        if (!TextUtils.isEmpty(rightText)) {
            zTvABarRight.setText(rightText);
            zTvABarRight.setVisibility(View.VISIBLE);
        }else {
            zTvABarRight.setVisibility(View.GONE);
        }
        if (ivABarRight != 0) {
            zIvABarRight.setImageResource(ivABarRight);
            zIvABarRight.setVisibility(View.VISIBLE);
        }else {
            zIvABarRight.setVisibility(View.GONE);
        }
        // The listener is kept in the field that these handlers read, so setZABarClickListener can
        // replace it later. A null listener makes all three clicks do nothing.
        this.mZABarOnClickListener = mZABarOnClickListener;
        // Each call installs new handlers on all three views, replacing those from any earlier
        // call.
        zIvABarBack.setOnClickListener(new BaseNoDoubleClickListener() {
            @Override
            protected void onNoClick(View v) {
                if (ZABarView.this.mZABarOnClickListener != null) {
                    ZABarView.this.mZABarOnClickListener.onZABBackClick(v);
                }
            }
        });
        zTvABarRight.setOnClickListener(new BaseNoDoubleClickListener() {
            @Override
            protected void onNoClick(View v) {
                if (ZABarView.this.mZABarOnClickListener != null) {
                    ZABarView.this.mZABarOnClickListener.onZABRightTitleClick(v);
                }
            }
        });
        zIvABarRight.setOnClickListener(new BaseNoDoubleClickListener() {
            @Override
            protected void onNoClick(View v) {
                if (ZABarView.this.mZABarOnClickListener != null) {
                    ZABarView.this.mZABarOnClickListener.onZABRightIconClick(v);
                }
            }
        });
    }

    /**
     * 设置按钮的监听器
     * @param listener
     */
    public void setZABarClickListener(zABarOnClickListener listener){
        // The click handlers installed by setABarContent read this field.
        this.mZABarOnClickListener = listener;
    }

    /**
     * The back icon calls onZABBackClick, the right icon calls onZABRightIconClick and the right
     * text calls onZABRightTitleClick. Implementers must provide all three.
     */
    public interface zABarOnClickListener{
        void onZABBackClick(View view);
        void onZABRightIconClick(View view);
        void onZABRightTitleClick(View view);
    }
}
