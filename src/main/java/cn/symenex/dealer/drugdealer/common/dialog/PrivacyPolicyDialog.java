/*
 * Shows a full-width, centred consent dialog. Its body text carries two coloured, tappable titles
 * that open the user-agreement and privacy-policy screens, and it has confirm and cancel buttons.
 * The constructor inflates the layout, init sizes the window, looks up the views and builds the
 * styled message, and initClick wires the buttons. Callers get the dialog from getInstance, attach
 * a DialogListener with setDialogClicklistener, then call showDialog. The buttons report to that
 * listener and close the dialog only when one is set.
 */
package cn.symenex.dealer.drugdealer.common.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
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
import cn.symenex.dealer.drugdealer.ui.PrivacyPolicyActivity;
import cn.symenex.dealer.drugdealer.ui.UserAgreementActivity;

/**
 * describe :隐私政策对话框
 */
public class PrivacyPolicyDialog extends BaseDialog {

    private DialogListener dialogListener;
    private TextView tvPpContent1,tvPPOk,tvPPCancel;
    /**
     * Context passed to the constructor; getInstance compares it by reference to decide whether
     * the shared dialog can be reused.
     */
    private Context mCreatedContext;

    /**
     * Shared instance created by getInstance. The button callbacks act on this field, not on this.
     */
    public static PrivacyPolicyDialog mPrivacyPolicyDialog;
    public PrivacyPolicyDialog(Context context) {
        super(context);
        mCreatedContext = context;

        // init must run after contentView because its findViewById calls search this inflated
        // content.
        contentView(LayoutInflater.from(context).inflate(R.layout.privacy_policy_dialog, null, false))
                .canceledOnTouchOutside(false)
                .dimAmount(0.5f);
        init();
        initClick();
    }

    /**
     * Calls with the same context return the same dialog; a different context gets a new dialog.
     */
    public static PrivacyPolicyDialog getInstance(Context context) {
        // Reference comparison: a call from another activity builds a second dialog and overwrites
        // the static field, so a listener set on the first one is not carried over.
        if (mPrivacyPolicyDialog == null || mPrivacyPolicyDialog.mCreatedContext != context) {
            mPrivacyPolicyDialog = new PrivacyPolicyDialog(context);
        }
        return mPrivacyPolicyDialog;
    }

    public void init() {
        Window window = getWindow();
        //一些常用属性，参照《WindowManager.LayoutParams》

        final WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.CENTER;

        window.setAttributes(wl);

        tvPpContent1 = findViewById(R.id.tvPpContent);
        tvPPOk = findViewById(R.id.tvPPOk);
        tvPPCancel = findViewById(R.id.tvPPCancel);
        setMessage();
    }

    private void setMessage(){

        // The span offsets below depend on this text: 《用户协议》 starts at index 44 and 《隐私政策》 at
        // index 51, each six characters long, so any edit before those titles must update both
        // pairs of numbers.
        String  msg="我们非常重视您的个人信息和隐私保护。依据最新法律要求，在使用我们的产品前，请您阅读完整版《用户协议》和《隐私政策》的所有条款，包括：\n" +
                "\n" +
                " 1、为向您提供包括账户注册、数据采集上传、账户充值在内的基本功能，我们可能会基于具体业务场景收集您的个人信息；\n" +
                "\n" +
                " 2、我们会基于您的授权来为您提供更好的使用服务，这些授权包括设备信息、交易安全、蓝牙、摄像头，存储空间，您有权拒绝或取消这些授权，但取消后会影响应用的正常使用；\n" +
                "\n" +
                " 3、我们会基于先进的技术和管理措施保护您个人信息的安全；\n" +
                "\n" +
                " 4、未经您的同意，我们不会将您的个人信息共享给第三方；\n" +
                "\n" +
                " 5、为向您提供更好的服务，您需对个人资料的准确性负责；";

        SpannableString spannableString = new SpannableString(msg);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.newTitleBackground));
        // Covers indices 51 up to 57 (end exclusive); the clickable span below uses the same
        // range.
        spannableString.setSpan(colorSpan,51,"《隐私政策》".length()+51,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getContext().getResources().getColor(R.color.newTitleBackground));
        spannableString.setSpan(colorSpan2,44,"《用户协议》".length()+44,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Opens the policy screen with the dialog's context; the dialog stays open underneath.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(getContext(), PrivacyPolicyActivity.class);

                getContext().startActivity(intent);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Skips the default link styling, so the colour comes from the ForegroundColorSpan
                // and no underline is drawn.
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan,51,"《隐私政策》".length()+51,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(getContext(), UserAgreementActivity.class);

                getContext().startActivity(intent);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan2,44,"《用户协议》".length()+44,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A highlight colour of 0 is fully transparent, so a tapped title shows no background
        // flash. LinkMovementMethod is what lets the ClickableSpans receive taps at all.
        tvPpContent1.setHighlightColor(0);
        tvPpContent1.setMovementMethod(LinkMovementMethod.getInstance());
        tvPpContent1.setText(spannableString);
    }

    private void initClick() {
        tvPPOk.setOnClickListener(new BaseNoDoubleClickListener() {
            @Override
            protected void onNoClick(View view) {
                // With no listener attached the click does nothing and the dialog stays open,
                // because dismiss sits inside this check.
                if (dialogListener != null) {
                    dialogListener.onNext(view, "", mPrivacyPolicyDialog);
                    dismiss();
                }
            }
        });

        tvPPCancel.setOnClickListener(new BaseNoDoubleClickListener() {
            @Override
            protected void onNoClick(View view) {
                if (dialogListener != null) {
                    dialogListener.onCancel(view, "" ,mPrivacyPolicyDialog);
                    dismiss();
                }
            }
        });
    }


    /**
     * A dialog already showing is left as it is; returns this for chaining.
     */
    public PrivacyPolicyDialog showDialog() {
        if (!isShowing()) {
            show();
        }
        return this;
    }

    public void setDialogClicklistener(PrivacyPolicyDialog.DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    /**
     * This class always passes an empty string as text.
     */
    public interface DialogListener {
        void onNext(View view, String text, PrivacyPolicyDialog dialog);
        void   onCancel(View view, String text, PrivacyPolicyDialog dialog);
    }
}
