package com.jd.andcomm.rx.schedulers;

import com.jd.andcomm.ext.rx.TransformUtils;

import rx.Observable;

/**
 * Scheduler transformers.
 */
public class RxSchedulers {

    /**
     * Work on the IO threads, results on the main thread.
     */
    public static <T> Observable.Transformer<T, T> ioToMain() {
        // Identical to RxTransformers.applySchedulers: a new transformer on each call.
        return TransformUtils.defaultSchedulers();
    }
}
