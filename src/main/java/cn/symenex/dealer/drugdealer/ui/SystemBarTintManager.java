package cn.symenex.dealer.drugdealer.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Colours the status bar of a window whose status bar is translucent: a view as tall as the
 * window's top inset (the status bar's height until the window gives it) is laid over the top of
 * the window. Without a translucent status bar (before API 19, or
 * when the flag is not set) there is nothing to draw under and the calls do nothing.
 */
public class SystemBarTintManager {
    private boolean mStatusBarAvailable;
    private View mStatusBarTintView;

    /**
     * Must be called after the translucent-status flag is set on the activity's window.
     */
    public SystemBarTintManager(Activity activity) {
        Window win = activity.getWindow();
        mStatusBarAvailable = Build.VERSION.SDK_INT >= 19
                && (win.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        if (mStatusBarAvailable) {
            mStatusBarTintView = new View(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity.getResources()));
            params.gravity = Gravity.TOP;
            mStatusBarTintView.setLayoutParams(params);
            // The fitsSystemWindows roots are moved down by this same inset.
            ViewCompat.setOnApplyWindowInsetsListener(mStatusBarTintView, new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    v.getLayoutParams().height = insets.getSystemWindowInsetTop();
                    return insets;
                }
            });
            // 默认隐藏，setStatusBarTintEnabled(true) 后显示
            mStatusBarTintView.setVisibility(View.GONE);
            ((ViewGroup) win.getDecorView()).addView(mStatusBarTintView);
        }
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        if (mStatusBarAvailable) {
            mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * @param res a colour or drawable resource
     */
    public void setStatusBarTintResource(int res) {
        if (mStatusBarAvailable) {
            mStatusBarTintView.setBackgroundResource(res);
        }
    }

    /**
     * The platform's own status bar height, 0 if the platform does not define one.
     */
    private static int getStatusBarHeight(Resources res) {
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
