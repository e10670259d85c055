package cn.symenex.dealer.drugdealer.util;

import android.support.v4.view.ViewPager;
import android.view.View;

public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    /**
     * 通过对position的判断，来动态改变所有view的alpha属性、动态改变它们的translationX属性和scale属性
     * @param view
     * @param position
     */
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();

        // position is the page's offset in page widths: 0 is centred, -1 is one page left, 1 is
        // one page right.
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(0);

        } else if (position <= 0) { // [-1,0]
            // Use the default slide transition when moving to the left page
            view.setAlpha(1);
            // Pages are reused, so the values left by the right-hand branch are reset here.
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);

        } else if (position <= 1) { // (0,1]
            // Fade the page out.
            view.setAlpha(1 - position);

            // Counteract the default slide
            view.setTranslationX(pageWidth * -position);

            // Scale the page down (between MIN_SCALE and 1)
            float scaleFactor = MIN_SCALE
                    + (1 - MIN_SCALE) * (1 - Math.abs(position));
            // At position 0.5 this gives alpha 0.5, scale 0.875 and translationX of minus half the
            // width.
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);



        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(0);
        }
    }
}
