/*
 * One grid cell of ImgSelActivity: a gallery image with path, display name and date added, or the
 * camera placeholder.
 */
package com.jd.dh.app.ui.imgselector.bean;

import java.io.Serializable;

/**
 * 相册中的一张图片
 */
public class Image implements Serializable {
    public String path;
    public String name;
    public long time;
    public boolean isCamera = false;

    public Image(String path, String name, long time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }

    /**
     * 列表首格的拍照入口
     */
    public Image() {
        isCamera = true;
    }
}
