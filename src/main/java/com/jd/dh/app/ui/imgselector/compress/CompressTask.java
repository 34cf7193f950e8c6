/*
 * A compression job started by compress() that reports the images to a listener on success, or the
 * images with a message on failure.
 */
package com.jd.dh.app.ui.imgselector.compress;

import com.jd.dh.app.ui.imgselector.bean.TImage;

import java.util.ArrayList;

public interface CompressTask {
    void compress();

    interface CompressListener {
        void onCompressSuccess(ArrayList<TImage> images);

        void onCompressFailed(ArrayList<TImage> images, String msg);
    }
}
