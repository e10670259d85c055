/*
 * Shows the file screen's help panel as a drop-down popup. show dims the host FileActivity's
 * window before displaying it, and the dismiss listener puts full opacity back however the panel
 * closes: from its close text, an outside touch or the back key. The activity is held only to
 * reach its window for this dimming.
 */
package cn.symenex.dealer.drugdealer.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.ui.FileActivity;

/**
 * 文件管理帮助弹框：说明列表各项含义和重新上传的操作方法
 */
public class HelpPopup extends PopupWindow {
    private FileActivity activity;

    /**
     * width and height are applied exactly as passed; unlike the search popup, the height is not
     * wrapped to the content.
     */
    public HelpPopup(Context context, int width, int height, FileActivity activity) {
        super();
        this.activity = activity;
        View myMenuView = LayoutInflater.from(context).inflate(R.layout.file_help_popup, null);
        TextView tvClose = (TextView) myMenuView.findViewById(R.id.tvFileHelpClose);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(myMenuView);
        setWidth(width);
        setHeight(height);
        setFocusable(true);
        // A background lets outside touches and the back key close the popup.
        setBackgroundDrawable(new ColorDrawable(0x33000000));
        setOutsideTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setDim(1.0f);
            }
        });
    }

    /**
     * 设置窗口透明度，弹框显示时变暗，关闭后恢复
     */
    private void setDim(float alpha) {
        // alpha is the opacity of the whole activity window: 0.4 while the panel shows, 1.0 once
        // it is dismissed.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    // 展示弹窗的位置
    public void show(View parent) {
        setDim(0.4f);
        this.showAsDropDown(parent, 0, 0);
    }
}
