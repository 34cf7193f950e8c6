/*
 * A callback that receives a start position and an item count.
 */
package com.jd.dh.app.widgets.loadmore.listener;

/**
 * item range listener
 */

public interface ItemRangeListener {
    void onItemRangeChanged(int positionStart, int itemCount);
}
