/*
 * Shows a full-width download-progress dialog with a progress bar, a megabyte label and a
 * percentage label. Max and progress values are written to the ProgressBar. Each change posts an
 * empty message to a Handler, which reads the bar back and redraws both labels. setProgress
 * reaches the bar only between onStart and onStop; a value given earlier is kept in mProgressVal
 * and applied when the dialog starts. initFormats runs before init so the formats exist before the
 * first refresh that init posts.
 */
package cn.symenex.dealer.drugdealer.common.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.common.base.BaseDialog;

import java.text.NumberFormat;

/**
 * describe :下载更新APK对话框
 */
public class UpdateDownDialog extends BaseDialog {

    private TextView tvTitle,tvUpDownCode,mProgressNumber;
    private ProgressBar mProgress;

    private String TAG = "CommonProgressDialog";
    private Handler mViewUpdateHandler;
    private int mMax;
    private String mProgressNumberFormat;
    private NumberFormat mProgressPercentFormat;
    private boolean mHasStarted;
    private int mProgressVal;
    /**
     * getInstance compares this by reference to decide whether the shared dialog can be reused.
     */
    private Context mOwnerContext;

    /**
     * Shared instance created by getInstance.
     */
    public static UpdateDownDialog mUpdateDownDialog;
    public UpdateDownDialog(Context context) {
        super(context);
        mOwnerContext = context;
        contentView(LayoutInflater.from(context).inflate(R.layout.update_down_dialog, null, false))
                .canceledOnTouchOutside(false)
                .dimAmount(0.5f);

        initFormats();
        init();
        initClick();
    }

    public static UpdateDownDialog getInstance(Context context) {
        if (mUpdateDownDialog == null || mUpdateDownDialog.mOwnerContext != context) {
            mUpdateDownDialog = new UpdateDownDialog(context);
        }
        return mUpdateDownDialog;
    }

    public void init() {
        Window window = getWindow();
        //一些常用属性，参照《WindowManager.LayoutParams》

        final WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.CENTER;

        window.setAttributes(wl);

        tvTitle = findViewById(R.id.tvTitle);
        mProgress = findViewById(R.id.progress);
        mProgressNumber = (TextView) findViewById(R.id.progress_number);
        tvUpDownCode = findViewById(R.id.tvUpDownCode);

        // The no-argument Handler binds to the constructing thread's looper, so label redraws run
        // there whichever thread calls setMax or setProgress.
        mViewUpdateHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Reads the bar itself rather than mMax or mProgressVal, so the labels show
                // whatever the bar holds when the message is handled.
                int progress = mProgress.getProgress();
                int max = mProgress.getMax();
                // 字节换算为 MB
                double dProgress = progress / (1024.0 * 1024);
                // For example, progress 5242880 and max 10485760 become 5.00 and 10.00, giving
                // 5.00M/10.00M here and a ratio of 0.5 below.
                double dMax = max / (1024.0 * 1024);
                if (mProgressNumberFormat != null) {
                    String format = mProgressNumberFormat;
                    mProgressNumber.setText(String.format(format, dProgress, dMax));
                } else {
                    mProgressNumber.setText("");
                }
                if (mProgressPercentFormat != null) {
                    // This is double division, so a max of 0 does not throw. The percent format
                    // has no fraction digits, so 0.5 prints as a whole percentage.
                    double percent = (double) progress / (double) max;
                    SpannableString tmp = new SpannableString(mProgressPercentFormat.format(percent));
                    tmp.setSpan(new StyleSpan(Typeface.BOLD), 0, tmp.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvUpDownCode.setText(tmp);
                } else {
                    tvUpDownCode.setText("");
                }
            }
        };

        // Paints the labels once for the starting state. The checks below replay a stored max or
        // progress only when it is above zero.
        onProgressChanged();
        if (mMax > 0) {
            setMax(mMax);
        }
        if (mProgressVal > 0) {
            setProgress(mProgressVal);
        }


    }

    private void initFormats() {
        // Both figures have two decimals, e.g. 1.5 and 20 print as 1.50M/20.00M.
        mProgressNumberFormat = "%1.2fM/%2.2fM";
        mProgressPercentFormat = NumberFormat.getPercentInstance();
        mProgressPercentFormat.setMaximumFractionDigits(0);
    }

    private void onProgressChanged() {
        mViewUpdateHandler.sendEmptyMessage(0);
    }


    public int getMax() {
        if (mProgress != null) {
            return mProgress.getMax();
        }
        return mMax;
    }

    /**
     * Before the bar is looked up, the value is only stored for init to replay; afterwards it goes
     * straight to the bar and refreshes the labels.
     */
    public void setMax(int max) {
        if (mProgress != null) {
            mProgress.setMax(max);
            onProgressChanged();
        } else {
            mMax = max;
        }
    }

    public void setIndeterminate(boolean indeterminate) {
        if (mProgress != null) {
            mProgress.setIndeterminate(indeterminate);
        }
    }

    /**
     * Always remembers the value, but holds it back until onStart while the dialog is not started.
     */
    public void setProgress(int value) {
        mProgressVal = value;
        if (mHasStarted) {
            mProgress.setProgress(value);
            onProgressChanged();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mHasStarted = true;
        // Re-applies the last value given to setProgress now that mHasStarted lets it reach the
        // bar.
        setProgress(mProgressVal);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mHasStarted = false;
    }


    /**
     * Does nothing when tvTitle was not found; returns this for chaining.
     */
    public UpdateDownDialog setTitleContent(String content) {
        if (tvTitle != null) {
            tvTitle.setText(content);
        }
        return this;
    }




    private void initClick() {

    }

    public void setProgressStyle(int ctrlCase) {

    }

    public UpdateDownDialog showDialog() {
        if (!isShowing()) {
            show();
        }
        return this;
    }
}
