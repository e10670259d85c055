/*
 * One Handler holds a single pending finish of the activity. It is bound to the looper of the
 * thread that constructs the timer. Every reschedule removes the old callback before posting, so
 * at most one finish is ever queued.
 */
package cn.symenex.dealer.drugdealer.utils;

import android.app.Activity;
import android.os.Handler;

/**
 * 扫码界面无操作超时：5 分钟内没有扫到码就关闭界面。The countdown restarts on every
 * onActivity/onResume and stops while the screen is paused.
 */
public class InactivityTimer {
    /**
     * 5 × 60 × 1000 = 300000 ms.
     */
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Handler handler = new Handler();
    private final Runnable finishTask;

    public InactivityTimer(final Activity activity) {
        finishTask = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };
    }

    /**
     * 有操作（扫到码），重新计时
     */
    public void onActivity() {
        // Removing first means the new post replaces any pending finish rather than adding a
        // second one.
        handler.removeCallbacks(finishTask);
        handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
    }

    public void onPause() {
        handler.removeCallbacks(finishTask);
    }

    public void onResume() {
        onActivity();
    }

    public void shutdown() {
        handler.removeCallbacks(finishTask);
    }
}
