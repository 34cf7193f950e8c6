/*
 * Reports whether the current device model is supported; the check shown returns true for every
 * model.
 */
package com.jd.dh.base.bar;

import android.os.Build;

/**
 * 兼容不支持全屏手机 无刘海屏手机 收集
 */
public class SupportPhoneUtils {

    public static boolean isSupport() {

        String model = Build.MODEL.trim();
        if("MIX 2".equals(model)){
        }
        return true;
    }
}
