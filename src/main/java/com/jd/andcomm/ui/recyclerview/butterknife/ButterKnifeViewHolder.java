/*
 * RecyclerView view holder whose constructors bind the subclass's ButterKnife-annotated fields to
 * views in the row. They then store an optional click listener, which the one-argument constructor
 * sets to null. Subclasses fill their views from one item in bindData.
 */
package com.jd.andcomm.ui.recyclerview.butterknife;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.jd.andcomm.ui.recyclerview.OnRVClickListener;

public abstract class ButterKnifeViewHolder<T> extends RecyclerView.ViewHolder {

    protected OnRVClickListener onClickListener;

    public ButterKnifeViewHolder(View itemView, OnRVClickListener onClickListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        this.onClickListener = onClickListener;
    }

    public ButterKnifeViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.onClickListener = null;
    }

    public abstract void bindData(T data);
}
