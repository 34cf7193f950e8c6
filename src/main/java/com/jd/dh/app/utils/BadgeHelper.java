/*
 * Static entry points that forward badge clearing and badge count updates to BadgeUtils.INSTANCE.
 */
package com.jd.dh.app.utils;

import android.content.Context;

public class BadgeHelper {

  public static void clear(Context context) {
    BadgeUtils.INSTANCE.clear(context);
  }

  public static void setBadgeNum(Context context, int num) {
    BadgeUtils.INSTANCE.addBadger(context, num);
  }

}
