package cn.symenex.dealer.drugdealer.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * A TextView whose compound drawables can be drawn at a fixed size instead of their own size.
 */
public class MyTextView extends TextView {
    private int mDrawableWidth;
    private int mDrawableHeight;

    public MyTextView(Context context) {
        super(context);
    }

    /**
     * Size in pixels for the drawables passed to setCompoundDrawablesWithIntrinsicBounds after
     * this call.
     */
    public void setBounds(int width, int height) {
        mDrawableWidth = width;
        mDrawableHeight = height;
    }

    /**
     * Once setBounds has been called, every drawable given here is sized to those bounds;
     * before that the drawables keep their intrinsic size.
     */
    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        if (mDrawableWidth <= 0 || mDrawableHeight <= 0) {
            super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
            return;
        }
        Drawable[] drawables = {left, top, right, bottom};
        for (Drawable d : drawables) {
            if (d != null) {
                d.setBounds(0, 0, mDrawableWidth, mDrawableHeight);
            }
        }
        setCompoundDrawables(left, top, right, bottom);
    }
}
