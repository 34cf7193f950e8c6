/*
 * Callback invoked to begin dragging the given RecyclerView holder.
 */
package com.jd.dh.app.widgets.recyclerview.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemDragListener {
    void onStartDrags(RecyclerView.ViewHolder holder);
}
