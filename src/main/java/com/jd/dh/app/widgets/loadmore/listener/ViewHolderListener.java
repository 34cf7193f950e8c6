/*
 * A callback that receives one RecyclerView view holder.
 */
package com.jd.dh.app.widgets.loadmore.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * view holder listener
 */

public interface ViewHolderListener {
    void onViewHolder(RecyclerView.ViewHolder viewHolder);
}
