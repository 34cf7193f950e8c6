package com.jd.dh.app.widgets.recyclerview.easy_adapter;

import android.view.ViewGroup;

import java.util.List;

/**
 * Renders one view type for EasyAdapter; layoutId is inflated by BaseDelegate.
 */
public interface Delegate {

    int layoutId();

    /**
     * 创建 ViewHolder
     *
     * @param parent parent
     * @return VH
     */
    VH onCreateViewHolder(ViewGroup parent);

    /**
     * Payloads is empty on a full bind, and holds Bundles from getChangedPayload on a partial one.
     */
    void onBindViewHolder(VH holder, ListItem item, List<Object> payloads);

}
