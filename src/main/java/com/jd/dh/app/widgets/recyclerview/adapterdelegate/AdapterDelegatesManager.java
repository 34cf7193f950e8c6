/*
 * Routes an adapter's view-type, create and bind calls to its delegates. Delegates can only be
 * appended, so type numbers already handed out keep pointing at the same delegate.
 */
package com.jd.dh.app.widgets.recyclerview.adapterdelegate;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 按添加顺序管理 AdapterDelegate，view type 即 delegate 的序号
 */
public class AdapterDelegatesManager<T> {

    private final List<AdapterDelegate<T>> delegates = new ArrayList<>();

    public AdapterDelegatesManager<T> addDelegate(@NonNull AdapterDelegate<T> delegate) {
        delegates.add(delegate);
        return this;
    }

    public int getItemViewType(@NonNull T items, int position) {
        // The first match wins. With delegates A and B both claiming position 3, the type is 0 and
        // A handles it. With no match, an exception is thrown.
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForViewType(items, position)) {
                return i;
            }
        }
        throw new IllegalStateException("No AdapterDelegate added that matches position " + position);
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return getDelegate(viewType).onCreateViewHolder(parent);
    }

    public void onBindViewHolder(@NonNull T items, int position, @NonNull RecyclerView.ViewHolder holder) {
        // Uses the holder's stored view type instead of asking isForViewType again, so the
        // delegate that created the holder also binds it.
        getDelegate(holder.getItemViewType()).onBindViewHolder(items, position, holder,
                Collections.<Object>emptyList());
    }

    private AdapterDelegate<T> getDelegate(int viewType) {
        if (viewType < 0 || viewType >= delegates.size()) {
            throw new IllegalStateException("No AdapterDelegate added for view type " + viewType);
        }
        return delegates.get(viewType);
    }
}
