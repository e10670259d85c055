/*
 * Shows a full-width, centred new-version dialog with a version line, a description and optional
 * confirm and cancel buttons. The constructor inflates the layout, init looks up the views and
 * initClick wires the buttons. The setters fill in the texts and return the dialog, so calls chain
 * before showDialog. Button clicks go to the DialogListener set through setDialogClicklistener,
 * and the dialog closes only when such a listener exists.
 */
package cn.symenex.dealer.drugdealer.common.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.common.base.BaseDialog;
import cn.symenex.dealer.drugdealer.common.base.BaseNoDoubleClickListener;

/**
 * describe :新版本更新升级对话框
 */
public class VersionUpdateDialog extends BaseDialog {

    private DialogListener dialogListener;
    private TextView tvUpVersionCode,tvUpContent,tvUpOk,tvUpCancel;

    /**
     * Shared instance created by getInstance. The listener callbacks use this field.
     */
    public static VersionUpdateDialog mVersionUpdateDialog;
    /**
     * Kept final so getInstance can tell by identity whether the shared dialog was built for the
     * same context.
     */
    private final Context mCreateContext;
    public VersionUpdateDialog(Context context) {
        super(context);
        mCreateContext = context;

        // init must follow contentView because its findViewById calls search this inflated view.
        contentView(LayoutInflater.from(context).inflate(R.layout.version_update_dialog, null, false))
                .canceledOnTouchOutside(false)
                .dimAmount(0.5f);
        init();
        initClick();
    }

    /**
     * Later calls with the same context return the existing dialog; another context gets a new one.
     */
    public static VersionUpdateDialog getInstance(Context context) {
        if (mVersionUpdateDialog == null || mVersionUpdateDialog.mCreateContext != context) {
            mVersionUpdateDialog = new VersionUpdateDialog(context);
        }
        return mVersionUpdateDialog;
    }

    public void init() {
        Window window = getWindow();
        //一些常用属性，参照《WindowManager.LayoutParams》

        final WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.CENTER;

        window.setAttributes(wl);

        tvUpVersionCode = findViewById(R.id.tvUpVersionCode);
        tvUpContent = findViewById(R.id.tvUpContent);
        tvUpOk = findViewById(R.id.tvUpOk);
        tvUpCancel = findViewById(R.id.tvUpCancel);

    }




    private void initClick() {
        tvUpOk.setOnClickListener(new BaseNoDoubleClickListener() {
            @Override
            protected void onNoClick(View view) {
                // With no listener both buttons are inert and the dialog stays open, because
                // dismiss is reached only inside this check.
                if (dialogListener != null) {
                    dialogListener.onNext(view, "", mVersionUpdateDialog);
                    dismiss();
                }
            }
        });

        tvUpCancel.setOnClickListener(new BaseNoDoubleClickListener() {
            @Override
            protected void onNoClick(View view) {
                if (dialogListener != null) {
                    dialogListener.onCancel(view, "", mVersionUpdateDialog);
                    dismiss();
                }
            }
        });
    }


    /**
     * Each setter skips silently when its view is missing and returns this, e.g.
     * getInstance(ctx).setVersionContent(v).setContent(text).showDialog().
     */
    public VersionUpdateDialog setVersionContent(String content) {
        if (tvUpVersionCode != null) {
            tvUpVersionCode.setText(content);
        }
        return this;
    }

    public VersionUpdateDialog setContent(String content) {
        if (tvUpContent != null) {
            tvUpContent.setText(content);
        }
        return this;
    }


    public VersionUpdateDialog setOkContent(String content) {
        if (tvUpOk != null) {
            tvUpOk.setText(content);
            // A null or empty label hides the button and any other text shows it again, so passing
            // "" to setCancelContent leaves a confirm-only dialog.
            if (TextUtils.isEmpty(content)){
                tvUpOk.setVisibility(View.GONE);
            }else {
                tvUpOk.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }

    public VersionUpdateDialog setCancelContent(String content) {
        if (tvUpCancel != null) {
            tvUpCancel.setText(content);
            if (TextUtils.isEmpty(content)){
                tvUpCancel.setVisibility(View.GONE);
            }else {
                tvUpCancel.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }


    /**
     * A second call while visible does nothing; returns this rather than the static field.
     */
    public VersionUpdateDialog showDialog() {
        if (!isShowing()) {
            show();
        }
        return this;
    }

    public void setDialogClicklistener(VersionUpdateDialog.DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    /**
     * Both callbacks always receive an empty string as text and the static shared instance as the
     * dialog.
     */
    public interface DialogListener {
        void onNext(View view, String text, VersionUpdateDialog VersionUpdateDialog);
        void   onCancel(View view, String text, VersionUpdateDialog VersionUpdateDialog);
    }
}
