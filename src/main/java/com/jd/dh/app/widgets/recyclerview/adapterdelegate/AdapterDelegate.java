/*
 * One row kind in a delegate-based adapter: isForViewType tells whether the row at a position of
 * the whole data is this kind, onCreateViewHolder builds its holder and onBindViewHolder fills it.
 */
package com.jd.dh.app.widgets.recyclerview.adapterdelegate;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 负责一种条目类型的创建与绑定，由 AdapterDelegatesManager 按注册顺序询问
 */
public abstract class AdapterDelegate<T> {

    protected abstract boolean isForViewType(@NonNull T items, int position);

    @NonNull
    protected abstract RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent);

    /**
     * AdapterDelegatesManager passes an empty payload list.
     */
    protected abstract void onBindViewHolder(@NonNull T items, int position,
                                             @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads);
}
