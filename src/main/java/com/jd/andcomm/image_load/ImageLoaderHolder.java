package com.jd.andcomm.image_load;

import android.content.Context;

/**
 * Holds the image loader the app set at start.
 */
public class ImageLoaderHolder {

    private static ImageLoader loader;

    /**
     * The context is not kept; a null imageLoader makes the next getLoader fall back to Glide.
     */
    public static void init(Context context, ImageLoader imageLoader) {
        loader = imageLoader;
    }

    public static ImageLoader getLoader() {
        if (loader == null) {
            loader = new GlideImageLoader();
        }
        return loader;
    }
}
