/*
 * Adapter base for ButterKnife holders. It takes a LayoutInflater from the given context for
 * subclasses that create rows, and binds each position by passing the item at that index to the
 * holder's bindData.
 */
package com.jd.andcomm.ui.recyclerview.butterknife;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;

import com.jd.andcomm.ui.recyclerview.RecyclerArrayAdapter;

import java.util.List;

public abstract class RecyclerArrayAdapterBN<T, VH extends ButterKnifeViewHolder<T>> extends RecyclerArrayAdapter<T,VH> {
    protected LayoutInflater layoutInflater;
    public RecyclerArrayAdapterBN(@NonNull List<T> dataList, Context context) {
        super(dataList, context);

        // The context must be non-null here, although the base constructor only stores it.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void onBindViewHolder(VH holder, int position) {
        holder.bindData(dataList.get(position));
    }
}
