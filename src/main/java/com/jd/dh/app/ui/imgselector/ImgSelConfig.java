/*
 * Holds the settings ImgSelActivity reads: single or multi select, the pick limit, the camera
 * cell, cropping and whether the selection is remembered. A Builder starts from defaults and build
 * copies its values into a new config, so later builder calls leave a built config unchanged.
 */
package com.jd.dh.app.ui.imgselector;

import android.content.Context;

import java.io.Serializable;

/**
 * 选图配置：单选/多选、最多张数、是否可拍照、是否裁剪、是否记住已选
 */
public class ImgSelConfig implements Serializable {

    public final boolean multiSelect;
    /**
     * Used by ImgSelActivity as the multi-select limit and in the confirm label.
     */
    public int maxNum;
    public final boolean needCamera;
    /**
     * Takes effect only in single-select mode, the only path that reaches the crop step.
     */
    public final boolean needCrop;
    public final boolean rememberSelected;
    public final ImageLoader loader;

    private ImgSelConfig(Builder builder) {
        this.multiSelect = builder.multiSelect;
        this.maxNum = builder.maxNum;
        this.needCamera = builder.needCamera;
        this.needCrop = builder.needCrop;
        this.rememberSelected = builder.rememberSelected;
        this.loader = builder.loader;
    }

    public static class Builder {
        /**
         * Defaults: multi-select, up to 9 images, camera cell shown, no crop, selection
         * remembered.
         */
        private boolean multiSelect = true;
        private int maxNum = 9;
        private boolean needCamera = true;
        private boolean needCrop = false;
        private boolean rememberSelected = true;
        private final ImageLoader loader;

        public Builder(Context context, ImageLoader loader) {
            this.loader = loader;
        }

        public Builder multiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        public Builder maxNum(int maxNum) {
            this.maxNum = maxNum;
            return this;
        }

        public Builder needCamera(boolean needCamera) {
            this.needCamera = needCamera;
            return this;
        }

        public Builder needCrop(boolean needCrop) {
            this.needCrop = needCrop;
            return this;
        }

        public Builder rememberSelected(boolean rememberSelected) {
            this.rememberSelected = rememberSelected;
            return this;
        }

        public ImgSelConfig build() {
            return new ImgSelConfig(this);
        }
    }
}
