/*
 * Adds findView and findViewById, both going through the cached getView, and setters that return
 * this as BaseViewHolder2 so chained calls keep this type.
 */
package com.jd.dh.app.widgets.recycler.holder;

import android.view.View;

import androidx.annotation.IdRes;

import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder;

/**
 * BaseQuickAdapter2 及其条目绑定者使用的 ViewHolder
 */
public class BaseViewHolder2 extends BaseViewHolder {

    public BaseViewHolder2(View view) {
        super(view);
    }

    public <T extends View> T findView(@IdRes int viewId) {
        return getView(viewId);
    }

    public <T extends View> T findViewById(@IdRes int viewId) {
        return getView(viewId);
    }

    /**
     * Does what setBackgroundRes does, returning this as BaseViewHolder2.
     */
    public BaseViewHolder2 setBackgroundResource(@IdRes int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    /**
     * false 时为 GONE
     */
    public BaseViewHolder2 setViewVisible(@IdRes int viewId, boolean visible) {
        setVisible(viewId, visible);
        return this;
    }
}
