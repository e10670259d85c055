/*
 * Click listener that passes a click on to onNoClick only when more than a second has gone by
 * since this instance last passed one on.
 */
package cn.symenex.dealer.drugdealer.common.base;

import android.view.View;

import java.util.Calendar;

public abstract class BaseNoDoubleClickListener implements View.OnClickListener {
    // Avoid double-click interval
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    // Last click
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Strict >: after a click accepted at 5000 ms, one at 6000 is dropped and one at 6001
        // passes; dropped clicks leave lastClickTime unchanged.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoClick(v);
        }
    }

    protected abstract void onNoClick(View v);
}
