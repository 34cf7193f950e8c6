/*
 * Limits for ImageCompressor: long side at most maxPixel pixels (default 1200) and output size
 * target maxSize bytes (default 102400, that is 100 KB); setters return this for chaining.
 */
package com.jd.dh.app.ui.imgselector.compress;

import java.io.Serializable;

/**
 * 压缩配置：长边像素上限与文件大小上限
 */
public class CompressConfig implements Serializable {

    private int maxPixel = 1200;
    private int maxSize = 100 * 1024;

    public static CompressConfig ofDefaultConfig() {
        return new CompressConfig();
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public CompressConfig setMaxPixel(int maxPixel) {
        this.maxPixel = maxPixel;
        return this;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public CompressConfig setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }
}
