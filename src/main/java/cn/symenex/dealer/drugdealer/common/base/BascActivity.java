/*
 * Base activity that fixes screens built on it to portrait with no title bar and a tinted status
 * bar. It also offers shared helpers for alert and list dialogs, a timestamp string and Glide
 * image loading. onCreate sets up the window first and then stores the activity itself in
 * mActivity and mContext, which the dialog helpers read when they build their AlertDialog.
 * Subclasses should call super.onCreate before setContentView, because Android accepts a window
 * feature request only before content is added.
 */
package cn.symenex.dealer.drugdealer.common.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.ui.SystemBarTintManager;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BascActivity extends AppCompatActivity {
    public Activity mActivity;
    public Context mContext;
    /**
     * Static, so every activity built on this class rewrites the same field in onCreate: a fixed
     * prefix followed by the package name.
     */
    public static String TAG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setNotification();
        // The dialog helpers depend on mContext, which is assigned only here, so call them after
        // onCreate has run.
        mActivity = this;
        mContext = this;

        // Tag
        TAG = "drugs-----------" + getPackageName();
    }

    /**
     * Only the translucency step is gated to API 19 and later; the SystemBarTintManager tint with
     * color newTitleBackground is set up on every API level.
     */
    public void setNotification() {
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.newTitleBackground);
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // on=true ORs the translucent-status bit into the flags; false masks just that bit out and
        // leaves the other flags as they were.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // Changes to the attribute object take effect only when setAttributes applies them to the
        // window.
        win.setAttributes(winParams);
    }

    /**
     * Message box
     *
     * @param title         title
     * @param message       message
     * @param cancel        button text
     * @param clickListener button click
     */
    public void showAlertDialog(String title, String message, String cancel, OnClickListener clickListener) {
        // Not cancelable, so back and outside taps do nothing; the single button is the only way
        // out, and AlertDialog closes itself after clickListener runs.
        new AlertDialog.Builder(mContext).setCancelable(false).setTitle(title)
                .setMessage(message).setPositiveButton(cancel, clickListener)
                .create().show();
    }

    /**
     * Message box
     *
     * @param title          title
     * @param message        message
     * @param okListen       ok click
     * @param cancelListener cancel click
     */
    public void showAlertDialog(String title, String message, String ok, String cancel, OnClickListener okListen, OnClickListener cancelListener) {
        // Two-button variant, also not cancelable; either listener may be null, and that button
        // then only closes the dialog.
        new AlertDialog.Builder(mContext).setCancelable(false).setTitle(title)
                .setMessage(message).setPositiveButton(ok, okListen).setNegativeButton(cancel, cancelListener).show();
    }

    /**
     * Message box
     *
     * @param title   title
     * @param message message
     * @param ok      ok click
     */
    public void showAlertDialog(String title, String message, String ok) {
        // Single-button notice whose listener just dismisses, so the press has no other effect.
        new AlertDialog.Builder(mContext).setCancelable(false).setTitle(title)
                .setMessage(message)
                .setPositiveButton(ok, new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Select box
     *
     * @param valueArray input array
     * @param listener   item click listener
     */
    public void showAlertDialog(boolean isCannelable, String title, String[] valueArray, DialogInterface.OnClickListener listener) {
        // List chooser: isCannelable decides whether back and outside taps close it, and listener
        // gets the index of the tapped entry in valueArray as which.
        new AlertDialog.Builder(mContext).setCancelable(isCannelable).setTitle(title).setItems(valueArray, listener).show();
    }

    /**
     * Current time as yyyy-MM-dd HH:mm:ss
     */
    public String getTime() {
        // A new formatter on each call, using the device's default locale and time zone; HH is the
        // 24-hour clock, so a four-digit year gives a 19-character string.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long time = System.currentTimeMillis();
        Date nd = new Date(time);
        String timeNowString = format.format(nd);
        return timeNowString;
    }



    /**
     * Load resource file
     *
     */
    public void displayFromDrawable(int resourceId, ImageView imageView) {
        // Uses the application context, so Glide ties the load to the app's lifecycle rather than
        // to this activity's.
        Glide.with(getApplicationContext()).load(resourceId).into(imageView);
    }
}
