/*
 * Renders a chat history list in a RecyclerView and picks one of three row layouts for each
 * message from the message body's type string. getItemViewType turns the type into a small
 * integer, and onCreateViewHolder inflates the matching layout and lets the holder set itself up
 * with the context. onBindViewHolder then hands the message at that position to the holder's
 * bindViewHolder. The constructor's list is kept by reference and read directly for the count, the
 * type and binding, so changes to it show only after the adapter is notified.
 */
package com.jd.dh.app.ui.inquiry.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jd.dh.app.Bean.ChattingHistoryEntity;
import com.jd.dh.app.ui.inquiry.adapter.vh.HistoryViewHolder;
import com.jd.dh.app.ui.inquiry.adapter.vh.ImageHistoryVH;
import com.jd.dh.app.ui.inquiry.adapter.vh.TextHistoryVH;
import com.jd.dh.app.ui.inquiry.adapter.vh.VoiceHistoryVH;
import com.jd.yz.R;

import java.util.List;

/**
 * an adapter for chat history fragment.
 */

public class ChattingHistoryAdapter extends RecyclerView.Adapter<HistoryViewHolder> {
    /**
     * Every callback reads this list, and it must be non-null because getItemCount calls size on
     * it.
     */
    private List<ChattingHistoryEntity> msgList;

    public ChattingHistoryAdapter(List<ChattingHistoryEntity> msgList) {
        this.msgList = msgList;
    }

    @Override
    public int getItemCount() {
        return msgList.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Any type other than image or voice, text included, maps to 1, so unknown message types
        // use the text layout; for example "voice" gives 3 and "file" gives 1.
        switch (msgList.get(position).body.type) {
            case "image":
                viewType = 2;
                break;
            case "voice":
                viewType = 3;
                break;
            case "text":
            default:
                viewType = 1;
        }
        return viewType;
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HistoryViewHolder holder = null;
        // The ids 1, 2 and 3 handled here must stay in step with the values getItemViewType
        // returns.
        switch (viewType) {
            case 1:
                TextHistoryVH textVH = new TextHistoryVH(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_chat_history_text, parent, false));
                holder = textVH;
                textVH.createViewHolder(parent.getContext());
                break;
            case 2:
                ImageHistoryVH imageVH = new ImageHistoryVH(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_chat_history_image, parent, false));
                holder = imageVH;
                imageVH.createViewHolder(parent.getContext());
                break;
            case 3:
                VoiceHistoryVH voiceVH = new VoiceHistoryVH(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_chat_history_voice, parent, false));
                holder = voiceVH;
                voiceVH.createViewHolder(parent.getContext());
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        holder.bindViewHolder(holder.itemView.getContext(), msgList.get(position));
    }
}
