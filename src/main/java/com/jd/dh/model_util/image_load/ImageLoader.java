/*
 * Convenience entry points for loading images into views. Most methods build an ImageLoadOptions
 * describing source, placeholder, fade, size, scale type or corner radius and pass it with the
 * target view to ImageLoaderHolder's shared instance. The bitmap fetch, preload,
 * resource-with-listener, adaptive-size and memory-clear methods call Glide directly instead.
 * Corner radii arrive in dp and are turned into pixels with DensityUtil2.dp2px before they are
 * stored, so the options path only ever sees pixel values.
 */
package com.jd.dh.model_util.image_load;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jd.andcomm.permission.DensityUtil2;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * 图片加载类
 */
public class ImageLoader {
    /**
     * Private so that getInstance is the only way to obtain the loader.
     */
    private ImageLoader() {}

    private static ImageLoader instance = null;

    /**
     * Creates the single instance lazily on first call; the outer null check skips locking once it
     * exists, and the inner check stops two threads that both passed the outer check from each
     * creating an instance.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }


    /**
     * 默认有渐变效果
     * @param imageView imageView
     * @param imageUrl url
     * @param resId imageRes
     */
    public void loadWithPlaceholderAndFade(ImageView imageView, String imageUrl, int resId) {
        // The same resource id serves as both the placeholder during loading and the image shown
        // if the load fails.
        ImageLoadOptions option = new ImageLoadOptions().fade(true)
            .errorResId(resId)
            .placeholderResId(resId)
            .url(imageUrl);
        ImageLoaderHolder.getInstance().loadImage(imageView, option);
    }

    public void loadRounded(Context context, ImageView imageView, String imageUrl, int radius) {
        // radius is in dp, so with a density of 3, radius 4 becomes 12 px before it reaches the
        // options.
        ImageLoadOptions option = new ImageLoadOptions().cornerRadius(DensityUtil2.dp2px(context, radius))
            .url(imageUrl);
        ImageLoaderHolder.getInstance().loadImage(imageView, option);
    }

    public void loadResourceRounded(Context context, ImageView imageView, int resId, int radius) {
        // Same rounding as loadRounded, but the source is a local resource id rather than a URL.
        ImageLoadOptions option = new ImageLoadOptions().cornerRadius(DensityUtil2.dp2px(context, radius))
            .resourceId(resId);
        ImageLoaderHolder.getInstance().loadImage(imageView, option);
    }

    public void loadRoundedWithPlaceholder(Context context, ImageView imageView, String imageUrl,
        int resId, int radius) {
        ImageLoadOptions option = new ImageLoadOptions().cornerRadius(DensityUtil2.dp2px(context, radius))
            .placeholderResId(resId)
            .url(imageUrl);
        ImageLoaderHolder.getInstance().loadImage(imageView, option);
    }

    /**
     * 普通的加载图片方法
     *
     * @param imageView imageView
     * @param imageUrl imageUrl 地址
     */
    public void loadImage(ImageView imageView, String imageUrl) {
        ImageLoadOptions option = new ImageLoadOptions().url(imageUrl);
        ImageLoaderHolder.getInstance().loadImage(imageView, option);
    }

    /**
     * 有占位图加载图片方法
     *
     * @param imageView imageView
     * @param imageUrl imageUrl
     * @param placeholderResId res
     */
    public void loadWithPlaceholderOnly(ImageView imageView, String imageUrl, int placeholderResId) {
        ImageLoadOptions option = new ImageLoadOptions().placeholderResId(placeholderResId).url(imageUrl);
        ImageLoaderHolder.getInstance().loadImage(imageView, option);
    }

    /**
     * 普通的加载图片方法
     * <p>
     * 增加transform操作
     *
     * @param imageView imageView
     * @param imageUrl imageUrl 地址
     * @param transform 图像转化类
     */
    public void loadWithTransform(ImageView imageView, String imageUrl, ImageTransform transform) {
        ImageLoadOptions option = new ImageLoadOptions().transform(transform).url(imageUrl);
        ImageLoaderHolder.getInstance().loadImage(imageView, option);
    }

