/*
 * Wraps Glide in one lazily created shared instance so that each kind of image load into a view
 * takes a single call. Most methods start a request from the view's own context, add options such
 * as disk caching, placeholders, listeners, transforms or target sizes, and then start it with
 * into. Head images take the most involved path: a fixed square size, a circle crop, and a custom
 * target that shows the default resource. For chat-message GIFs, the decoded size is chosen from
 * the size stored with the message.
 */
package jd.cdyjy.inquire.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;

import jd.cdyjy.jimcore.App;
import jd.cdyjy.jimcore.core.utils.NetworkUtils;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.tools.CoreCommonUtils;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ImageLoader {
    private static ImageLoader sInstance;
    private int mHeaderWidth;
    private int mHeaderHeight;

    /**
     * Head images are requested as a square whose side is 50dp in pixels, computed once from the
     * app context.
     */
    private ImageLoader() {
        mHeaderWidth = DensityUtil.dip2px(App.getAppContext(), 50);
        mHeaderHeight = mHeaderWidth;
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static ImageLoader getInstance() {
        if (sInstance == null) {
            synchronized (ImageLoader.class) {
                if (sInstance == null) {
                    sInstance = new ImageLoader();
                }
            }
        }
        return sInstance;
    }

    public void displayHeadImage(final Context context, final ImageView imageView, final String url, final int defaultResource) {
        displayHeadImage(context, imageView, url, defaultResource, true);
    }

    /**
     * An empty or null url shows the default resource at once and starts no request. Otherwise the
     * image is requested at the head size with a cross-fade, full disk caching and a circle crop.
     * The result goes to a target that shows the default resource while loading and when the load
     * fails.
     */
    public void displayHeadImage(final Context context, final ImageView imageView, final String url, final int defaultResource, final boolean placeholderStarted) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(defaultResource);
        } else {
            // On wifi the head image loads from the network; otherwise the request may only be
            // answered from Glide's cache, so only images already cached can show.
            Glide.with(imageView.getContext())
                    .load(url)
                    .onlyRetrieveFromCache(!NetworkUtils.isWifi(context))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .override(mHeaderWidth, mHeaderHeight)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                    .into(new DrawableImageViewTarget(imageView) {
                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            // When placeholderStarted is false the view keeps what it was showing
                            // while the load runs (off wifi the default always shows).
                            if (placeholderStarted || !NetworkUtils.isWifi(context)) {
                                // A view with no tag is tagged "default" before it shows the
                                // default resource; a view that already has a tag keeps it.
                                Object tag = imageView.getTag();
                                if (tag == null) {
                                    imageView.setTag("default");
                                }
                                imageView.setImageResource(defaultResource);
                            }
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            // The same tagging as onLoadStarted, so a failed load, including a
                            // cache miss off wifi, ends on the default resource.
                            Object tag = imageView.getTag();
                            if (tag == null) {
                                imageView.setTag("default");
                            }
                            imageView.setImageResource(defaultResource);
                        }
                    });
        }
    }

    /**
     * Caches all decoded data on disk and shows the given resource until the image arrives.
     */
    public void displayImage(ImageView imageView, String url, int defaultResource) {
        Glide.with(imageView.getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(defaultResource)
                .into(imageView);
    }

    public void displayImage(ImageView view, String url) {
        Glide.with(view.getContext()).load(url).dontAnimate().into(view);
    }

    /**
     * Like the two-argument form, but load results are reported to the listener; a null listener
     * is simply not attached.
     */
    public void displayImage(ImageView view, String url, RequestListener<Drawable> requestListener) {
        RequestBuilder<Drawable> drawableTypeRequest = Glide.with(view.getContext()).load(url);
        drawableTypeRequest.dontAnimate();
        if (requestListener != null) {
            drawableTypeRequest.listener(requestListener);
        }
        drawableTypeRequest.into(view);
    }

    public void displayImage(ImageView view, File file) {
        Glide.with(view.getContext()).load(file).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(view);
    }

    public void displayImage(ImageView view, File file, RequestListener<Drawable> requestListener) {
        RequestBuilder<Drawable> drawableTypeRequest = Glide.with(view.getContext()).load(file);
        drawableTypeRequest.dontAnimate();
        if (requestListener != null) {
            drawableTypeRequest.listener(requestListener);
        }
        drawableTypeRequest.into(view);
    }

    /**
     * Unlike the other url overloads, this one keeps Glide's default animation and asks for the
     * image at the given width and height.
     */
    public void displayImage(ImageView view, String url, RequestListener<Drawable> requestListener, int overWidth, int overHeight) {
        RequestBuilder<Drawable> requestBuilder = Glide.with(view.getContext()).load(url);
        if (requestListener != null) {
            requestBuilder.listener(requestListener);
        }
        requestBuilder.override(overWidth, overHeight).into(view);
    }

    public void displayImage(ImageView imageView, String url, int defaultResource, RequestListener<Drawable> requestListener) {
        Glide.with(imageView.getContext())
                .load(url)
                .listener(requestListener)
                .placeholder(defaultResource)
                .into(imageView);
    }

    /**
     * Downloads the url into the disk cache and passes the resulting File to the target. The view
     * only supplies the Glide context, and a null target means no request starts.
     */
    public void displayImage(ImageView view, String url, Target<File> target) {
        RequestBuilder<File> drawableTypeRequest = Glide.with(view.getContext()).downloadOnly().load(url);
        drawableTypeRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
        if (target != null) {
            drawableTypeRequest.into(target);
        }
    }

    public void loadUrlDrawable(Context context, String url, SimpleTarget<File> target) {
        Glide.with(context).downloadOnly().load(url).into(target);
    }

    /**
     * Removes every entry from Glide's disk cache; images held in memory are not touched here.
     */
    public void cleanup(final Context context) {
        Glide.get(context).clearDiskCache();
    }

    /**
     * Decoding as a bitmap rather than a GIF gives a single still frame of the resource.
     */
    public void displayGifAsBitmap(ImageView view, int res) {
        Glide.with(view.getContext()).asBitmap().load(res).into(view);
    }

    /**
     * isOriginal asks for the GIF's full pixel size instead of the view's size. Any exception
     * thrown while the request is built is caught and dropped, and the view is left as it was.
     */
    public void displayGifImg(ImageView view, int res, boolean isOriginal, RequestListener<GifDrawable> callback) {
        try {
            RequestBuilder<GifDrawable> request = Glide.with(view.getContext()).asGif().load(res);
            request.transform(new CenterCrop());
            request.listener(callback);
            if (isOriginal) {
                request.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(view);
            } else {
                request.into(view);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Loads a chat message's GIF from its url, center-cropped, with an error drawable for
     * failures. The message's ext yields a size array whose first two entries are read as width
     * and height.
     */
    public void displayGifImg(final ImageView image, final TbChatMessages mItem, boolean isOriginal, RequestListener<GifDrawable> callback) {
        Context context = image.getContext();

        try {
            String url = mItem.url;
            int[] size = CoreCommonUtils.getImageProp(mItem.ext);

            RequestBuilder<GifDrawable> request = Glide.with(context).asGif().load(url);
            request.error(com.jd.yz.R.drawable.ddtl_image_error);
            request.listener(callback);
            request.transform(new CenterCrop());
            if (isOriginal) {
                int imgWidth = size[0];
                int imgHeight = size[1];
                // A full-size load starts here; the checks below may then start another load into
                // the same view with a different override.
                request.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(image);
                // A width or height of zero means the stored size is unknown, so only full-size
                // loads are made.
                if (imgWidth != 0 && imgHeight != 0) {
                    // small GIFs are scaled up more the smaller they are relative to the screen
                    if (BitmapUtils.mScreenWidth / 30 > imgWidth) {
                        // A width below a thirtieth of the screen width, such as under 36px on a
                        // 1080px-wide screen, is scaled by four.
                        request.override(4 * imgWidth, 4 * imgHeight).into(image);
                    } else if (BitmapUtils.mScreenWidth / 20 > imgWidth) {
                        // On a 1080px screen this branch covers widths from 36 to 53, so a
                        // 40px-wide GIF is requested 128px wide.
                        request.override((int) (3.2F * imgWidth), (int) (3.2F * imgHeight)).into(image);
                    } else if (BitmapUtils.mScreenWidth / 10 > imgWidth) {
                        request.override((int) (2.5F * imgWidth), (int) (2.5F * imgHeight)).into(image);
                    } else if (BitmapUtils.mScreenWidth / 8 > imgWidth) {
                        request.override((int) (1.8F * imgWidth), (int) (1.8F * imgHeight)).into(image);
                    } else {
                        // GIFs at least an eighth of the screen wide keep their original size.
                        request.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(image);
                    }
                } else {
                    request.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(image);
                }
            } else {
                request.into(image);
            }
        } catch (Exception e) {
        }
    }

    public void displayPhoto(ImageView imageView, String path) {
        if (imageView != null) {
            Glide.with(imageView.getContext()).load(path).into(imageView);
        }
    }

    /**
     * Rounds the corners with the given radius and no margin, and shows the placeholder until the
     * load ends.
     */
    public void displayCornerImg(ImageView imageView, String path, int palceholder, int corner) {
        if (imageView != null) {
            Glide.with(imageView.getContext())
                    .load(path)
                    .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(corner, 0)))
                    .placeholder(palceholder)
                    .into(imageView);
        }
    }

    public void displayCircleImg(ImageView imageView, String path, int palceholder) {
        if (imageView != null) {
            Glide.with(imageView.getContext())
                    .load(path)
                    .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                    .placeholder(palceholder)
                    .into(imageView);
        }
    }

}
