/*
 * Implements ImageLoaderComponent on top of Glide and holds no state of its own. The lifecycle and
 * cache methods forward either to the RequestManager tied to the given context or to the Glide
 * singleton. loadImage turns one ImageLoadOptions into a Glide request in a fixed order: choose
 * the request manager, decide between bitmap and default output, pick the source, add a
 * cross-fade, build RequestOptions (cache policy, then placeholders, then size, then
 * transformations), attach the listener, and finally start the request into the view or into a
 * target that discards the result.
 */
package com.jd.dh.model_util.image_load;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.BlurTransformation;
import java.util.List;

/**
 * 适配Glide内部实现
 */
public class ImageLoaderImpl implements ImageLoaderComponent {

  @Override
  public void resumeRequests(@NonNull Context context) {
    // Pause and resume act only on requests owned by the RequestManager for this context, not on
    // every request in the app.
    Glide.with(context).resumeRequests();
  }

  @Override
  public void pauseRequests(@NonNull Context context) {
    Glide.with(context).pauseRequests();
  }

  @Override
  public void clearMemory(@NonNull Context context) {
    Glide.get(context).clearMemory();
  }

  @Override
  public void clearDiskCache(@NonNull Context context) {
    // Glide requires disk cache clearing off the main thread, whereas clearMemory must run on it.
    Glide.get(context).clearDiskCache();
  }

  @Override
  public void trimMemory(@NonNull Context context, int level) {
    Glide.get(context).trimMemory(level);
  }

  @Override
  public void releaseOnLowMemory(@NonNull Context context) {
    Glide.get(context).onLowMemory();
  }

  @Override
  public void loadImage(@NonNull final ImageLoadOptions options) {

    // 1. 既没有目标view也没有监听时直接返回
    if (options.getImageView() == null && options.getLoadListener() == null) {
      // With no view and no listener there is nobody to receive the result, so no request is
      // started.
      return;
    }

    // 2. 设置context
    com.bumptech.glide.RequestManager requestManager = null;
    if (options.getImageView() != null) {
      requestManager = Glide.with(options.getImageView());
    } else {
      // Without a view the request is bound to the holder's stored context, which therefore must
      // already be set before loadImage runs.
      requestManager = Glide.with(ImageLoaderHolder.context);
    }

    // 3. 获取请求
    com.bumptech.glide.RequestBuilder<Bitmap> bitmapRequest =
        null;
    boolean shouldDrawBitmap = false;
    // A listener forces bitmap output because onResourceReady below reports success only for a
    // Bitmap; a drawable result would reach the listener as a failure.
    if (options.isAsBitmap() || options.getLoadListener() != null) {
      bitmapRequest = requestManager.asBitmap();
      shouldDrawBitmap = true;
    }

    com.bumptech.glide.RequestBuilder request;
    // Sources are checked in priority order: a non-empty URL, then the source object, then a
    // resource id, and finally the generic model as the fallback.
    if (!TextUtils.isEmpty(options.getUrl())) {
      if (bitmapRequest == null) {
        request = requestManager.load(options.getUrl());
      } else {
        request = bitmapRequest.load(options.getUrl());
      }
    } else if (options.getSource() != null) {
      if (bitmapRequest == null) {
        request = requestManager.load(options.getSource());
      } else {
        request = bitmapRequest.load(options.getSource());
      }
    } else if (options.getResourceId() != null && options.getResourceId() != Integer.MIN_VALUE) {
      if (bitmapRequest == null) {
        request = requestManager.load(options.getResourceId());
      } else {
        request = bitmapRequest.load(options.getResourceId());
      }
    } else {
      if (bitmapRequest == null) {
        request = requestManager.load(options.getModel());
      } else {
        request = bitmapRequest.load(options.getModel());
      }
    }

    // 4. 添加渐变效果
    if (options.getFadeDuration() > 0) {
      // The transition type must match the request type, so bitmap requests take
      // BitmapTransitionOptions and the rest take DrawableTransitionOptions, both built from the
      // same cross-fade factory.
      com.bumptech.glide.request.transition.DrawableCrossFadeFactory cornerOptions =
          new com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder(
          options.getFadeDuration()).setCrossFadeEnabled(true).build();
      request = request
          .transition(shouldDrawBitmap
              ? com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions.withCrossFade(cornerOptions)
              : com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
                  .withCrossFade(cornerOptions));
    }

    // 5. 增加transformation
    request = request.apply(applyTransformations(options, applySize(options,
        applyPlaceholders(
            options, createBaseOptions(options))).autoClone()));

    // 6. 增加listener
    if (options.getLoadListener() != null) {
      request = request.listener(new com.bumptech.glide.request.RequestListener() {
        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target,
            boolean isFirstResource) {
          if (options.getLoadListener() != null) {
            options.getLoadListener().onFailed();
          }
          // Returning false lets Glide go on to show the error drawable on the target.
          return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target,
            DataSource dataSource, boolean isFirstResource) {
          if (options.getLoadListener() != null) {
            if (resource instanceof Bitmap) {
              options.getLoadListener().onSuccess((Bitmap) resource);
            } else {
              options.getLoadListener().onFailed();
            }
          }
          // Returning false lets Glide still deliver the resource to the view or to the target
          // below.
          return false;
        }
      });
    }

