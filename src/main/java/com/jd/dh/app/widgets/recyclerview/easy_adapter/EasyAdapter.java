/*
 * Adapts a list of ListItem objects to a RecyclerView by sending each item to a Delegate chosen
 * through a ViewTypeMatcher. Callers register delegates with addDelegate, attach with initialize,
 * then push data through refresh. An AsyncListDiffer compares each new list with the current one
 * using the items' own equality and payload methods. View types are registration indexes, and
 * binding looks the delegate up again by the holder's type.
 */
package com.jd.dh.app.widgets.recyclerview.easy_adapter;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import com.jd.dh.app.DoctorHelperApplication;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * use example
 * new EasyAdapter(recyclerview)
 *                .addDelegate(doctorViewTypeMatcher, yzDoctorDetailListDoctorDelegate)
 *                .addDelegate(titleViewTypeMatcher, yzDoctorDetailListTitleDelegate)
 *                .initialize();
 */
@SuppressWarnings("unchecked")
public class EasyAdapter extends RecyclerView.Adapter<VH> {

    private RecyclerView recyclerView;

    private EasyAdapter() {
    }

    private List<BindMap> bindMaps = new ArrayList<>();

    public EasyAdapter(RecyclerView rv) {
        this.recyclerView = rv;
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Matchers are tried in registration order and the first match wins; an item no matcher
        // accepts gets -1, which no BindMap carries, so onCreateViewHolder then throws.
        for (BindMap bm : bindMaps) {
            if (bm.matcher.isViewTypeMatched(getItems().get(position))) return bm.type;
        }
        return -1;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BindMap bm = findFirstBindMap(viewType);
        if (bm == null || bm.delegate == null) {
            throw new IllegalArgumentException("ViewType "+viewType+" doesn't exist.");
        }
        return bm.delegate.onCreateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        BindMap bm = findFirstBindMap(holder.getItemViewType());
        if (bm == null || bm.delegate == null) {
            return;
        }
        bm.delegate.onBindViewHolder(holder, getItems().get(position), new ArrayList<>());
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position,
                                 @NonNull List<Object> payloads) {
        // Empty payloads mean a full rebind, where the superclass routes to the two-argument
        // method with a fresh empty list; non-empty payloads go to the delegate for a partial
        // update.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            BindMap bm = findFirstBindMap(holder.getItemViewType());
            if (bm == null || bm.delegate == null) {
                return;
            }
            bm.delegate.onBindViewHolder(holder, getItems().get(position), payloads);
        }
    }

    private List<ListItem> getItems() {
        return differ.getCurrentList();
    }

    private AsyncListDiffer<ListItem> differ = new AsyncListDiffer<ListItem>(this, new DiffUtil.ItemCallback<ListItem>() {

        @Override
        public boolean areItemsTheSame(@NonNull ListItem oldItem, @NonNull ListItem newItem) {
            return newItem.isItemSameTo(oldItem);
        }

        @Override
        public boolean areContentsTheSame(@NonNull ListItem oldItem, @NonNull ListItem newItem) {
            return newItem.isContentSameTo(oldItem);
        }

        @Nullable
        @Override
        public Object getChangePayload(@NonNull ListItem oldItem, @NonNull ListItem newItem) {
            // When the new item gives no Bundle, the default payload of null is returned, so the
            // change becomes a full rebind.
            Bundle payLoad = newItem.getChangedPayload(oldItem);
            return payLoad != null ? payLoad : super.getChangePayload(oldItem, newItem);
        }
    });

    private BindMap findFirstBindMap(int viewType) {
        for (BindMap bindMap : bindMaps) {
            if (bindMap.type == viewType) return bindMap;
        }
        return null;
    }

    public EasyAdapter addDelegate(ViewTypeMatcher matcher, Delegate delegate) {
        // The type is the list size before adding, so the first delegate gets 0 and the second 1;
        // nothing removes entries, so types stay unique.
        bindMaps.add(new BindMap(bindMaps.size(), matcher, delegate));
        return this;
    }

    public EasyAdapter initialize() {
        recyclerView.setAdapter(this);
        return this;
    }

    public void refresh(List<? extends ListItem> dataList) {
        // Copying gives each call a distinct instance, because AsyncListDiffer ignores a
        // submission that is the same instance it already holds; later edits to the caller's list
        // also stay out of the adapter.
        List<ListItem> list = new LinkedList<>(dataList);
        differ.submitList(list);
    }

    public void refreshAndScrollTo(List<? extends ListItem> dataList, final int position) {
        refresh(dataList);
        // The bounds check uses the new list's size, and the scroll runs as a later message on the
        // application's global handler instead of during this call.
        if (position >= 0 && position < dataList.size()) {
            DoctorHelperApplication.globalUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.scrollToPosition(position);
                }
            });
        }
    }

}
