/*
 * Callback reporting an item moved from one position to another.
 */
package com.jd.dh.app.widgets.recyclerview.listener;

public interface ItemTouchMoveListener {
    void onItemMove(int srcPosition, int targetPosition);
}
