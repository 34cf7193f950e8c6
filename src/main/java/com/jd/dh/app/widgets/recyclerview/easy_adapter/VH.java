/*
 * A concrete ViewHolder, since RecyclerView.ViewHolder is abstract; it adds nothing to the row
 * view.
 */
package com.jd.dh.app.widgets.recyclerview.easy_adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * EasyAdapter 的 ViewHolder
 */
public class VH extends RecyclerView.ViewHolder {

    public VH(View itemView) {
        super(itemView);
    }
}
