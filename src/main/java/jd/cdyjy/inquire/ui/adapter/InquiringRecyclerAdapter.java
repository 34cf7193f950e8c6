package jd.cdyjy.inquire.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.app.api.Bean.InquireBean;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import jd.cdyjy.inquire.util.CommonUtil;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;

/**
 * The list of inquiries in progress: each row shows the patient's newest message, which arrives
 * over IM while the list is open, and the inquiry's remaining time.
 */
public class InquiringRecyclerAdapter extends InquireListRecyclerAdapter {
    /** Messages already on their rows: one the IM hands over again (its unread push at sign-in) counts once. */
    private final Set<String> shownMessages = new HashSet<>();

    public InquiringRecyclerAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
    }

    /** A message of the inquiry's session (matched by sid) becomes the row's newest message, counted when unread. */
    public void updateLastMessage(TbChatMessages message) {
        int position = applyMessage(message);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    /** The newest messages keyed by session id. */
    public void updateLastMessage(Map<String, TbChatMessages> messages) {
        if (messages == null) {
            return;
        }
        boolean changed = false;
        for (TbChatMessages message : messages.values()) {
            changed |= applyMessage(message) >= 0;
        }
        if (changed) {
            notifyDataSetChanged();
        }
    }

    private int applyMessage(TbChatMessages message) {
        if (message == null || TextUtils.isEmpty(message.sid) || mData == null) {
            return -1;
        }
        for (int i = 0; i < mData.size(); i++) {
            InquireBean bean = mData.get(i);
            if (bean != null && message.sid.equals(bean.getSid())) {
                if (!shownMessages.add(message.msgid)) {
                    return -1;
                }
                bean.setUnreadFirstContent(message.content);
                bean.setUnreadFirstTime(System.currentTimeMillis());
                if (message.state != 0) { // one read in the open chat is not new
                    bean.setUnreadNum(bean.getUnreadNum() + 1);
                }
                return i;
            }
        }
        return -1;
    }

    /** Called every 5 seconds: counts each row's remaining time down by 5000 ms. */
    public void refreshOvertime() {
        if (mData == null) {
            return;
        }
        for (InquireBean bean : mData) {
            if (!bean.isTimeoutOver()) {
                long left = bean.getLeftTime() - 5 * 1000;
                bean.setLeftTime(left);
                bean.setTimeoutOver(left <= 0);
                bean.setLessThan24Hour(left < 24 * 3600000);
                bean.setOverTime(CommonUtil.getOverTimeString(mAdapterContext, left));
            }
        }
        ((Activity) mAdapterContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }
}
