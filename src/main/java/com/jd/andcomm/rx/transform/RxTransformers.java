package com.jd.andcomm.rx.transform;

import com.jd.andcomm.ext.rx.TransformUtils;

import rx.Observable;

/**
 * Observable transformers.
 */
public class RxTransformers {

    /**
     * Work on the IO threads, results on the main thread.
     */
    public static <T> Observable.Transformer<T, T> applySchedulers() {
        // Identical to RxSchedulers.ioToMain: a new transformer on each call.
        return TransformUtils.defaultSchedulers();
    }
}
