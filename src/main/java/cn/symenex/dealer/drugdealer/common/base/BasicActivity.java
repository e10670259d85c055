/*
 * Same window setup and helpers as the AppCompat-based base activity in this package, but built on
 * org.fenmenix BaseActivity: portrait, no title, a tinted status bar, alert and list dialogs, a
 * timestamp and Glide loading. onCreate stores the activity in mActivity and mContext after the
 * window setup. The dialog helpers build their AlertDialog from context rather than from the
 * mContext assigned here. Call super.onCreate before setContentView so the no-title request comes
 * before any content.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.ui.SystemBarTintManager;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.fenmenix.activity.BaseActivity;

public class BasicActivity extends BaseActivity {
    public Activity mActivity;
    public Context mContext;
    /**
     * Static and shared by every activity built on this class; each onCreate writes the prefix
     * plus the package name into it.
     */
    public static String TAG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Runs before mActivity and mContext are set; it uses only this activity's window.
        setNotification();
        mActivity = this;
        mContext = this;

        // Tag
        TAG = "drugs-----------" + getPackageName();
    }

    /**
     * API 19 and later also get a translucent status bar; the newTitleBackground tint is enabled
     * whatever the API level.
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
        // Sets or clears only the translucent-status bit and keeps every other window flag.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // Writing the attributes back is what applies the changed flag to the window.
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
        // Not cancelable: back and outside taps are ignored, and the one button closes the dialog
        // after clickListener runs.
        new AlertDialog.Builder(context).setCancelable(false).setTitle(title)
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
        // Two buttons on a non-cancelable dialog; a null listener leaves that button closing the
        // dialog and doing nothing more.
        new AlertDialog.Builder(context).setCancelable(false).setTitle(title)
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
        // Single OK-style button whose only action is to dismiss.
        new AlertDialog.Builder(context).setCancelable(false).setTitle(title)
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
        // Item list; which in the listener is the tapped position in valueArray, and isCannelable
        // controls back and outside dismissal.
        new AlertDialog.Builder(context).setCancelable(isCannelable).setTitle(title).setItems(valueArray, listener).show();
    }

    /**
     * Current time as yyyy-MM-dd HH:mm:ss
     */
    public String getTime() {
        // Built fresh on each call with the default locale and time zone; 24-hour HH, giving 19
        // characters for a four-digit year.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long time = System.currentTimeMillis();
        Date nd = new Date(time);
        String timeNowString = format.format(nd);
        return timeNowString;
    }



    /**
     * Load resource file
     *
     * @param resourceId drawable resource id
     */
    public void displayFromDrawable(int resourceId, ImageView imageView) {
        // The application context binds the Glide request to the app's lifecycle, not to this
        // screen's.
        Glide.with(getApplicationContext()).load(resourceId).into(imageView);
    }
}
