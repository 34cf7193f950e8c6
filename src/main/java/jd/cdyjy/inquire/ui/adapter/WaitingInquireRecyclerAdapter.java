/*
 * Extends the inquiry list adapter with per-row read flags and a countdown for inquiries waiting
 * to be accepted, working on the inherited mData and mAdapterContext.
 */
package jd.cdyjy.inquire.ui.adapter;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.utils.DateUtil;

import jd.cdyjy.inquire.broadcast.BCLocaLightweight;

public class WaitingInquireRecyclerAdapter extends InquireListRecyclerAdapter {
    public WaitingInquireRecyclerAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
    }

    public void updateItemReadStatus(int position, boolean isRead) {
        // An out-of-range position or a null item is ignored. Read is stored as 1 and unread as 0,
        // then only that row is redrawn.
        if (mData != null && mData.size() > position && position >= 0) {
            InquireBean _item = mData.get(position);
            if (_item != null) {
                if (isRead) {
                    _item.setIsRead(1);
                } else {
                    _item.setIsRead(0);
                }
                notifyItemChanged(position);
            }
        }
    }

    public void refreshOvertime() {
        boolean isNeedRefresh = false;
        for (InquireBean bean : mData) {
            if (!bean.isTimeoutOver()) {//待接诊列表的订单超时需要每隔5秒刷新一次——剩余时间根据本地时间自动减5秒
                // A left time that is not yet positive is seeded from the full timeout, for
                // example 600000 - 5000 = 595000 ms.
                if (bean.getLeftTime() > 0) {
                    bean.setLeftTime(bean.getLeftTime() - 5 * 1000);
                } else {
                    bean.setLeftTime(bean.getTimeout() - 5 * 1000);
                }
                long temp = bean.getLeftTime();
                if (temp <= 0) {
                    // The first inquiry that runs out ends the loop, so later rows are not counted
                    // down on this tick, and the expiry broadcast replaces the local redraw.
                    bean.setTimeoutOver(true);
                    isNeedRefresh = true;
                    break;
                } else {
                    bean.setLessThan24Hour(temp < (24 * 60 * 60 * 1000));
                    bean.setOverTime(DateUtil.leftTimeAutoShow(mAdapterContext, temp));
                }
            }
        }
        if (isNeedRefresh) {
            BCLocaLightweight.notifyWaitingInquireOvertime(mAdapterContext);
        } else {
            ((Activity) mAdapterContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
    }
}
