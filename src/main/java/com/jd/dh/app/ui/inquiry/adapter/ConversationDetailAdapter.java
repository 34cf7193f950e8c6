/*
 * Shows the messages of a past conversation and sends view type lookup, holder creation and
 * binding through an AdapterDelegatesManager holding a text delegate and an image delegate. Each
 * call passes the whole data list and a position, so the delegates choose and bind rows from the
 * shared list.
 */
package com.jd.dh.app.ui.inquiry.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import com.jd.dh.app.api.inquiry.JMessage;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseFetchLoadAdapter;
import com.jd.dh.app.widgets.recyclerview.adapterdelegate.AdapterDelegatesManager;
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder;

import java.util.List;

/**
 * 历史对话MessageAdapter
 */

public class ConversationDetailAdapter extends BaseFetchLoadAdapter<JMessage, BaseViewHolder> {
    AdapterDelegatesManager<List<JMessage>> manager;

    public ConversationDetailAdapter(RecyclerView view, List<JMessage> orders) {
        super(view, 0, orders);
        manager = new AdapterDelegatesManager<>();
        // Both delegates are built with mContext from the base class.
        manager.addDelegate(new JMessageTextAdapterDelegate(mContext));
        manager.addDelegate(new JMessageImgAdapterDelegate(mContext));
    }

    @Override
    protected void convert(final BaseViewHolder helper, JMessage item, int position, boolean isScrolling) {
        // Binding goes through the manager with mData and the position rather than the item
        // argument.
        manager.onBindViewHolder(mData, position, helper);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return manager.getItemViewType(mData, position);
    }


    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return (BaseViewHolder) manager.onCreateViewHolder(parent, viewType);
    }
}
