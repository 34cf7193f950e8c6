/*
 * compress() returns nothing. CompressListener reports success or failure, both with the TImage
 * list, and failure also passes a message.
 */
package com.jd.dh.app.ui.imgselector.compress;

import com.jd.dh.app.ui.imgselector.bean.TImage;

import java.util.ArrayList;

public interface CompressImage {

  void compress();

  interface CompressListener {
    void onCompressSuccess(ArrayList<TImage> images);
    void onCompressFailed(ArrayList<TImage> images, String msg);
  }
}
