/*
 * Drives the row of message-type choices on the mass message screen: each PdMassMsgTypeEntity
 * becomes a row with a title and icon, and taps go to an OnMassMsgListener. Three setters replace
 * the list and set the mode: setSearchTypes turns on select mode, setEditableTypes turns on edit
 * mode, and setMsgTypes turns both off. The row at position 3 acts as the add or edit action for
 * the current mode, and every other row reports its position as a selection.
 */
package com.jd.dh.app.ui.massmsg.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.app.Bean.PdMassMsgTypeEntity;
import com.jd.yz.R;

import java.util.List;

/**
 * 群发聊天消息类型选择适配器
 */

public class PdMassMsgChooseBarAdapter extends RecyclerView.Adapter {


    /**
     * Receives the three outcomes of a tap: a type chosen by position, the add action in select
     * mode, or the edit action in edit mode.
     */
    public interface OnMassMsgListener {
        public void onTypeSelected(int position);
        public void onAddClicked();
        public void onEditClicked();
    }

    private List<PdMassMsgTypeEntity> msgTypes;
    private OnMassMsgListener listener;
    /**
     * The setters keep at most one of these two flags true. The click handlers read them at tap
     * time, so the mode in force when the tap happens decides the action.
     */
    private boolean isSelectMode;
    private boolean isEditMode;
    Activity activity;

    public PdMassMsgChooseBarAdapter(Context context) {
        // The context must be an Activity; any other Context throws ClassCastException here.
        activity = (Activity)context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    public ChooseBarViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity)
                .inflate(R.layout.item_msg_choose_bar, parent, false);

        return new ChooseBarViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ChooseBarViewHolder) holder, position);
    }

    public void bindItem(ChooseBarViewHolder holder, final int position) {
        holder.title.setText(msgTypes.get(position).msgTypeName);
        holder.icon.setImageResource(msgTypes.get(position).imgId);

        // A click handler is attached only if a listener was set when the row was bound, so
        // setOnMassMsgListener should be called before data is set.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the fourth item triggers the action of the current mode
                    if (position == 3) {
                        // With neither mode on, which is the state after setMsgTypes, a tap on
                        // position 3 does nothing.
                        if (isEditMode) {
                            listener.onEditClicked();
                        } else if (isSelectMode) {
                            listener.onAddClicked();
                        }
                    } else {
                        listener.onTypeSelected(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Before any setter runs, the list is null and the bar shows zero rows.
        return msgTypes==null? 0: msgTypes.size();
    }

    public void setSearchTypes(List<PdMassMsgTypeEntity> data) {
        msgTypes = data;
        notifyDataSetChanged();
        // The flags are set after notifyDataSetChanged, but the rows rebind later and the handlers
        // read the flags only on tap, so the new mode still applies.
        isSelectMode = true;
        isEditMode = false;
    }

    public void setEditableTypes(List<PdMassMsgTypeEntity> data) {
        msgTypes = data;
        isEditMode = true;
        isSelectMode = false;
        notifyDataSetChanged();
    }

    public void setMsgTypes(List<PdMassMsgTypeEntity> data) {
        msgTypes = data;
        notifyDataSetChanged();
        isSelectMode = false;
        isEditMode = false;
    }

    /**
     * The adapter keeps the caller's list rather than a copy, so clear() also empties the list
     * that was passed to the setter.
     */
    public void clearMsgTypes() {
        if (msgTypes != null) {
            msgTypes.clear();
            notifyDataSetChanged();
        }
    }

    public void setOnMassMsgListener(OnMassMsgListener listener) {
        this.listener = listener;
    }

    class ChooseBarViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView icon;

        public ChooseBarViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.mass_msg_choose_bar_title);
            icon = itemView.findViewById(R.id.mass_msg_choose_bar_img);
        }
    }
}
