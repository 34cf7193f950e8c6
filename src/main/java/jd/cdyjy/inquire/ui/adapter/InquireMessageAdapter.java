/*
 * Extends InquireListAdapter with partial row refreshes for new chat messages, plus the same
 * countdown step as InquireListAdapter2. The parent bind always runs first. When payloads are
 * present, the first one is read as a Bundle of unread count, content, author, time and state, and
 * only the row's message area is redrawn from it. updateCountdown lowers each running
 * InquireBean's left time by 5000 ms, then either broadcasts an overtime event or posts
 * notifyChanged to the UI thread.
 */
package jd.cdyjy.inquire.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.utils.DateUtil;
import com.jd.dh.app.widgets.recycler.holder.BaseViewHolder2;
import com.jd.yz.R;

import java.util.Date;
import java.util.List;

import jd.cdyjy.inquire.broadcast.InquireBroadcasts;
import jd.cdyjy.inquire.util.DateTimeUtils;
import jd.cdyjy.inquire.util.StringUtils;

/**
 * 问诊列表消息UI适配器
 */
public class InquireMessageAdapter extends InquireListAdapter {

    public InquireMessageAdapter(Context context,RecyclerView recyclerView) {
        super(context,recyclerView);
    }

    public void iterateItems() {

        if (data != null) {
            int len = data.size();
            for (int i = 0; i < len; i++) {
                InquireBean inquire = data.get(i);

            }
        }
    }

    @Override
    public void bindViewHolder(BaseViewHolder2 holder, int position, List<Object> payloads) {
        super.bindViewHolder(holder, position, payloads);
        if (payloads != null && payloads.size() > 0) {
            int count;
            String msgContent;
            String remark;
            long dateTmMills;
            int state;
            // Only the first payload is used, and it must be a Bundle. Missing int keys fall back
            // to -1, and a missing dateTime falls back to 0.
            Bundle msgInfo = (Bundle) payloads.get(0);
            count = msgInfo.getInt("unreadNum", -1);
            msgContent = msgInfo.getString("content");
            remark = msgInfo.getString("author");
            dateTmMills = msgInfo.getLong("dateTime");
            state = msgInfo.getInt("state", -1);

            String datetime;//刷消息要刷时间
            datetime = DateTimeUtils.formatDoctorRecentChatDateTime2(
                    DateTimeUtils.date2String(new Date(dateTmMills)));
            // Each payload bind first resets the message area to shown and the split line to
            // hidden; the branches below change only what differs.
            holder.setVisible(R.id.message_layout, true);
            holder.setVisible(R.id.top_split_line_in_bottom_handle, false);

            // The unread count is forced to 0 when there is no message content. The badge shows
            // only for a positive count with state 0.
            if (count > 0 && TextUtils.isEmpty(msgContent)) {
                count = 0;
            }
            if (count > 0 && state == 0) {
                holder.setVisible(R.id.msg_count_tv, true);
                holder.setText(R.id.msg_count_tv, mContext.getString(R.string.unread_msg_count_template, StringUtils.formatMsgCountMore99(count)));//显示未读消息数字
            } else {
                holder.setVisible(R.id.msg_count_tv, false);
            }
            // With empty content, the message area is hidden and the split line is shown in its
            // place. Otherwise the text becomes the author, a full-width colon, then the content.
            if (TextUtils.isEmpty(msgContent)) {
                holder.setVisible(R.id.top_split_line_in_bottom_handle, true);
                holder.setVisible(R.id.message_layout, false);
            } else {
                //更换新消息的内容，时间
                holder.setText(R.id.lastMessage, remark + "：" + msgContent);
                holder.setText(R.id.msg_time, datetime);
            }

        }
    }

    /**
     * 刷新每个问诊条目的倒计时
     */
    public void updateCountdown() {
        boolean isChanged = false;
        for (InquireBean bean : data) {
            if (bean.isTimeoutOver()) {//对于已经超时的问诊，不处理
                continue;
            }
            // This is the same 5000 ms step as in InquireListAdapter2: 12000 ms left becomes 7000.
            // A non-positive value restarts from the timeout minus 5000.
            if (bean.getLeftTime() > 0) {
                bean.setLeftTime(bean.getLeftTime() - 5000L);
            } else {
                bean.setLeftTime(bean.getTimeout() - 5000L);
            }

            long leftTime = bean.getLeftTime();
            if (leftTime <= 0) {
                bean.setTimeoutOver(true);
                isChanged = true;
                // The loop stops at the first item that expires, leaving later items unchanged for
                // this call, and the broadcast is sent instead of a redraw.
                break;
            } else {
                // 剩余时间不足一天
                bean.setLessThan24Hour(leftTime < 86400000L);
                bean.setOverTime(DateUtil.leftTimeAutoShow(context, leftTime));
            }
        }

        if (isChanged) {
            InquireBroadcasts.sendWaitingInquireOvertime(context);
        } else {
            ((Activity) context).runOnUiThread( new Runnable() {
                @Override
                public void run() {
                    notifyChanged();
                }
            });
        }
    }
}
