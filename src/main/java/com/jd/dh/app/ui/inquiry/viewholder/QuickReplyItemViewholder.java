/*
 * Holds one quick reply row: it inflates item_quick_reply_view and exposes its title and count
 * text, selection container, checkbox and move container as public fields for an adapter to bind.
 */
package com.jd.dh.app.ui.inquiry.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder;
import com.jd.yz.R;

/**
 * 快捷回复列表
 */

public class QuickReplyItemViewholder extends BaseViewHolder {

    public TextView tvReplyTitle;
    public TextView tvReplyNum;
    public LinearLayout llSelected;
    public CheckBox cbGroupCheck;
    public LinearLayout llMovePosition;

    public QuickReplyItemViewholder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quick_reply_view, parent, false));
        tvReplyTitle = (TextView) getView(R.id.tv_reply_title);
        // tvReplyNum is bound to tv_reply and cbGroupCheck to iv_group_check; the field names
        // differ from the ids.
        tvReplyNum = (TextView) getView(R.id.tv_reply);
        llSelected = (LinearLayout) getView(R.id.ll_selected);
        cbGroupCheck = (CheckBox) getView(R.id.iv_group_check);
        llMovePosition = (LinearLayout) getView(R.id.ll_move);
    }
}
