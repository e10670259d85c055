/*
 * Builds a bottom share sheet entirely in code: an optional white message row, a four-column grid
 * of targets filled from the data list, and a white cancel row, stacked vertically on a black
 * layout. The 1 px margins between rows let that black show through as divider lines. Setup order
 * matters: super(context) sets mDensity and mScreenWidth, the fields are stored, the window
 * feature is requested, and only then is the view built and the window sized.
 */
package cn.symenex.dealer.drugdealer.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图文分享面板：底部弹出，上面是分享内容，中间每行四个分享目标，最下面是取消。
 * Each entry of data has "text" (label) and "image" (drawable id). A tap closes the panel and
 * passes the position to the given listener. The panel shows itself when it is created.
 */
public class GraphicSharingView extends GraphicDialog {
    private AdapterView.OnItemClickListener mListener;
    private List<Map<String, Object>> mData;

    public GraphicSharingView(Context context, AdapterView.OnItemClickListener listener,
                              List<Map<String, Object>> data, String msg) {
        super(context);
        mListener = listener;
        mData = data;
        // The title feature must be requested before setContentView; Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background keeps the dialog's default frame from showing around the
        // layout.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mCreateView = initView(msg);
        setContentView(mCreateView);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // mScreenWidth was already set by the GraphicDialog constructor, so the sheet spans the
        // full screen width.
        params.width = mScreenWidth;
        params.gravity = Gravity.CENTER | Gravity.BOTTOM;
        window.setAttributes(params);
        show();
    }

    private View initView(String msg) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The black background shows only through the 1 px gaps left by the rows' margins.
        layout.setBackgroundColor(0xff000000);

        // msg is the JSON of the congratulation ("codes", "info"), as GraphicActivity shows it.
        if (msg != null) {
            try {
                // If msg is not valid JSON, or lacks "codes" or "info", a JSONException is thrown
                // and caught. The message row is then left out, but the grid and cancel row are
                // still built.
                JSONObject object = new JSONObject(msg);
                TextView tv = new TextView(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                params.bottomMargin = 1;
                tv.setLayoutParams(params);
                tv.setText("恭喜" + object.getString("codes") + "\n" + object.getString("info"));
                tv.setTextColor(Color.BLACK);
                tv.setTextSize(16);
                // Padding is 5 × the rounded density; for example, a density of 2.75 rounds to 3,
                // giving 15 px on each side.
                tv.setPadding(5 * mDensity, 5 * mDensity, 5 * mDensity, 5 * mDensity);
                tv.setBackgroundColor(0xffffffff);
                layout.addView(tv);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        GridView grid = new GridView(mContext);
        grid.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        // Items wrap into rows of four; six entries give one full row of four and a second row of
        // two.
        grid.setNumColumns(4);
        grid.setBackgroundColor(0xffffffff);
        // The adapter reads mData, so mData must be assigned before initView runs, as the
        // constructor does.
        grid.setAdapter(new ItemAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cancel();
                // mListener must be non-null, or the tap throws after the dialog has already been
                // cancelled.
                mListener.onItemClick(parent, view, position, id);
            }
        });
        layout.addView(grid);

        TextView tvQuit = new TextView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 50 * mDensity);
        params.topMargin = 1;
        tvQuit.setLayoutParams(params);
        tvQuit.setText("取消");
        tvQuit.setTextColor(Color.BLACK);
        tvQuit.setTextSize(16);
        tvQuit.setGravity(Gravity.CENTER);
        tvQuit.setBackgroundColor(0xffffffff);
        tvQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        layout.addView(tvQuit);
        return layout;
    }

    /**
     * 分享目标：图标在上，文字在下
     */
    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id passed on to the caller's listener.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = new TextView(mContext);
            tv.setPadding(0, 10 * mDensity, 0, 10 * mDensity);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.BLACK);
            tv.setText((String) mData.get(position).get("text"));
            // Each entry's "image" must be an Integer resource id and its "text" a String; any
            // other type throws ClassCastException here or on the line above.
            Drawable d = mContext.getResources().getDrawable((Integer) mData.get(position).get("image"));
            // setCompoundDrawables draws a drawable at its existing bounds, so the bounds must be
            // set first. With a rounded density of 3, the icon is 150 × 150 px.
            d.setBounds(0, 0, 50 * mDensity, 50 * mDensity);
            tv.setCompoundDrawables(null, d, null, null);
            return tv;
        }
    }
}
