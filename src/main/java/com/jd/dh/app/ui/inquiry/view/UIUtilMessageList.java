/*
 * Wraps a chat message ListView, hosted in a PullToTopLoadListView, together with its
 * ChattingMessageAdapter, so a screen can add, insert, sort, update and query messages and scroll
 * or stop the list through one object. Build it on the main thread with one of two callbacks, then
 * call the matching initView or initView2 to find the panel and list, then initListViewAdapter or
 * resetChatInfo to create the adapter. Most adapter-facing methods do nothing while the adapter is
 * null, but the list-only methods need initView first. A static block looks up AbsListView's
 * private fling runnable so stopScroll can end a fling directly, and stopScroll falls back to a
 * cancel touch event otherwise.
 */
package com.jd.dh.app.ui.inquiry.view;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import androidx.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.jd.dh.app.Bean.InquiryDetailEntity;
import com.jd.dh.app.ui.inquiry.adapter.ChattingMessageAdapter;
import com.jd.dh.app.utils.video_inquire_util.Logger;
import com.jd.yz.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.inquire.ui.ChatList.PullToTopLoadListView;
import jd.cdyjy.inquire.util.CommonUtil;
import jd.cdyjy.jimcore.core.ipc_global.MyInfo;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;
import jd.cdyjy.jimcore.tools.CoreCommonUtils;

/**
 * 负责管理和view的一些操作交互
 */
public class UIUtilMessageList {
    private String TAG = UIUtilMessageList.class.getSimpleName();
    /**
     * Reflective handles shared by every instance; stopScroll uses them only when mFlingEndMethod
     * is non-null.
     */
    private static Field mFlingEndField;
    private static Method mFlingEndMethod;
    private Activity mActivity;
    private PullToTopLoadListView mHostPanelView;
    private ListView mListView;
    private ChattingMessageAdapter mAdapter;

    private PullToTopLoadListView.ChattingListCallback mListCallback;
    private PullToTopLoadListView.ListStateListener mListStateListener;
    /**
     * Read by resetPullToRefreshState to choose refresh mode 2; addChatMessages and destroy clear
     * it.
     */
    public boolean mHasMoreLocalMsg = false;
    public ArrayList<String> mGetInfoUids = new ArrayList<String>();

    static {
        try {
            mFlingEndField = AbsListView.class.getDeclaredField("mFlingRunnable");
            mFlingEndField.setAccessible(true);
            // The method is looked up on the field's declared type, the runnable class whose
            // endFling stops an ongoing fling.
            mFlingEndMethod = mFlingEndField.getType().getDeclaredMethod("endFling");
            mFlingEndMethod.setAccessible(true);
        } catch (Exception e) {
            // Any failure in the lookup leaves mFlingEndMethod null, and that is the only flag
            // stopScroll checks, even if mFlingEndField was already found.
            mFlingEndMethod = null;
        }
    }

    /**
     * Stores the ChattingListCallback, which only initView2 installs on the panel, so pair this
     * constructor with initView2.
     */
    public UIUtilMessageList(Activity activity, PullToTopLoadListView.ChattingListCallback proxyFunion) {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new IllegalThreadStateException("UIUtilMessageList # the should only be created by the main thread.");
        }

        if (null == activity) {
            throw new NullPointerException("UIUtilMessageList # null object ref in constructor for activity");
        }

        if (null == proxyFunion) {
            throw new NullPointerException("UIUtilMessageList # null object ref in constructor for proxyFunion");
        }

