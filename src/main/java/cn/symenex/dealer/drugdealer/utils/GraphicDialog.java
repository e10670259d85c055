package cn.symenex.dealer.drugdealer.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 图文分享弹框的基类。The fields are set in the constructor, so a subclass can build its view in
 * its own constructor right after super(context); it puts that view in mCreateView.
 */
public class GraphicDialog extends Dialog {
    protected Context mContext;
    protected View mCreateView;
    /** 屏幕密度（四舍五入为整数倍） */
    protected int mDensity;
    /** 屏幕宽度，单位 px */
    protected int mScreenWidth;

    public GraphicDialog(Context context) {
        super(context);
        mContext = context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mDensity = Math.round(dm.density);
        mScreenWidth = dm.widthPixels;
    }
}
