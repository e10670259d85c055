/*
 * Reusable confirm dialog with a message and up to two buttons, kept as one static instance per
 * context. getInstance returns the stored dialog, or builds a new one when it is given a different
 * context. Callers chain setContent, setOkContent, setCancelContent and showDialog, and register a
 * DialogListener to learn which button was pressed. The constructor inflates the layout before
 * init looks up the text views, and init must run before initClick attaches listeners to those
 * views.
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
 * @desc 弹窗dialog
 */
public class MessageDialog extends BaseDialog {

    private TextView tvMessageContent;
    private TextView tvMessageOk;
    private TextView tvMessageCancel;
    /**
     * One shared dialog for the whole app. It is recreated when getInstance is given another
     * context.
     */
    public static MessageDialog mMessageDialog;

    /**
     * Compared by reference in getInstance to decide whether the stored dialog can be reused.
     */
    private Context ownerContext;

    /**
     * Later calls return the existing dialog while given the same context.
     */
    public static MessageDialog getInstance(Context context) {
        // Example: a first call with activity A builds a dialog, a second call with A returns it,
        // and a call with activity B stores a new dialog bound to B in its place.
        if (mMessageDialog == null || mMessageDialog.ownerContext != context) {
            mMessageDialog = new MessageDialog(context);
        }
        return mMessageDialog;
    }

    public MessageDialog(Context context) {
        super(context);
        ownerContext = context;
        // canceledOnTouchOutside(false) also makes the dialog non-cancelable, and dimAmount 0.5
        // overrides the 0.2 set by BaseDialog.
        contentView(LayoutInflater.from(context).inflate(R.layout.message_dialog, null, false))
                .canceledOnTouchOutside(false)
                .dimAmount(0.5f);
        init();
        initClick();

    }

    public void init() {
        Window m_window = getWindow();
        WindowManager.LayoutParams params = m_window.getAttributes();
        // Full width, height wrapping the layout, centered on screen.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        m_window.setAttributes(params);

        tvMessageContent = (TextView) findViewById(R.id.tvMessageContent);
        tvMessageOk = (TextView) findViewById(R.id.tvMessageOk);
        tvMessageCancel = (TextView) findViewById(R.id.tvMessageCancel);
    }

    /**
     * With no listener, button taps do nothing, and because the dialog is not cancelable, only
     * code can then close it.
     */
    private DialogListener dialogListener;

    public interface DialogListener {
        void onNext(View view, String backMessage, MessageDialog dialog);

        void onCancel(View view, String backMessage, MessageDialog dialog);
    }

    private void initClick() {
        // Each button gets its own debouncing listener, so a second tap no more than a second
        // after the first is ignored.
        tvMessageOk.setOnClickListener(new BaseNoDoubleClickListener() {
            @Override
            protected void onNoClick(View v) {
                if (dialogListener != null) {
                    // Passes the shared instance and an empty backMessage. dismiss runs before
                    // the callback.
                    dismiss();
                    dialogListener.onNext(v, "", mMessageDialog);
                }
            }
        });

        tvMessageCancel.setOnClickListener(new BaseNoDoubleClickListener() {
            @Override
            protected void onNoClick(View v) {
                if (dialogListener != null) {
                    // Mirrors the OK path but reports through onCancel.
                    dismiss();
                    dialogListener.onCancel(v, "", mMessageDialog);
                }
            }
        });
    }

    /**
     * @param content 描述内容
     */
    public MessageDialog setContent(String content) {
        // Does nothing if init found no view with this id.
        if (tvMessageContent != null) {
            tvMessageContent.setText(content);
        }
        return this;
    }

    /**
     * @param ok 确定内容:为空时隐藏
     */
    public MessageDialog setOkContent(String ok) {
        if (tvMessageOk != null) {
            tvMessageOk.setText(ok);
            // Null or empty text hides the button with GONE, and any non-empty text shows it
            // again; the text is applied either way.
            if (TextUtils.isEmpty(ok)) {
                tvMessageOk.setVisibility(View.GONE);
            } else {
                tvMessageOk.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }

    /**
     * @param cancel 取消内容：为空时隐藏
     */
    public MessageDialog setCancelContent(String cancel) {
        if (tvMessageCancel != null) {
            tvMessageCancel.setText(cancel);
            // Same hide-on-empty rule as the OK button.
            if (TextUtils.isEmpty(cancel)) {
                tvMessageCancel.setVisibility(View.GONE);
            } else {
                tvMessageCancel.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }

    /**
     * show dialog
     */
    public MessageDialog showDialog() {
        // Acts on the stored static instance, which need not be this object, and calls show only
        // when that dialog is not already visible.
        if (!mMessageDialog.isShowing()) {
            mMessageDialog.show();
        }
        return this;
    }

    /**
     * listener
     */
    public void setDialogClicklistener(DialogListener dialogListener) {
        // Replaces any earlier listener; one listener handles both buttons.
        this.dialogListener = dialogListener;
    }
}
