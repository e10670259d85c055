/*
 * Loads images into ImageViews through Glide, with the launcher icon as the error image whenever a
 * load fails.
 */
package cn.symenex.dealer.drugdealer.common.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cn.symenex.dealer.drugdealer.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class GlideNUtils {

    public static void loadImage(Context context, String url, ImageView imageView, RequestOptions options){
        // Sets the launcher icon as the error image on the caller's options before they are
        // applied to the request.
        options.error(R.mipmap.ic_launcher);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    public static void loadImage(Context context, Drawable drawable, ImageView imageView){
        // Fresh options here carry only the error image and no transform.
        Glide.with(context).load(drawable).apply(new RequestOptions().error(R.mipmap.ic_launcher)).into(imageView);
    }

    public static void loadCircleImage(Context context, String url, final ImageView imageView){
        // The shape comes from CenterCropRoundCornerTransform constructed with 10, and the error
        // image is set on the same options.
        RequestOptions options = RequestOptions.bitmapTransform(new CenterCropRoundCornerTransform(10));
        options.error(R.mipmap.ic_launcher);
        // A SimpleTarget is used instead of into(imageView), so the loaded drawable, or on failure
        // the launcher-icon error drawable, is set on the view by hand.
        Glide.with(context).load(url).apply(options).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                imageView.setImageDrawable(drawable);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                imageView.setImageDrawable(errorDrawable);
            }
        });
    }
}
