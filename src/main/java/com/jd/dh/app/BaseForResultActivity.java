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

    private final SparseArray<OnResultCallback> resultCallbacks = new SparseArray<>();

    public interface OnResultCallback {
        void onResult(Intent data);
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

    public void startForResult(Intent intent, int requestCode, OnResultCallback callback) {
        resultCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OnResultCallback callback = resultCallbacks.get(requestCode);
        resultCallbacks.remove(requestCode);
        if (callback != null && resultCode == RESULT_OK && data != null) {
            callback.onResult(data);
        }
    }
}
