/*
 * Glide transformation that center-crops the bitmap to the requested output size, then rounds the
 * corners of the cropped result. equals, hashCode and the disk cache key all depend on the radius,
 * so images loaded with different radii are cached and compared apart.
 */
package cn.symenex.dealer.drugdealer.common.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Crops the image to fill the target size, then rounds its corners with the given radius in
 * pixels.
 */
public class CenterCropRoundCornerTransform extends BitmapTransformation {
    private static final String ID = "cn.symenex.dealer.drugdealer.common.glide.CenterCropRoundCornerTransform";
    /**
     * The ID is encoded once as UTF-8 and fed into every digest, marking cache entries made by
     * this transformation.
     */
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    private int radius;

    public CenterCropRoundCornerTransform(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    /**
     * Glide caches by this key, so the radius is part of it.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius follows as 4 big-endian bytes; radius 8, for example, adds 00 00 00 08.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }

    @Override
    public boolean equals(Object o) {
        // Any two instances with the same radius are equal, which lets Glide match them as the
        // same transformation.
        return o instanceof CenterCropRoundCornerTransform
                && ((CenterCropRoundCornerTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Equal radii give equal hashes, which keeps hashCode consistent with equals.
        return ID.hashCode() + radius;
    }
}
