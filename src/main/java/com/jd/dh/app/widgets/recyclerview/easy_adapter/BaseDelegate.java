/*
 * Base Delegate that inflates layoutId() into a VH without attaching it, and passes each bind to
 * onRender with the item cast to T.
 */
package com.jd.dh.app.widgets.recyclerview.easy_adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * 事件代理基类
 */
public abstract class BaseDelegate<T extends ListItem> implements Delegate {

    @Override
    public VH onCreateViewHolder(ViewGroup parent) {
        return new VH(LayoutInflater.from(parent.getContext())
                .inflate(layoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, ListItem data, List payloads) {
        // The cast is unchecked, so the matcher paired with this delegate must accept only T
        // items.
        onRender(holder, (T) data, payloads);
    }

    public abstract void onRender(VH holder, T data, List<Bundle> payloads);

}
