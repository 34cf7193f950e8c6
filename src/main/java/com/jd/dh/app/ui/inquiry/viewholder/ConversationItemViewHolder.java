/*
 * Holds one conversation list row: it inflates item_conversation and caches its five text views as
 * public fields for an adapter to fill on bind.
 */
package com.jd.dh.app.ui.inquiry.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder;
import com.jd.yz.R;

/**
 * 会话列表 RecyclerView holder
 */
public class ConversationItemViewHolder extends BaseViewHolder {

    public TextView name;
    public TextView sex;
    public TextView age;
    public TextView des;
    public TextView date;


    public ConversationItemViewHolder(ViewGroup parent) {
        // Inflates with attachToRoot false, so the RecyclerView adds the row itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversation, parent, false));
        name = (TextView) getView(R.id.item_conversation_name);
        sex = (TextView) getView(R.id.item_conversation_sex);
        age = (TextView) getView(R.id.item_conversation_age);
        des = (TextView) getView(R.id.item_conversation_des);
        date = (TextView) getView(R.id.item_conversation_date);

        setListener();
    }

    private void setListener(){

    }

}
