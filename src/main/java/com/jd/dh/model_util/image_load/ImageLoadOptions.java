/*
 * Collects the settings of one image request in a chained builder: each setter stores its value
 * and returns the same object, and the loading component reads the values back through the
 * getters. ImageLoaderHolder.loadImage sets the target view last, through the package-private
 * imageView setter, before passing the options on. Unset fields keep Java defaults (null objects,
 * 0 sizes and radii, false flags), except the two resource ids noted above.
 */
package com.jd.dh.model_util.image_load;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;

import java.util.ArrayList;
import java.util.List;

/**
 * What to load and how: the source, the target view, placeholders, size, shape and
 * transformations. Resource ids of Integer.MIN_VALUE mean none.
 */
public class ImageLoadOptions {

    /**
     * Told whether the image loaded, with the bitmap when it did.
     */
    public interface LoadListener {
        void onSuccess(Bitmap bitmap);

        void onFailed();
    }

    /**
     * The fade length that fade(true) stores; fade(false) stores 0.
     */
    private static final int FADE_DURATION = 300;

    private ImageView imageView;
    private LoadListener loadListener;
    private boolean asBitmap;
    private String url;
    private Object source;
    /**
     * Boxed, so it stays null until resourceId is called, which tells "no resource" apart from any
     * int id.
     */
    private Integer resourceId;
    private Object model;
    private int fadeDuration;
    private int blurSampling;
    private float blurRadius;
    private ImageView.ScaleType scaleType;
    private boolean circle;
    private float borderWidth;
    private int borderColor;
    private float[] cornerRadii;
    private float cornerRadius;
    private List<Transformation<Bitmap>> transformations;
    private Bitmap.Config bitmapConfig;
    private int width;
    private int height;
    private Drawable placeholderDrawable;
    /**
     * Integer.MIN_VALUE until set, which this class reads as no placeholder; errorResId below
     * works the same way.
     */
    private int placeholderResId = Integer.MIN_VALUE;
    private Drawable errorDrawable;
    private int errorResId = Integer.MIN_VALUE;
    private boolean skipMemoryCache;
    private int diskCacheStrategy;

    /**
     * Package-private: ImageLoaderHolder.loadImage sets it from its imageView argument, so callers
     * outside the package can't set a target here.
     */
    ImageLoadOptions imageView(ImageView imageView) {
        this.imageView = imageView;
        return this;
    }

    public ImageLoadOptions url(String url) {
        this.url = url;
        return this;
    }

    public ImageLoadOptions resourceId(int resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    /** Fades the image in. */
    public ImageLoadOptions fade(boolean fade) {
        // true gives FADE_DURATION and false gives 0, read back by getFadeDuration; calling it
        // twice keeps the last choice.
        this.fadeDuration = fade ? FADE_DURATION : 0;
        return this;
    }

    public ImageLoadOptions placeholderResId(int placeholderResId) {
        this.placeholderResId = placeholderResId;
        return this;
    }

    public ImageLoadOptions errorResId(int errorResId) {
        this.errorResId = errorResId;
        return this;
    }

    /** Rounded corners, in pixels. */
    public ImageLoadOptions cornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    public ImageLoadOptions scaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    /**
     * Target size, as given; both stay 0 until this is called.
     */
    public ImageLoadOptions size(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public ImageLoadOptions transform(ImageTransform transform) {
        // The list is created on the first transform call, so getTransformations returns null
        // until then.
        if (transformations == null) {
            transformations = new ArrayList<>();
        }
        // Kept in call order. ImageTransform is a BitmapTransformation and so fits the list's
        // Transformation<Bitmap> element type.
        transformations.add(transform);
        return this;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public LoadListener getLoadListener() {
        return loadListener;
    }

    public boolean isAsBitmap() {
        return asBitmap;
    }

    public String getUrl() {
        return url;
    }

    public Object getSource() {
        return source;
    }

    public Integer getResourceId() {
        return resourceId;
    }

    public Object getModel() {
        return model;
    }

    public int getFadeDuration() {
        return fadeDuration;
    }

    public int getBlurSampling() {
        return blurSampling;
    }

    public float getBlurRadius() {
        return blurRadius;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    public boolean isCircle() {
        return circle;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public float[] getCornerRadii() {
        return cornerRadii;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    /**
     * Null when transform was never called; otherwise the live list, not a copy.
     */
    public List<Transformation<Bitmap>> getTransformations() {
        return transformations;
    }

    public Bitmap.Config getBitmapConfig() {
        return bitmapConfig;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Drawable getPlaceholderDrawable() {
        return placeholderDrawable;
    }

    public int getPlaceholderResId() {
        return placeholderResId;
    }

    public Drawable getErrorDrawable() {
        return errorDrawable;
    }

    public int getErrorResId() {
        return errorResId;
    }

    public boolean isSkipMemoryCache() {
        return skipMemoryCache;
    }

    /**
     * 0 the default, 1 none, 2 all, 3 source data only, 4 decoded resource only.
     */
    public int getDiskCacheStrategy() {
        return diskCacheStrategy;
    }
}
