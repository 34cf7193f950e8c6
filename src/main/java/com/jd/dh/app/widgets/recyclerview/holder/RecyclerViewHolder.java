/*
 * Base for the per-type binders of BaseMultiItemQuickAdapter: it keeps the adapter and asks
 * subclasses to fill a row's holder in convert.
 */
package com.jd.dh.app.widgets.recyclerview.holder;

import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter;

/**
 * 多类型列表中一种条目的绑定者，由 BaseMultiItemQuickAdapter 按注册的类创建
 */
public abstract class RecyclerViewHolder<A extends BaseQuickAdapter, VH extends BaseViewHolder, T> {

    private final A adapter;

    /**
     * BaseMultiItemQuickAdapter looks for a one-argument constructor like this one that takes the
     * adapter, so a subclass must keep one.
     */
    public RecyclerViewHolder(A adapter) {
        this.adapter = adapter;
    }

    public A getAdapter() {
        return adapter;
    }

    public abstract void convert(VH holder, T data, int position, boolean isScrolling);
}