    public Bitmap loadBitmap(Context context, String imgPath) {
        Bitmap bitmap = null;
        try {
            // Requests the image at its original size and blocks the calling thread until the
            // decode finishes, so Glide does not allow this wait on the main thread.
            Future<Bitmap> futureTarget = Glide.with(context)
                .asBitmap()
                .load(imgPath)
                .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            bitmap = futureTarget.get();
        } catch (ExecutionException e) {
            // On a failed load or an interrupted wait the error is only printed and the method
            // returns null, so callers must handle a null bitmap.
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 预加载图片,保存至磁盘
     */
    public void preloadImage(Context context, String imageUrl, RequestListener loadListener) {
        // downloadOnly fetches the source into Glide's disk cache without decoding it into a view;
        // the listener learns whether the download succeeded.
        Glide.with(context).downloadOnly().load(imageUrl).listener(loadListener).preload();
    }

    /**
     * 从{@link R.drawable}加载图片。带监听
     *
     * @param imageView imageView
     * @param mRes res id
     * @param placeHolder 占位图
     * @param loadListener 结果监听
     */
    public void loadResourceWithListener(ImageView imageView, int mRes, int placeHolder,
        RequestListener loadListener) {
        // Goes straight to Glide rather than through ImageLoadOptions, so no fade, size or corner
        // settings apply here.
        Glide.with(imageView.getContext())
            .asDrawable()
            .load(mRes)
            .placeholder(placeHolder)
            .listener(loadListener)
            .into(imageView);
    }

    public void loadCenterCropRounded(Context context, ImageView imageView,
        String path, int radius) {
        ImageLoadOptions option = new ImageLoadOptions().cornerRadius(DensityUtil2.dp2px(context, radius))
            .scaleType(ImageView.ScaleType.CENTER_CROP)
            .url(path);
        ImageLoaderHolder.getInstance().loadImage(imageView, option);
    }

    public void loadSizedWithPlaceholder(int width, int height, ImageView imageView,
        String imageUrl, int placeholder) {
        ImageLoadOptions option = new ImageLoadOptions().size(width, height)
            .placeholderResId(placeholder)
            .url(imageUrl);
        ImageLoaderHolder.getInstance().loadImage(imageView, option);
    }

    /**
     * 据真实大小 自适应大小 加载图片
     *
     * @param imageView 加载的imageview
     * @param imageUrl url
     * @param isAdu 是否根据真实大小设置加载尺寸
     * @param placeholder 占位图
     * @param realSize 真是图片大小{width,height}
     * @param listener 结果监听
     */
    public void loadAdaptiveSize(ImageView imageView, String imageUrl,
        boolean isAdu, int placeholder, int[] realSize, RequestListener listener) {
        // CenterCrop is always applied, whichever branch below sets the size.
        com.bumptech.glide.RequestBuilder request =
            Glide.with(imageView.getContext())
                .asDrawable()
                .load(imageUrl)
                .placeholder(placeholder)
                .transform(new CenterCrop()) // 关键属性
                .listener(listener);
        if (isAdu) {//根据真实大小设置压缩比例
            // realSize must hold at least two entries whenever isAdu is true.
            int imgWidth = realSize[0];
            int imgHeight = realSize[1];
            // A zero width or height means the reported size cannot be used, so the image loads at
            // its original size; Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL.
            if (imgWidth == 0 || imgHeight == 0) {//返回的数据有误、给个默认长宽
                request.override(
                    Integer.MIN_VALUE,
                    Integer.MIN_VALUE);
                request.into(imageView); //关键对象
                return;
            }
            // The thresholds use integer division of the screen width, so smaller images get
            // larger scale factors: with a 1080 px screen the cut-offs are 36, 54, 108 and 135. A
            // 40 px wide image fails 36 > 40 but passes 54 > 40, so it loads at 3.2x, 128 px wide.
            int screenWidth = DensityUtil2.getScreenWidth(imageView.getContext());
            if (screenWidth / 30 > imgWidth) {
                request.override(
                    (int) (imgWidth * 4f),
                    (int) (imgHeight * 4f));
            } else if (screenWidth / 20 > imgWidth) {
                request.override(
                    (int) (imgWidth * 3.2f),
                    (int) (imgHeight * 3.2f));
            } else if (screenWidth / 10 > imgWidth) {
                request.override(
                    (int) (imgWidth * 2.5f),
                    (int) (imgHeight * 2.5f));
            } else if (screenWidth / 8 > imgWidth) {
                request.override(
                    (int) (imgWidth * 1.8f),
                    (int) (imgHeight * 1.8f));
            } else {
                // Images at least one eighth of the screen wide are not scaled and load at
                // original size.
                request.override(
                    Integer.MIN_VALUE,
                    Integer.MIN_VALUE);
            }
            request.into(imageView); //关键对象
        } else {
            // Without isAdu no override is set, so Glide sizes the image from the view itself.
            request.into(imageView); //关键对象
        }
    }

    public void clearMemoryCache(Context context) {
        // Glide requires this call on the main thread.
        Glide.get(context).clearMemory();
    }
}
