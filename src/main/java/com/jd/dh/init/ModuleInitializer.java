package com.jd.dh.init;

import android.app.Application;

import com.jd.dh.model_common.CommonInitHelper;

/**
 * Start-up of the shared modules, once network and context are set up.
 */
public class ModuleInitializer {

    public static void init(Application application) {
        // Only the toast is set up here; it needs the application context.
        CommonInitHelper.initToast(application);
    }
}
