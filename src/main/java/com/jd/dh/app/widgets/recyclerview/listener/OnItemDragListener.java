/*
 * Callbacks for dragging a RecyclerView item: start, end, and each move from a source position to
 * a target.
 */
package com.jd.dh.app.widgets.recyclerview.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemDragListener {

    public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos);
    public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);
    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos);
}