    //7. 发起图片加载
    if (options.getImageView() != null) {
      request.into(options.getImageView());
    } else {
      // 不需要填imageview时回调
      request.into(new SimpleTarget() {
        @Override
        public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {

        }
      });
    }
  }

  private com.bumptech.glide.request.RequestOptions applyTransformations(
      @NonNull ImageLoadOptions options,
      com.bumptech.glide.request.RequestOptions request) {
    // MultiTransformation applies the list in order: blur first, then scaling, circle cropping,
    // corner rounding, and any custom transformations last.
    List transformations =
        new ArrayList<>(2);
    if (options.getBlurSampling() > 0) {
      transformations.add(
          new BlurTransformation((int) options.getBlurRadius(), options.getBlurSampling()));
    }
    if (options.getScaleType() != null) {
      if (options.getImageView() != null) {
        // The view's own scale type is set as well, so view scaling matches the transformation
        // chosen below.
        options.getImageView().setScaleType(options.getScaleType());
      }

      // Scale types not listed here, such as CENTER and MATRIX, add no transformation.
      switch (options.getScaleType()) {
        case CENTER_CROP:
          transformations.add(new CenterCrop());
          break;
        case FIT_CENTER:
        case FIT_START:
        case FIT_END:
        case FIT_XY:
          transformations.add(new FitCenter());
          break;
        case CENTER_INSIDE:
          transformations.add(new CenterInside());
          break;
      }
    }

    if (options.isCircle()) {
      // A positive border width swaps the plain circle crop for the bordered one, so the two are
      // never applied together.
      if (options.getBorderWidth() > 0) {
        transformations.add(
            new CircleBorderTransformation(options.getBorderWidth(), options.getBorderColor()));
      } else {
        transformations.add(new CircleCrop());
      }
    }

    // 不要同时设置绝对圆角和相对圆角
    if (options.getCornerRadii() != null) {
      // Four equal radii become a single RoundedCorners, and only if they are positive: [8,8,8,8]
      // rounds by 8 while [0,0,0,0] adds nothing. Any difference, such as [8,8,0,0], uses
      // per-corner rounding, with the array read as top-left, top-right, bottom-right,
      // bottom-left. The array needs at least four entries.
      if (options.getCornerRadii()[0] == options.getCornerRadii()[1]
          && options.getCornerRadii()[0] == options.getCornerRadii()[2]
          && options.getCornerRadii()[0] == options
          .getCornerRadii()[3]) {
        if (options.getCornerRadii()[0] > 0) {
          transformations.add(new RoundedCorners((int) options.getCornerRadii()[0]));
        }
      } else {
        transformations
            .add(new GranularRoundedCorners(options.getCornerRadii()[0],
                options.getCornerRadii()[1], options.getCornerRadii()[2],
                options.getCornerRadii()[3]));
      }
    } else if (options.getCornerRadius() > 0) {
      transformations.add(new RoundedCorners((int) options.getCornerRadius()));
    }

    if (options.getTransformations() != null) {
      transformations.addAll(options.getTransformations());
    }

    if (transformations.size() > 0) {
      request = request.transform(new com.bumptech.glide.load.MultiTransformation(transformations));
    }

    // Config
    if (options.getBitmapConfig() != null) {
      // Only RGB_565 selects the smaller format; every other non-null config decodes as ARGB_8888.
      if (options.getBitmapConfig() == Bitmap.Config.RGB_565) {
        request = request.format(DecodeFormat.PREFER_RGB_565);
      } else {
        request = request.format(DecodeFormat.PREFER_ARGB_8888);
      }
    }

    return request;
  }

  private com.bumptech.glide.request.RequestOptions applySize(@NonNull ImageLoadOptions options,
      com.bumptech.glide.request.RequestOptions request) {
    // Both dimensions must be positive for an exact size; 200×0 does not qualify.
    if (options.getWidth() > 0 && options.getHeight() > 0) {
      request = request.override(options.getWidth(), options.getHeight());
    } else if (options.getWidth() < 0 || options.getHeight() < 0
        || options.getImageView() == null) {
      // 尺寸为负或没有目标view时按原图尺寸加载
      request = request.override(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    return request;
  }

  private com.bumptech.glide.request.RequestOptions applyPlaceholders(
      @NonNull ImageLoadOptions options,
      com.bumptech.glide.request.RequestOptions request) {
    // Placeholder
    if (options.getPlaceholderDrawable() != null) {
      // The resource-id placeholder is applied after the drawable, so when both are set the
      // resource id wins.
      request = request.placeholder(options.getPlaceholderDrawable());
    }
    if (options.getPlaceholderResId() != Integer.MIN_VALUE) {
      request = request.placeholder(options.getPlaceholderResId());
    }

    // Error holder
    if (options.getErrorDrawable() != null) {
      request = request.error(options.getErrorDrawable());
    }
    // Integer.MIN_VALUE marks an unset error resource, matching the placeholder check above.
    if (options.getErrorResId() != Integer.MIN_VALUE) {
      request = request.error(options.getErrorResId());
    }

    return request;
  }

  @NonNull
  private com.bumptech.glide.request.RequestOptions createBaseOptions(
      @NonNull final ImageLoadOptions options) {
    com.bumptech.glide.request.RequestOptions requestOptions =
        com.bumptech.glide.request.RequestOptions
        .skipMemoryCacheOf(options.isSkipMemoryCache());

    // 磁盘缓存策略
    if (options.getDiskCacheStrategy() != 0) {
      switch (options.getDiskCacheStrategy()) {
        case 1:
          requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
          break;
        case 2:
          requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
          break;
        case 3:
          requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
          break;
        case 4:
          requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
          break;
        default:
          break;
      }
    }

    return requestOptions;
  }

}
