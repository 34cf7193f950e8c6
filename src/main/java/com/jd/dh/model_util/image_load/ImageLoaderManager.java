package com.jd.dh.model_util.image_load;

import android.content.Context;

/**
 * Holds the image loader component the app set at start.
 */
public class ImageLoaderManager {

    private static ImageLoaderComponent loader;

    public static void init(Context context, ImageLoaderComponent imageLoader) {
        loader = imageLoader;
    }
}
