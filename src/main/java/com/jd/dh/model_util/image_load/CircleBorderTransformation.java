/*
 * A Glide bitmap transformation that hands each bitmap, with the border width and colour, to
 * GlideTransformationUtils.circleCrop. Two instances count as the same when their width and colour
 * match. Both the in-memory identity (equals, hashCode) and the disk cache key are built from
 * these two values plus ID.
 */
package com.jd.dh.model_util.image_load;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Crops the image to a circle with a border of the given width and colour.
 */
public class CircleBorderTransformation extends BitmapTransformation {

    /**
     * Fixed name that keeps this transformation's cache keys apart from those of other
     * transformations.
     */
    private static final String ID = "com.jd.dh.model_util.image_load.CircleBorderTransformation";

    private final float borderWidth;
    private final int borderColor;

    public CircleBorderTransformation(float borderWidth, int borderColor) {
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return GlideTransformationUtils.INSTANCE.circleCrop(pool, toTransform, outWidth, outHeight, borderWidth, borderColor);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CircleBorderTransformation
                && ((CircleBorderTransformation) o).borderWidth == borderWidth
                && ((CircleBorderTransformation) o).borderColor == borderColor;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + 31 * Float.floatToIntBits(borderWidth) + 17 * borderColor;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
        // Eight bytes, the 4-byte float width followed by the 4-byte int colour, so a change in
        // either gives a different disk key.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(borderWidth).putInt(borderColor).array());
    }
}
