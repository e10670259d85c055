/*
 * Shows a custom centered toast with an icon and a message, and keeps it on screen by calling
 * show() again every millisecond until a countdown ends. All state is static, so one toast and one
 * countdown are shared by all callers. show(ms) starts the countdown and clears the canceled flag.
 * The countdown's onFinish cancels the toast and sets the flag again, which stops the re-show
 * loop.
 */
package cn.symenex.dealer.drugdealer.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.symenex.dealer.drugdealer.R;

/**
 * 功能：自定义Toastwindow 实现长时间显示控制
 */

public class CustomToastwindow extends Activity {
    /**
     * 声明Toast对象、Handler对象、TimeCount对象以及Toast的显示判定
     */
    private static Toast toast;
    /**
     * True while no countdown runs; the re-show loop stops as soon as it sees true.
     */
    private static boolean canceled = true;
    private static TimeCount timeCount;
    private static Handler mHandler = new Handler();
    private static final int LENGTH_SHORT = 500;


    /**
     * 定义一个Toastwindow
     *
     * @param context
     * @param message
     */
    public static void customToastBeltIconWindow(Context context, String message) {
        // Replaces the shared toast, so a countdown that is already running keeps re-showing the
        // new one.
        toast = new Toast(context);
        View view = LayoutInflater.from(context).inflate(R.layout.toals_view_layout, null);
        ImageView iv_toast = (ImageView) view.findViewById(R.id.iv_toast);
        TextView tv_toast = (TextView) view.findViewById(R.id.tv_toast);
        Drawable drawable = context.getResources().getDrawable(R.drawable.toasticon);
        iv_toast.setBackground(drawable);
        tv_toast.setText(message);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // Returns at once while canceled is true, so the toast appears only if show(ms) started a
        // countdown that has not finished yet.
        showUntilCancel();
    }


    /**
     * 启动计时器；当canceled为true时开始计时并调用showUntilCancel()持续显示Toast
     *
     * @param mSeconds
     */
    public static void show(int mSeconds) {
        // A new timer is created on every call but started only when no countdown runs; with 3000
        // it finishes after three seconds.
        timeCount = new TimeCount(mSeconds, 1000);
        if (canceled) {
            timeCount.start();
            canceled = false;
            showUntilCancel();
        }
    }


    /**
     * 取消Toast并标记为已取消
     */
    private static void hide() {
        if (toast != null) {
            toast.cancel();
        }
        canceled = true;
    }


    /**
     * 其实质是调用Toast的show()和cancel()方法
     * 要想持续显示toast，就必须在取消之前反复调用show()
     * 因为Toast show()的时候有个系统时长，超过这个时长会消失
     * 而Toast cancel()会直接让Toast消失
     * 所以在timer启动的时间内反复执行toast show()
     * 时间到了就取消toast
     */
    private static void showUntilCancel() {
        if (canceled) {
            return;
        }
        toast.show();
        // Re-posts itself with a 1 ms delay, so the loop ends only when hide() sets canceled.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                showUntilCancel();
            }

        }, 1);
    }

    /**
     * 通过继承CountDownTimer来实现定时统计
     * 当onfinish的时候，表示toast以及到达显示时长，改变canceled为true
     */
    private static class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            hide();
        }
    }
}
