package com.jd.dh.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.jd.dh.app.ui.BaseToolbarActivity;

/**
 * Toolbar activity that starts screens for a result and hands a successful result to the callback
 * given with the request.
 */
public abstract class BaseForResultActivity extends BaseToolbarActivity {

    /**
     * Callbacks here fire only on RESULT_OK with non-null data; the handlers below get every
     * result. Both maps live in memory only, so a result arriving after the activity is recreated
     * finds no entry.
     */
    private final SparseArray<OnResultCallback> resultCallbacks = new SparseArray<>();

    private final SparseArray<ResultHandler> resultHandlers = new SparseArray<>();
    /**
     * Codes from 0x7000 up to 0xffff leave 36864 requests within the 16 bits an activity result
     * carries. This counter is not masked, unlike the code in startForResult.
     */
    private int nextRequestCode = 0x7000;

    public interface OnResultCallback {
        void onResult(Intent data);
    }

    /** Gets every result of the request, whatever its code. */
    public interface ResultHandler {
        void onResult(int resultCode, Intent data);
    }

    /** Gets only a successful result with data. */
    public interface SuccessResultHandler extends OnResultCallback {
    }

    /** Starts the screen with a request code of its own and hands its result to the handler. */
    public void startActivityForResult(Intent intent, ResultHandler handler) {
        int requestCode = nextRequestCode++;
        resultHandlers.put(requestCode, handler);
        startActivityForResult(intent, requestCode);
    }

    /** A negative request code takes one of its own. */
    public void startActivityForResult(Intent intent, int requestCode, SuccessResultHandler handler) {
        // A code of 0 or more is used as given; only a negative one draws from the counter.
        startForResult(intent, requestCode < 0 ? nextRequestCode++ : requestCode, handler);
    }

    public abstract int getLayoutContentId();

    public abstract void init(@Nullable Bundle savedInstanceState);

    protected abstract boolean isCanGoBack();

    protected abstract int toolbarTitleRes();

    @Override
    public int getLayoutResId() {
        return getLayoutContentId();
    }

    @Override
    public void initContent(@Nullable Bundle savedInstanceState) {
        init(savedInstanceState);
    }

    @Override
    protected boolean isBackEnabled() {
        return isCanGoBack();
    }

    @Override
    protected int getTitleResId() {
        return toolbarTitleRes();
    }

    /** The request code is kept to its lower 16 bits, the only ones an activity result carries back. */
    public void startForResult(Intent intent, int requestCode, OnResultCallback callback) {
        // For example 0x17001 is stored and started as 0x7001, so the lookup in onActivityResult
        // finds it.
        requestCode &= 0xffff;
        resultCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each entry is removed when its result arrives, so a handler fires at most once per
        // request.
        ResultHandler handler = resultHandlers.get(requestCode);
        resultHandlers.remove(requestCode);
        if (handler != null) {
            handler.onResult(resultCode, data);
        }
        // This runs after the handler, so a code present in both maps reaches both.
        OnResultCallback callback = resultCallbacks.get(requestCode);
        resultCallbacks.remove(requestCode);
        if (callback != null && resultCode == RESULT_OK && data != null) {
            callback.onResult(data);
        }
    }
}
