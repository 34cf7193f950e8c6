/*
 * Callbacks for swiping a RecyclerView item: start, drawing during movement with offsets,
 * completed swipe, and view reset.
 */
package com.jd.dh.app.widgets.recyclerview.listener;

import android.graphics.Canvas;
import androidx.recyclerview.widget.RecyclerView;

public interface OnItemSwipeListener {
    public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos);
    public void clearView(RecyclerView.ViewHolder viewHolder, int pos);
    public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos);
    public void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive);
}
