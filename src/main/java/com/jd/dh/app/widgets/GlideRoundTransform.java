/*
 * Glide bitmap transformation that can center-crop the decoded image to the target size and then
 * redraws it as a rounded rectangle into an ARGB_8888 bitmap through a clamped BitmapShader. The
 * corner radius is given in dp at construction and converted to pixels with the system display
 * density. The disk cache key combines a fixed class id with that radius.
 */
package com.jd.dh.app.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {

    /**
     * Per instance, so each transform keeps the radius set by its own constructor, and the
     * cache key uses that value too.
     */
    private float cornerRadius = 0f;
    /**
     * Off by default, so the bitmap is rounded at its source size and the requested output size is
     * ignored.
     */
    private boolean centerCrop = false;

    public GlideRoundTransform(Context context, int dp) {
        // Uses the system density, not the passed context: 4 dp at density 2.75 gives 11 px.
        cornerRadius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    public GlideRoundTransform(Context context) {
        this(context, 4);
    }

    public void setCenterCrop(boolean centerCrop) {
        this.centerCrop = centerCrop;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping goes through Glide's helper, which fits the bitmap to outWidth by outHeight
        // before rounding.
        if (centerCrop){
            Bitmap toReuse = pool.get(outWidth, outHeight, toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);
            toTransform = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
            if (toReuse != null && toReuse != toTransform){
                toReuse.recycle();
            }
        }
        return roundBitmap(pool, toTransform);
    }


    private Bitmap roundBitmap(BitmapPool pool, Bitmap source) {
        // A null or recycled source yields null instead of a drawn bitmap.
        if (source == null || source.isRecycled()) {
            return null;
        }
        // A pooled bitmap of that size is reused when one is available; otherwise a new one is
        // created.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(),
                Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader maps source pixels 1:1 onto the canvas, so drawing a round rect of the same
        // size copies the image with its corners cut away.
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius enters the key as its int part, in four bytes: 11.6 px is written as 11.
        messageDigest.update(ByteBuffer.allocate(4).putInt(Float.valueOf(cornerRadius).intValue()).array());
    }

    private static final String ID = "com.jd.dh.app.widgets.GlideRoundTransform";
    /**
     * Encoded with the charset defined by Glide's key interface.
     */
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);
}
