/*
 * Dialog that explains a permission request, with up to two buttons, shared through one static
 * instance. getInstance builds it on first use and then returns the stored one whatever context is
 * passed. That holds until a button press clears the static field, after which the next
 * getInstance call builds a fresh dialog. Content and button texts are set by chaining setters
 * before showDialog, and a DialogListener set with setDialogClicklistener receives the press.
 */
package cn.symenex.dealer.drugdealer.common.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.common.base.BaseDialog;
import cn.symenex.dealer.drugdealer.common.base.BaseNoDoubleClickListener;

/**
 * @desc 权限申请描述Dialog
 */
public class PermissionDescDialog extends BaseDialog {

    private TextView tvUpContent;
    private TextView tvUpOk;
    private TextView tvUpCancel;
    public static PermissionDescDialog mPermissionDescDialog;

    public static PermissionDescDialog getInstance(Context context) {
        // The context matters only when building; while an instance is stored, the argument is
        // ignored.
        if (mPermissionDescDialog == null) {
            mPermissionDescDialog = new PermissionDescDialog(context);
        }
        return mPermissionDescDialog;
    }

    public PermissionDescDialog(Context context) {
        super(context);
        // Not cancelable after canceledOnTouchOutside(false), and dimmed to 0.5 instead of
        // BaseDialog's 0.2.
        contentView(LayoutInflater.from(context).inflate(R.layout.permission_desc_dialog, null, false))
                .canceledOnTouchOutside(false)
                .dimAmount(0.5f);
        init();
        initClick();

    }

    public void init() {
        Window m_window = getWindow();
        WindowManager.LayoutParams params = m_window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Stretches to full width, wraps its height and sits in the center.
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        m_window.setAttributes(params);

        // These lookups need the layout inflated in the constructor, and initClick needs them to
        // be non-null.
        tvUpContent = (TextView) findViewById(R.id.tvUpContent);
        tvUpOk = (TextView) findViewById(R.id.tvUpOk);
        tvUpCancel = (TextView) findViewById(R.id.tvUpCancel);
    }

    /**
     * Required for the buttons to act: with no listener, a tap neither reports nor closes the
     * dialog, and the dialog cannot be cancelled any other way.
     */
    private DialogListener dialogListener;

    public interface DialogListener {
        void onNext(View view, String backMessage, PermissionDescDialog dialog);

        void onCancel(View view, String backMessage, PermissionDescDialog dialog);
    }

    private void initClick() {
        tvUpOk.setOnClickListener(new BaseNoDoubleClickListener() {
            @Override
            protected void onNoClick(View v) {
                if (dialogListener != null) {
                    // The callback runs first and receives the stored instance; only after it
                    // returns is the static field cleared and the dialog dismissed.
                    dialogListener.onNext(v, "", mPermissionDescDialog);
                    mPermissionDescDialog = null;
                    dismiss();
                }
            }
        });

        tvUpCancel.setOnClickListener(new BaseNoDoubleClickListener() {
            @Override
            protected void onNoClick(View v) {
                if (dialogListener != null) {
                    dialogListener.onCancel(v, "", mPermissionDescDialog);
                    // Clearing the field makes the next getInstance build a new dialog rather than
                    // reuse this closed one.
                    mPermissionDescDialog = null;
                    dismiss();
                }
            }
        });
    }

    /**
     * @param content 描述内容
     */
    public PermissionDescDialog setContent(String content) {
        if (tvUpContent != null) {
            tvUpContent.setText(content);
        }
        return this;
    }

    /**
     * @param ok 确定内容:为空时隐藏
     */
    public PermissionDescDialog setOkContent(String ok) {
        if (tvUpOk != null) {
            tvUpOk.setText(ok);
            // Empty or null hides the button, and non-empty shows it; setText runs in both cases.
            if (TextUtils.isEmpty(ok)) {
                tvUpOk.setVisibility(View.GONE);
            } else {
                tvUpOk.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }

    /**
     * @param cancel 取消内容：为空时隐藏
     */
    public PermissionDescDialog setCancelContent(String cancel) {
        if (tvUpCancel != null) {
            tvUpCancel.setText(cancel);
            // Same hide-on-empty rule as the confirm button.
            if (TextUtils.isEmpty(cancel)) {
                tvUpCancel.setVisibility(View.GONE);
            } else {
                tvUpCancel.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }

    /**
     * show dialog
     */
    public PermissionDescDialog showDialog() {
        // Shows the stored static instance only when it is not already on screen, then returns
        // this for chaining.
        if (!mPermissionDescDialog.isShowing()) {
            mPermissionDescDialog.show();
        }
        return this;
    }

    /**
     * listener
     */
    public void setDialogClicklistener(DialogListener dialogListener) {
        // A later call replaces the listener; one listener serves both buttons.
        this.dialogListener = dialogListener;
    }
}
