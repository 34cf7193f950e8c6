/*
 * Implements the image loader on Glide. Each display method builds one request from a URL or
 * resource id and loads it into the view. rounded adds a center-crop and rounded-corner transform,
 * converted from dp, and sized fixes the decode size when a usable width and height are given.
 * Requests started from a view follow that view's lifecycle, and those started from a context
 * follow the context's lifecycle.
 */
package com.jd.andcomm.image_load;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;

/**
 * The image loader on Glide.
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void display(ImageView imageView, String url) {
        Glide.with(imageView).load(url).into(imageView);
    }

    @Override
    public void displayWithPlaceholder(ImageView imageView, String url, int placeholderResId) {
        // The same resource shows while loading and when the load fails.
        Glide.with(imageView).load(url).placeholder(placeholderResId).error(placeholderResId).into(imageView);
    }

    @Override
    public void displayWithError(ImageView imageView, String url, int errorResId) {
        Glide.with(imageView).load(url).error(errorResId).into(imageView);
    }

    @Override
    public void displayResized(Context context, ImageView imageView, String url, int radius) {
        rounded(Glide.with(context).load(url), context, radius).into(imageView);
    }

    @Override
    public void displayResizedWithError(Context context, ImageView imageView, String url, int errorResId, int radius) {
        // The error resource also serves as the placeholder while loading.
        rounded(Glide.with(context).load(url), context, radius).placeholder(errorResId).error(errorResId).into(imageView);
    }

    @Override
    public void displayResId(Context context, ImageView imageView, int resId, int radius) {
        rounded(Glide.with(context).load(resId), context, radius).into(imageView);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void loadImage(ImageView imageView, String url, boolean asGif, int errorResId, int[] imageSize,
                          RequestListener listener) {
        if (asGif) {
            // asGif is chosen before load because the resource type is fixed when the builder is
            // made; the raw RequestListener is why the method suppresses unchecked warnings.
            sized(Glide.with(imageView).asGif().load(url).error(errorResId).listener(listener), imageSize).into(imageView);
        } else {
            sized(Glide.with(imageView).load(url).error(errorResId).listener(listener), imageSize).into(imageView);
        }
    }

    private static <T> RequestBuilder<T> sized(RequestBuilder<T> builder, int[] imageSize) {
        // The size is overridden only when both values are positive: {300, 200} decodes at
        // 300x200, while null, {300} or {300, 0} leave the size to the view.
        if (imageSize != null && imageSize.length >= 2 && imageSize[0] > 0 && imageSize[1] > 0) {
            return builder.override(imageSize[0], imageSize[1]);
        }
        return builder;
    }

    @Override
    public Bitmap loadBitmap(Context context, String url) {
        try {
            // submit().get() blocks until decoding ends; any failure, including interruption, is
            // printed and becomes null.
            return Glide.with(context).asBitmap().load(url).submit().get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static <T> RequestBuilder<T> rounded(RequestBuilder<T> builder, Context context, int radius) {
        if (radius <= 0) {
            return builder;
        }
        // Converts dp to whole pixels with rounding: radius 5 at density 2.75 gives 13.75 + 0.5 =
        // 14 px. A radius of zero or less returns the builder untouched, so the image is neither
        // cropped nor rounded.
        int px = (int) (radius * context.getResources().getDisplayMetrics().density + 0.5f);
        return builder.transform(new CenterCrop(), new RoundedCorners(px));
    }
}
