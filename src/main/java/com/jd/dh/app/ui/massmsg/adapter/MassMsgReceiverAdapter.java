/*
 * Fills the receiver dialog opened from a mass message card, with one row per receiver showing
 * name, sex, age text and tag. The adapter keeps its own list, which setReceivers replaces and
 * then refreshes.
 */
package com.jd.dh.app.ui.massmsg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.app.Bean.PdPatientMsgReceiverEntity;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.List;

public class MassMsgReceiverAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty, so the dialog shows no rows until setReceivers is called, and the list is
     * never null.
     */
    private List<PdPatientMsgReceiverEntity> receivers = new ArrayList<>();

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because buildViewHolder only creates ReceiverViewHolder instances.
        bindReceiver((ReceiverViewHolder) holder, position);
    }

    @NonNull
    public ReceiverViewHolder buildViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mass_msg_receiver_dlg, parent, false);
        return new ReceiverViewHolder(v);
    }

    /**
     * Clears before adding so that a second call replaces the rows instead of appending
     * duplicates. A null argument would throw at addAll.
     */
    public void setReceivers(List<PdPatientMsgReceiverEntity> list) {
        if (!receivers.isEmpty()) {
            receivers.clear();
        }

        receivers.addAll(list);
        notifyDataSetChanged();
    }

    public void bindReceiver(@NonNull ReceiverViewHolder holder, int position) {
        holder.bindEntity(receivers.get(position));
    }

    @Override
    public int getItemCount() {
        return receivers.size();
    }

    class ReceiverViewHolder extends RecyclerView.ViewHolder {
        private Context context;
        private TextView nameView;
        private TextView ageView;
        private TextView sexView;
        private TextView remarkView;

        public ReceiverViewHolder(View view) {
            super(view);
            context = view.getContext();
            nameView = view.findViewById(R.id.msg_receiver_name);
            ageView = view.findViewById(R.id.msg_receiver_age);
            sexView = view.findViewById(R.id.msg_receiver_sex);
            remarkView = view.findViewById(R.id.msg_receiver_remark);
        }

        public void bindEntity(PdPatientMsgReceiverEntity receiver) {
            nameView.setText(receiver.receiverName);
            // Only 1 maps to "男"; any other value, including 0, shows "女".
            sexView.setText(receiver.sex == 1? "男" : "女");
            ageView.setText(receiver.ageStr);
            remarkView.setText(receiver.tag);
        }
    }
}
