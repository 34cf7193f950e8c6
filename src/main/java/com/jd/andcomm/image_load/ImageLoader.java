package com.jd.andcomm.image_load;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestListener;

/**
 * Loads images into views. The loader doing the work is set once at start (ImageLoaderHolder);
 * radius arguments are rounded corners in dp.
 */
public abstract class ImageLoader {

    /**
     * Returns what ImageLoaderHolder holds; without an init call, that is a GlideImageLoader made
     * on first use.
     */
    public static ImageLoader getInstance() {
        return ImageLoaderHolder.getLoader();
    }

    public abstract void display(ImageView imageView, String url);

    public abstract void displayWithPlaceholder(ImageView imageView, String url, int placeholderResId);

    public abstract void displayWithError(ImageView imageView, String url, int errorResId);

    /**
     * In the Glide loader a radius of 0 or less leaves the image untouched, with no crop and no
     * rounding.
     */
    public abstract void displayResized(Context context, ImageView imageView, String url, int radius);

    public abstract void displayResizedWithError(Context context, ImageView imageView, String url, int errorResId, int radius);

    public abstract void displayResId(Context context, ImageView imageView, int resId, int radius);

    /**
     * @param asGif     play the image as an animated gif
     * @param imageSize the size to show it in (width, height), or null for the view's size
     */
    public abstract void loadImage(ImageView imageView, String url, boolean asGif, int errorResId, int[] imageSize,
                                   RequestListener listener);

    /**
     * Blocks until the image is decoded: not on the main thread. Null when it fails.
     */
    public abstract Bitmap loadBitmap(Context context, String url);
}
