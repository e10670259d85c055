/*
 * Keeps a row of indicator dots and a caption in step with an endlessly looping ViewPager, and
 * pauses or re-arms a delayed handler message around user drags. onPageSelected reduces the raw
 * page index modulo the image count, sets the caption from iconNames, shrinks and disables the
 * previous dot, enlarges and enables the new one, then records it in prePosition.
 * onPageScrollStateChanged clears pending messages when a drag starts and queues message 0 after
 * 4000 ms once the pager settles after that drag. With isShowBootPage set, index 5 shows
 * iv_GetInfo and cancels pending messages, while other indices hide it.
 */
package cn.symenex.dealer.drugdealer.util;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;

import java.util.ArrayList;

public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
    private LinearLayout ll_Title;
    private ArrayList<ImageView> imageViews;
    private Context context;
    private String TAG = "";
    private ImageView iv_GetInfo;


    private String[] iconNames = {};

    /**
     * Index of the highlighted dot in ll_Title, stored already reduced by onPageSelected; the
     * value passed to the constructor must be a valid child index.
     */
    private int prePosition = 0;
    /**
     * Lets only an idle state that follows a user drag reschedule the message, so scrolls not
     * started by a drag do not re-queue it.
     */
    private boolean isDragging = false;
    private TextView tv_AdevLanguage;
    private Handler handler;
    private boolean isShowBootPage;

    public MyOnPageChangeListener(String TAG, Context context, LinearLayout ll_Title,
                                  ArrayList<ImageView> imageViews, String[] iconNames,
                                  TextView tv_AdevLanguage, int prePosition, Handler handler,
                                  boolean isShowBootPage) {
        this.TAG = TAG;
        this.context = context;
        this.ll_Title = ll_Title;
        this.imageViews = imageViews;
        this.iconNames = iconNames;
        this.tv_AdevLanguage = tv_AdevLanguage;
        this.prePosition = prePosition;
        this.handler = handler;
        this.isShowBootPage = isShowBootPage;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {

            isDragging = true;
            // Clears every pending callback and message so nothing queued fires while the finger
            // is on the pager.
            handler.removeCallbacksAndMessages(null);

        } else if (state == ViewPager.SCROLL_STATE_IDLE) {

            if (isDragging == true) {
                isDragging = false;
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessageDelayed(0, 4000);
            }

        }
        if (isShowBootPage) {
            // Reads the index last recorded by onPageSelected, so each scroll-state change
            // re-applies the same show or hide rule.
            if (prePosition == 5) {
                iv_GetInfo.setVisibility(View.VISIBLE);
                handler.removeCallbacksAndMessages(null);
            } else {
                iv_GetInfo.setVisibility(View.GONE);
            }
        }


    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The adapter reports Integer.MAX_VALUE pages, so with 4 images raw position 10 becomes 2;
        // iconNames and ll_Title need at least imageViews.size() entries.
        position = position % imageViews.size();

        tv_AdevLanguage.setText(iconNames[position]);

        ImageView point_title_disabled = new ImageView(context);
        point_title_disabled.setBackgroundResource(R.drawable.selector);
        // Layout params built from ints are in raw pixels, so the old dot becomes 10x10 px and the
        // new one 15x15 px, each with an 8 px left margin.
        ll_Title.getChildAt(prePosition).setEnabled(false);

        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(10, 10);
        linearParams.leftMargin = 8;
        linearParams.gravity = Gravity.CENTER_VERTICAL;
        ll_Title.getChildAt(prePosition).setLayoutParams(linearParams);

        ll_Title.getChildAt(position).setEnabled(true);

        LinearLayout.LayoutParams linearParams2 = new LinearLayout.LayoutParams(15, 15);
        linearParams2.leftMargin = 8;
        linearParams2.gravity = Gravity.CENTER_VERTICAL;
        ll_Title.getChildAt(position).setLayoutParams(linearParams2);


        // Must run after both dots are updated, because the lines above need the old index.
        prePosition = position;

        if (isShowBootPage) {
            if (position == 5) {
                iv_GetInfo.setVisibility(View.VISIBLE);
                handler.removeCallbacksAndMessages(null);
            } else {
                iv_GetInfo.setVisibility(View.GONE);
            }
        }

    }

}
