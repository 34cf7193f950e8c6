/*
 * Keeps the one loading component and the application context that ImageLoaderManager.init stores.
 * It forwards each load request to that component after putting the target view into the options.
 */
package com.jd.dh.model_util.image_load;

import android.content.Context;
import android.widget.ImageView;

/**
 * Holds the loading component set at start (ImageLoaderManager) and hands it the requests.
 */
public class ImageLoaderHolder {

    static Context context;

    private static final ImageLoaderHolder INSTANCE = new ImageLoaderHolder();

    private ImageLoaderComponent component;

    public static ImageLoaderHolder getInstance() {
        return INSTANCE;
    }

    void setComponent(Context appContext, ImageLoaderComponent component) {
        context = appContext;
        this.component = component;
    }

    public void loadImage(ImageView imageView, ImageLoadOptions options) {
        // init must have run first; otherwise component is null and this call throws.
        component.loadImage(options.imageView(imageView));
    }
}
