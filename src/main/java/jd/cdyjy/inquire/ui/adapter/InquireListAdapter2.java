/*
 * Extends InquireListAdapter with two mutators of its InquireBean list. setReadState sets one
 * item's read flag and refreshes that row. updateCountdown moves each running countdown forward by
 * 5000 ms, then either broadcasts an overtime event or redraws the list on the UI thread.
 */
package jd.cdyjy.inquire.ui.adapter;

import android.app.Activity;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.utils.DateUtil;

import jd.cdyjy.inquire.broadcast.InquireBroadcasts;

/**
 * 问诊列表UI适配器
 */
public class InquireListAdapter2 extends InquireListAdapter {

    public InquireListAdapter2(Context context,RecyclerView recyclerView) {
        super(context,recyclerView);
    }

    //设置已读状态
    public void setReadState(int itemPosition, boolean isRead) {
        // A null list, or an index outside 0..size-1, is ignored.
        if(data==null||data.size()<=itemPosition||itemPosition<0){
            return;
        }
        InquireBean inquire = data.get(itemPosition);

        if (inquire != null) {
            if (isRead) {
                inquire.setIsRead(1);
            } else {
                inquire.setIsRead(0);
            }
            refreshItem(itemPosition);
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
            // A left time of zero or less, on an item not yet marked over, restarts from the full
            // timeout. A 600000 ms timeout becomes 595000.
            if (bean.getLeftTime() > 0) {
                bean.setLeftTime(bean.getLeftTime() - 5000L);
            } else {
                bean.setLeftTime(bean.getTimeout() - 5000L);
            }

            long leftTime = bean.getLeftTime();
            if (leftTime <= 0) {
                bean.setTimeoutOver(true);
                isChanged = true;
                // The first item that runs out ends the loop, so items after it skip this tick,
                // and the broadcast replaces the list refresh. For example, 7000 ms left becomes
                // 2000, then -3000 on the next call, which marks the item over.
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
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyChanged();
                }
            });
        }
    }
}
