/*
 * Keeps the adapter an item binder belongs to. bind calls bindItem, which calls convert, which
 * does nothing, so a subclass may override any one of the three.
 */
package com.jd.dh.app.widgets.recycler.binder;

import com.jd.dh.app.widgets.adapter.BaseQuickAdapter2;
import com.jd.dh.app.widgets.recycler.holder.BaseViewHolder2;

/**
 * 多类型列表中绑定一种条目的对象，由 ReflectiveMultiTypeAdapter 反射创建，
 * 子类需要一个以 adapter 为唯一参数的构造方法，并重写 bind、bindItem 或 convert。
 */
public abstract class BaseItemBinder<A extends BaseQuickAdapter2, VH extends BaseViewHolder2, T> {

    private final A adapter;

    public BaseItemBinder(A adapter) {
        this.adapter = adapter;
    }

    public A getAdapter() {
        return adapter;
    }

    /**
     * An override of bind or bindItem that skips super stops the chain there.
     */
    public void bind(VH holder, T item, int position, boolean flag) {
        bindItem(holder, item, position, flag);
    }

    public void bindItem(VH holder, T item, int position, boolean flag) {
        convert(holder, item, position, flag);
    }

    public void convert(VH holder, T item, int position, boolean flag) {
    }
}
