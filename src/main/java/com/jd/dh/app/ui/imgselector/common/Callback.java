/*
 * Callbacks the image selector fires for camera shots, selecting and unselecting images, single
 * selection, preview changes, album title changes and confirmation.
 */
package com.jd.dh.app.ui.imgselector.common;

import java.io.File;
import java.io.Serializable;

/**
 * 选择器主要按钮回调
 */
public interface Callback extends Serializable {
    void onCameraShot(File imageFile);

    void onImageSelected(String path);

    void onImageUnselected(String path);

    void onSingleImageSelected(String path);

    void onPreviewChanged(int currentImagePosition, int currentSelectCount, boolean isPreviewCheck);

    void onAlbumSelectedTextChanged(String albumTitle);

    void onBtnConfirmed();


}
