package com.jd.dh.model_util.image_load;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * A change made to the loaded bitmap (ImageLoader.loadWithTransform).
 */
public abstract class ImageTransform extends BitmapTransformation {
}