        this.mActivity = activity;
        this.mListCallback = proxyFunion;
    }

    /**
     * Stores the ListStateListener, which only initView installs on the panel, so pair this
     * constructor with initView.
     */
    public UIUtilMessageList(Activity activity, PullToTopLoadListView.ListStateListener proxyFunion) {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new IllegalThreadStateException("UIUtilMessageList # the should only be created by the main thread.");
        }

        if (null == activity) {
            throw new NullPointerException("UIUtilMessageList # null object ref in constructor for activity");
        }

        if (null == proxyFunion) {
            throw new NullPointerException("UIUtilMessageList # null object ref in constructor for proxyFunion");
        }

        this.mActivity = activity;
        this.mListStateListener = proxyFunion;
    }



    /**
     * 停止滑动
     */
    public static void stopScroll(ListView list) {
        if (mFlingEndMethod != null) {
            try {
                // Reads the list's current runnable; if that is null, invoking an instance method
                // on it throws, and the catch falls back to the cancel event.
                mFlingEndMethod.invoke(mFlingEndField.get(list));
            } catch (Exception e) {
                // A synthetic ACTION_CANCEL at (0,0) is the fallback when the reflective call
                // fails at call time.
                list.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
            }
        } else {
            list.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
        }
    }


    /**
     * 变更当前视图首条列表索引
     * @param lv
     */
    public static void changeListFirstVisibleIndex(ListView lv, int firstIndexPos) {
        Class<?> superSuperClass;
        Field fieldFirstPos;
        try {
            // Goes two levels up from the runtime class: for a plain ListView that is ListView,
            // then AbsListView, then AdapterView, which declares mFirstPosition. For a ListView
            // subclass the lookup lands on a different class, throws, and the error is only
            // printed.
            superSuperClass = lv.getClass().getSuperclass().getSuperclass();
            fieldFirstPos = superSuperClass.getDeclaredField("mFirstPosition");
            fieldFirstPos.setAccessible(true);
            fieldFirstPos.setInt(lv, firstIndexPos); /* 这里写上你要改变到的位置 */
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ChattingMessageAdapter getAdapter() {
        return mAdapter;
    }

    public List<TbChatMessages> getChatMessages() {
        // Builds a new list holding only the TbChatMessages entries, so other item types in the
        // adapter are dropped.
        List<TbChatMessages> msgList = new ArrayList<TbChatMessages>();
        List<Object> allMsgs = mAdapter.items();
        for (Object msg : allMsgs) {
            if (msg instanceof TbChatMessages) {
                msgList.add((TbChatMessages) msg);
            }
        }

        return msgList;
    }

    public PullToTopLoadListView getPanelView() {
        return mHostPanelView;
    }

    /**
     * 判断当前是否正在播放语音
     */
    public boolean isVoicePlaying() {
        if (mAdapter != null && mAdapter.isVoicePlaying()) {
            return true;
        }
        return false;
    }

    /**
     * 向消息列表中追加一条消息，主要负责对新消息做一个展示
     *
     * @param msgEntity
     */
    public void addChatMessage(TbChatMessages msgEntity) {
        if (mAdapter != null) {
            mAdapter.addChatMsg(msgEntity);
        }
    }

    /**
     * 向消息列表中追加一条消息，主要负责对新消息做一个展示
     *
     * @param immdMessage
     */
    public void addChatMessage(BaseMessage immdMessage) {
        // Converts with the current user's pin before appending.
        TbChatMessages msgEntity = TbChatMessages.convertToTbChatMsg(MyInfo.mMy.pin, immdMessage);
        addChatMessage(msgEntity);
    }

    public int addChatMessages(List<TbChatMessages> messagesList) {
        int count = 0;
        // Cleared on every call, even when the list or the adapter is null.
        mHasMoreLocalMsg = false;
        if (mAdapter != null && messagesList != null) {
            getFirstMsgItem();
            TbChatMessages msg = null;

            for (final TbChatMessages msgItem : messagesList) {
                // Skips any message whose msgid is already in the adapter, so the returned count
                // covers only newly inserted messages.
                if (mAdapter.findMsgIndex(msgItem.msgid) == -1) {
                    msg = msgItem;
                    if (msg.msgType != 26)
                        Logger.d(TAG, "checkMessagesBreakSnippet.addToListView.msg=" + msg.toString());
                    // Each message goes to index 0 without a UI refresh, so input A, B, C ends up
                    // as C, B, A at the top; call sortChatMessage or a notify afterwards.
                    mAdapter.insertChatMsgNoNotifyUI(0, msg);
                    count++;
                }
            }
        }

        return count;
    }


    /**
     * 针对离线消息回来后，排序，并且更新UI
     */
    public void sortChatMessage() {
        if (mAdapter != null) {
            mAdapter.sort();
        }
    }


    /**
     * 更新一条消息的状态，排序的情况不做考虑
     */
    public void updateChatMessageState(@NonNull String msgId, long msg_id, int msgStatus) {
        if (mAdapter != null) {
            mAdapter.updateItemSendState(msgId, msg_id, msgStatus);
        }
    }

    /**
     * 针对语音消息，单独提供一个更新的接口
     * @param msgId
     * @param mAuiMsgStatus
     * @param userStatus
     */
    public void updateChatMessageAttachmentState(@NonNull String msgId,
                                                 int mAuiMsgStatus,
                                                 int userStatus) {
        if (mAdapter != null) {
            // Passes userStatus before mAuiMsgStatus, the reverse of this method's parameter
            // order.
            mAdapter.updateChatMessageAttachmentState(msgId, userStatus, mAuiMsgStatus);
        }
    }

    /**
     * 获取当前列表界面最上面的一条消息
     * 如果没有，返回null
     */
    public TbChatMessages getFirstMsgItem() {
        if (mAdapter != null && !mAdapter.isEmpty()) {
            // Scans from the top and returns the first entry whose mode is not 10002.
            for (int i = 0, end = mAdapter.getCount(); i < end; i++) {
                TbChatMessages msgEntity = (TbChatMessages) mAdapter.getItem(i);

                if (10002 == msgEntity.mode) {
                    continue;
                } else {
                    return msgEntity;
                }
            }  // end for messages
        } // end adapter not null and not empty

        return null;
    }

    /**
     * 获取当前列表界面最下面的一条消息
     * 如果没有，返回null
     */
    public TbChatMessages getLastMsgItem() {
        if (mAdapter != null && !mAdapter.isEmpty()) {
            // Scans from the bottom and returns the first entry whose mode
            // CoreCommonUtils.isRealChatMsgClass accepts.
            for (int i = mAdapter.getCount() - 1; i >= 0; i--) {
                TbChatMessages msgEntity = (TbChatMessages) mAdapter.getItem(i);

                if (CoreCommonUtils.isRealChatMsgClass(msgEntity.mode)) { // 通知类型消息暂不处理
                    return msgEntity;
                }
            }  // end for messages
        } // end adapter not null and not empty

        return null;
    }

    /**
     * 获取最下面的一条消息
     * 如果没有，返回null
     */
    public TbChatMessages getLastItem() {
        if (mAdapter != null && !mAdapter.isEmpty()) {
            int pos = mAdapter.getCount() - 1;
            TbChatMessages msgEntity = (TbChatMessages)mAdapter.getItem(pos);

            // 跳过 mid 为 Long.MAX_VALUE 的消息
            while (Long.MAX_VALUE == msgEntity.mid && pos > 0) {
                pos--;
                TbChatMessages tmpEntity = (TbChatMessages)mAdapter.getItem(pos);

                if (null != tmpEntity) {
                    msgEntity = tmpEntity;
                }
            }
            return msgEntity;
        } // end adapter not null and not empty

        return null;
    }


    public void initView(View rootView) {
        // One of the init methods must run before any method that touches mHostPanelView or
        // mListView.
        mHostPanelView = (PullToTopLoadListView) rootView.findViewById(R.id.xplist);
        mHostPanelView.setListStateListener(mListStateListener);
        mListView = mHostPanelView.getListView();
    }

    public void initView2(View rootView) {
        mHostPanelView = (PullToTopLoadListView) rootView.findViewById(R.id.xplist);
        mHostPanelView.setChattingListCallback(mListCallback);
        mListView = mHostPanelView.getListView();
    }

    /**
     * 下拉刷新结束后需要做的控制
     */
    public void onRefreshComplete() {
        mHostPanelView.finishTopRefresh();
    }

    /**
     * 加载更多结束后需要做的控制
     */
    public void onLoadMoreComplete() {
        mHostPanelView.finishBottomLoad();
    }

    /**
     * 清除listview的adapter
     */
    public void clearListViewAdapter() {
        mListView.setAdapter(null);
    }

    public void updateItemAudioPlayState() {
        if (mAdapter != null) {
            mAdapter.updateItemAudioPlayState();
        }
    }



    public void initListViewAdapter(String currenUid, String groupId, String dialogId, InquiryDetailEntity inquire){
        // Builds a new adapter on each call, replacing any previous one, and passes this object so
        // the adapter can call back into it.
        mAdapter = new ChattingMessageAdapter(mActivity, currenUid, groupId, dialogId, false, UIUtilMessageList.this, inquire);
        mListView.setAdapter(mAdapter);
    }

    public void resetChatInfo(String currenUid, String groupId, String dialogId, InquiryDetailEntity inquire){
        // Reuses an existing adapter rather than rebinding the list.
        if (mAdapter == null){
            initListViewAdapter(currenUid, groupId, dialogId, inquire);
        }else{
            mAdapter.resetChatInfo(currenUid, groupId, dialogId, inquire);
        }
    }

    public void setShowName(boolean showName) {
        if (mAdapter != null) {
            mAdapter.setShowName(showName);
        }
    }

    public void resetListViewAdapterToNull() {
        // Afterwards the null-guarded methods do nothing until initListViewAdapter runs again.
        mAdapter = null;
        mListView.setAdapter(null);
    }

    public void notifyPatientViewAdapter(InquiryDetailEntity inquire) {
        if (mAdapter != null) {
            // A null inquire leaves the adapter unchanged and does not refresh it.
            if (inquire != null) {
                mAdapter.setInquire(inquire);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void smoothScrollToPosition(int pos) {
        mListView.smoothScrollToPosition(pos);
    }

    public void setSelection(int pos) {
        mListView.setSelection(pos);
    }

    public void requestFocus() {
        mListView.requestFocus();
    }

    public void scrollToBottom() {
        if (mAdapter != null) {
            // Reattaches the adapter if the list was detached, for example by
            // clearListViewAdapter, so the selection applies to current data.
            setListViewAdapter();
            mListView.setSelection(mAdapter.getCount() - 1);
        }
    }

    public void scrollToBottomAdapter(int smsResId) {
        if (mAdapter != null && mAdapter.getCount() > 0) {
            // Scrolls only when CommonUtil.isSmilyMsg of the last item equals smsResId.
            TbChatMessages entity = (TbChatMessages) mAdapter.items().get(mAdapter.getCount() - 1);
            if (smsResId == CommonUtil.isSmilyMsg(entity)) {
                scrollToBottom();
            }
        }
    }

    public void stopScroll() {
        stopScroll(mListView);
    }

    public void setListViewAdapter() {
        if (mListView.getAdapter() == null) {
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setMaskImage(ImageView imageMaskView) {
        // Has no null check, so initListViewAdapter must have run first.
        mAdapter.setMaskImage(imageMaskView);
    }

    public void resetPullToRefreshState() {

        // Local history takes priority over roaming; mode 0 is used when neither applies.
        if (mHasMoreLocalMsg) { // 先刷新本地消息
            mHostPanelView.setRefreshMode(2);
        } else if (MyInfo.mConfig.msg_roaming) { // 拉漫游
            mHostPanelView.setRefreshMode(1);
        } else {
            mHostPanelView.setRefreshMode(0);
        }
    }

    public String getLastVisibleMsgId() {
        String ret = null;

        int ndx = mListView.getLastVisiblePosition();
        // Returns null when the adapter yields no item at the last visible position.
        Object item = mAdapter.getItem(ndx);

        if (null != item) {
            TbChatMessages msg = (TbChatMessages)item;
            ret = msg.msgid;
        }

        return ret;
    }

    public void destroy() {
        // Updates the audio play state first, then resets the adapter's state and empties it. The
        // adapter stays bound to the list and referenced here.
        updateItemAudioPlayState();
        mHasMoreLocalMsg = false;

        if (mAdapter != null) {
            mAdapter.resetUtil();
            mAdapter.chatClosed();
            mAdapter.removeAll();
        }
    }
}
