package com.jd.dh.model_util.image_load;

import android.content.Context;

/**
 * Sets the component that loads the images (the Glide one, ImageLoaderImpl) at start.
 */
public class ImageLoaderManager {

    public static void init(Context context, ImageLoaderComponent component) {
        // Stores the application context, so passing an Activity doesn't keep it alive.
        ImageLoaderHolder.getInstance().setComponent(context.getApplicationContext(), component);
    }
}
