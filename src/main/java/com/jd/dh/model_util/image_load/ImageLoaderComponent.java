package com.jd.dh.model_util.image_load;

import android.content.Context;

/**
 * 图片加载组件的生命周期函数，主要管理图片加载库的生命周期
 */
public interface ImageLoaderComponent {

  /**
   * 发起图片加载请求
   *
   * @param options 加载参数
   */
  void loadImage(ImageLoadOptions options);

  /**
   * 重新开始加载图片
   *
   * @param context Android Context
   */
  void resumeRequests(Context context);

  /**
   * 停止所有加载中的图片请求
   *
   * @param context Android Context
   */
  void pauseRequests(Context context);

  /**
   * Clear Memory
   *
   * @param context Android Context
   */
  void clearMemory(Context context);

  /**
   * Clear Disk Cache
   *
   * @param context Android Context
   */
  void clearDiskCache(Context context);

  /**
   * 清理指定等级的内存
   *
   * @param context Android context
   * @param level 根据 ComponentCallbacks2清理资源
   */
  void trimMemory(Context context, int level);

  /**
   * Clear Memory when OOM
   *
   * @param context Android Context
   */
  void releaseOnLowMemory(Context context);

}
