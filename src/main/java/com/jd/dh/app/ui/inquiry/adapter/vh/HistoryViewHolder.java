/*
 * Base for chat history rows: subclasses find their views in the constructor, createViewHolder
 * attaches any click handling and returns the holder, and bindViewHolder fills it from one
 * ChattingHistoryEntity.
 */
package com.jd.dh.app.ui.inquiry.adapter.vh;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.jd.dh.app.Bean.ChattingHistoryEntity;

public abstract class HistoryViewHolder extends RecyclerView.ViewHolder {

    /**
     * Package-private, so only holders in this package can extend it.
     */
    HistoryViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 创建viewholder
     */
    public abstract HistoryViewHolder createViewHolder(Context context);

    /**
     * 设置viewholder
     */
    public abstract void bindViewHolder(Context context, ChattingHistoryEntity historyItem);
}
