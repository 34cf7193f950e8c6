/*
 * Fills the receiver list shown inside a dialog. setNewData replaces the adapter's own list and
 * triggers a full refresh. onCreateViewHolder inflates one item row per holder. onBindViewHolder
 * passes the entity at the given position to the holder, which writes the name, sex and age text.
 */
package com.jd.dh.app.ui.massmsg.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.dh.app.Bean.PdPatientMsgReceiverEntity;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发送记录人员列表Adapter
 */
public class PdMsgReceiverAdapter extends RecyclerView.Adapter<PdMsgReceiverAdapter.ReceiverItemHolder> {
    /**
     * The adapter owns this list and never replaces it; setNewData copies the caller's element
     * references into it.
     */
    private List<PdPatientMsgReceiverEntity> mItems = new ArrayList<>();

    @NonNull
    @Override
    public ReceiverItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mass_msg_receiver_dlg, parent, false);
        return new ReceiverItemHolder(view);
    }

    /**
     * notifyDataSetChanged rebinds every row; passing an empty list leaves the dialog with no
     * rows.
     */
    public void setNewData(List<PdPatientMsgReceiverEntity> list) {
        if (!mItems.isEmpty()) {
            mItems.clear();
        }
        mItems.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ReceiverItemHolder holder, int position) {
        PdPatientMsgReceiverEntity item = mItems.get(position);
        holder.bindData2View(item);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    class ReceiverItemHolder extends RecyclerView.ViewHolder {
        private TextView mReceiverName;
        private TextView mReceiverAge;
        private TextView mReceiverSex;
        private Context mContext;

        /**
         * The views are looked up once per holder here and then reused on every bind.
         */
        public ReceiverItemHolder(View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            mReceiverName = (TextView) itemView.findViewById(R.id.msg_receiver_name);
            mReceiverAge = (TextView) itemView.findViewById(R.id.msg_receiver_age);
            mReceiverSex = (TextView) itemView.findViewById(R.id.msg_receiver_sex);
        }

        public void bindData2View(PdPatientMsgReceiverEntity item) {
            mReceiverName.setText(item.receiverName);
            // Only a sex value of 1 shows "男"; every other value, including 0, shows "女".
            mReceiverSex.setText(item.sex == 1 ? "男" : "女");
            mReceiverAge.setText(item.ageStr);
        }
    }
}
