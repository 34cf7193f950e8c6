/*
 * Singleton entry point that opens the add or edit prescription screens through a headless
 * PrescriptionProxyFragment attached to the caller's activity. Both methods look up the proxy by
 * one shared tag and create it if it is absent. They then switch to the main thread, attach it
 * synchronously if needed and forward the request with its listener. Because the proxy is reused
 * within an activity, the most recent call's listener is the one notified when the launched screen
 * returns RESULT_OK.
 */
package com.jd.dh.app.ui.prescription.common;

import android.support.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.HashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class PrescriptionManager {

    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile  PrescriptionManager instance = null;

    private PrescriptionManager() {}

    /**
     * One tag serves both flows, so add and edit share the same proxy fragment within an activity.
     */
    private String tag = "add_rp_proxy_fragment";
    public static @NonNull
    PrescriptionManager getInstance() {

        if (instance == null) {
            synchronized (PrescriptionManager.class) {
                if (instance == null) {
                    instance = new PrescriptionManager();
                }
            }
        }

        return instance;
    }

    /**
     * 新增处方
     */
    public void addRp(@NonNull final FragmentActivity activity, long rxId
    , String diagnosis, long doctorTitleId, RpAddListener listener) {



        final FragmentManager manager = activity.getSupportFragmentManager();
        Fragment fragment =
                manager.findFragmentByTag(tag);

        if (fragment == null) {
            fragment = PrescriptionProxyFragment.newInstance(activity);
        }

        // If a fragment of some other type is found under the tag, the call does nothing.
        if (fragment instanceof PrescriptionProxyFragment) {

            final Fragment finalFragment = fragment;
            // Posting through the main-thread scheduler lets callers invoke this from any thread.
            // commitNow has to run on the main thread, and it attaches the fragment before addRp
            // calls startActivityForResult, which needs an added fragment.
            Observable.just(null).observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            if (!finalFragment.isAdded()) {
                                manager.beginTransaction().add(finalFragment, tag).commitNow();
                            }
                            ((PrescriptionProxyFragment) (finalFragment)).addRp(rxId, diagnosis, doctorTitleId, listener);
                        }
                    });
        }
    }

    /**
     * 编辑处方
     */
    public void editRp(@NonNull final FragmentActivity activity, final HashMap<String, Object> map, RpEditListener listener) {

        final FragmentManager manager = activity.getSupportFragmentManager();
        Fragment fragment =
                manager.findFragmentByTag(tag);

        if (fragment == null) {
            fragment = PrescriptionProxyFragment.newInstance(activity);
        }

        if (fragment instanceof PrescriptionProxyFragment) {

            final Fragment finalFragment = fragment;
            Observable.just(null).observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            if (!finalFragment.isAdded()) {
                                manager.beginTransaction().add(finalFragment, tag).commitNow();
                            }
                            ((PrescriptionProxyFragment) (finalFragment)).editRp(map,listener);
                        }
                    });
        }
    }
}
