/*
 * Keeps one shared instance; downloadImage fetches a URL into Glide's cache without a view, and
 * the listener receives the cached File.
 */
package com.jd.andcomm.image_load;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

/**
 * Downloads images into the image cache, handing on the cached file.
 */
public class ImageLoadManager {

    private static final ImageLoadManager INSTANCE = new ImageLoadManager();

    public static ImageLoadManager getInstance() {
        return INSTANCE;
    }

    public void downloadImage(Context context, String url, RequestListener<File> listener) {
        // Returns at once; the file reaches only the listener.
        Glide.with(context).downloadOnly().load(url).listener(listener).submit();
    }
}
