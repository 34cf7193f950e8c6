/*
 * An image handed to ImageCompressor: the source path and origin are set at creation, and the
 * compressor fills compressPath and sets compressed once the file is written.
 */
package com.jd.dh.app.ui.imgselector.bean;

import android.net.Uri;

import java.io.Serializable;

/**
 * 待压缩的图片：原图路径、压缩后的路径
 */
public class TImage implements Serializable {

    public enum FromType {
        CAMERA, OTHER
    }

    /**
     * 调用方记录的下标
     */
    public int index;
    /**
     * Set only at creation; of(Uri) stores uri.getPath(), the path part of the URI.
     */
    private String originalPath;
    private String compressPath;
    private FromType fromType;
    /**
     * False until ImageCompressor has written this image's output; compressPath is null until
     * then.
     */
    private boolean compressed;

    private TImage(String path, FromType fromType) {
        this.originalPath = path;
        this.fromType = fromType;
    }

    public static TImage of(Uri uri, FromType fromType) {
        return new TImage(uri.getPath(), fromType);
    }

    public static TImage of(String path, FromType fromType) {
        return new TImage(path, fromType);
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public FromType getFromType() {
        return fromType;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }
}
