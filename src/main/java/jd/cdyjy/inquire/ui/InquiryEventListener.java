package jd.cdyjy.inquire.ui;

import android.content.Intent;

/**
 * 问诊页面接收BaseHelper转来的事件
 */
public interface InquiryEventListener {

    /** 需要刷新页面(例如取消了加载框) */
    void onPageRefresh();

    /** 收到"local.notify"本地广播 */
    void handleBroadcast(Intent intent);
}
