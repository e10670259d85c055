/*
 * Dialog base whose constructor gives each instance a transparent, title-less window dimmed to
 * 0.2. Its fluent methods change the dialog's Window and return the same dialog, so calls chain,
 * as in contentView(...).canceledOnTouchOutside(false).dimAmount(0.5f). Content, size, gravity,
 * offset, dim and enter/exit animation all go through the Window, and fillShow stretches the
 * window to full screen for subclasses.
 */
package cn.symenex.dealer.drugdealer.common.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.symenex.dealer.drugdealer.R;

public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        // Falls back to the dialog_common style when no theme is given.
        this(context, R.style.dialog_common);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent drawable replaces the theme's window background, so only the inflated
        // layout's own background is drawn.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);
        getWindow().setBackgroundDrawable(drawable);
        dimAmount(0.2f);
    }

    /**
     *
     * @param layoutResID layout resource
     */

    public BaseDialog contentView(@LayoutRes int layoutResID) {
        getWindow().setContentView(layoutResID);
        return this;
    }

    public BaseDialog contentView(View view) {
        getWindow().setContentView(view);
        return this;

    }


    public BaseDialog contentView(View view, ViewGroup.LayoutParams params) {
        getWindow().setContentView(view, params);
        return this;

    }


    /**
     * Only width and height are read from params; its other fields are ignored.
     */
    public BaseDialog layoutParams(ViewGroup.LayoutParams params) {
        getWindow().setLayout(params.width, params.height);
        return this;
    }


    /**
     * Both flags get the same value, so passing false also stops the back key from closing the
     * dialog, and only code can then dismiss it.
     */
    public BaseDialog canceledOnTouchOutside(boolean outside) {
        setCanceledOnTouchOutside(outside);
        setCancelable(outside);
        return this;
    }


    public BaseDialog gravity(int gravity) {
        getWindow().setGravity(gravity);
        return this;
    }


    public BaseDialog offset(int x, int y) {
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.x = x;
        wl.y = y;
        return this;
    }


    public BaseDialog dimAmount(float dimAmount) {
        getWindow().getAttributes().dimAmount = dimAmount;
        return this;
    }


    public BaseDialog animType(AnimInType aniType) {
        // Picks a window animation style by the enum's number: CENTER zooms, and LEFT, TOP, RIGHT
        // and BOTTOM use the matching side style, e.g. RIGHT carries 3 and selects
        // dialog_anim_right.
        switch (aniType.getIntType()) {
            case 0:
                getWindow().setWindowAnimations(R.style.dialog_zoom);
                break;
            case 1:
                getWindow().setWindowAnimations(R.style.dialog_anim_left);
                break;
            case 2:
                getWindow().setWindowAnimations(R.style.dialog_anim_top);
                break;
            case 3:
                getWindow().setWindowAnimations(R.style.dialog_anim_right);
                break;
            case 4:
                getWindow().setWindowAnimations(R.style.dialog_anim_bottom);
                break;
        }
        return this;
    }


    /**
     * The numbers 0 to 4 are what animType switches on, so a new constant needs a matching case
     * there or animType sets nothing for it.
     */
    public enum AnimInType {
        CENTER(0), LEFT(1), TOP(2), RIGHT(3), BOTTOM(4);
        final int intType;


        AnimInType(int intType) {
            this.intType = intType;
        }


        public int getIntType() {
            return intType;
        }
    }


    /**
     * Makes the window fill both dimensions; gravity -1 keeps the current gravity and any other
     * value replaces it. Returns the applied attributes, or null when the dialog has no window.
     */
    protected WindowManager.LayoutParams fillShow(int gravity) {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
            if (gravity != -1)
                attributes.gravity = gravity;
            window.setAttributes(attributes);
            return attributes;
        }
        return null;
    }
}
