package com.jd.dh.base.util;

import com.jd.dh.base.utils.ToastUtil;

/**
 * Shows a short message in the app's toast.
 */
public class Toaster {

    public static void show(String msg) {
        // The message goes to ToastUtil as given, with no null check here.
        ToastUtil.show(msg);
    }
}
