/*
 * Counts consultation rounds in a chat and keeps a marker tip entry in the list adapter. init
 * seeds the remaining, total and displayed round counts and must run before the message callbacks.
 * A patient message opens a half round; the next doctor message closes it, lowers the remaining
 * count, raises the displayed round and notifies the listener. While diagPeriod is 1 and rounds
 * remain, the marker (mid Long.MAX_VALUE) is rebuilt and re-appended; otherwise it is removed.
 */
package com.jd.dh.app.utils;

import com.jd.dh.app.Bean.TimeLimitRestInfo;
import com.jd.dh.app.ui.inquiry.view.UIUtilMessageList;

import java.util.List;

import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;

public class DiagnoseRoundHandler {
    /**
     * onOneRounds receives the remaining count after each completed round; onNoTimes follows it
     * once that count is zero or below.
     */
    public interface OnDiagnoseRoundListener {
        void onOneRounds(int rounds);

        void onNoTimes();
    }

    private OnDiagnoseRoundListener listener;

    public static int ROUND_START = 0;//开始
    public static int ROUND_HALF = 1;//半轮

    //对应的问诊详情 当前轮次时间提示 数据替换到这个里面
    public TbChatMessages roundStateMsg;

    public int showRound = 0;//显示轮次数
    /**
     * Holds ROUND_START or ROUND_HALF; only the change from HALF to START counts a round.
     */
    public int roundState;
    public int resetRound;//剩余
    public int totalRound;//总条数
    public int diagPeriod;//问诊期
    public TimeLimitRestInfo timeLimitRestInfo;


    public void onPatientMsg(UIUtilMessageList messageList) {
        if (roundState == ROUND_START) roundState = ROUND_HALF;
        updateRoundMsg(messageList);
    }


    /**
     * Repeated doctor messages with no patient message in between count once: the first one closes
     * the half round, and later ones only refresh the tip.
     */
    public void onDoctorMsg(UIUtilMessageList messageList) {
        if (roundState == ROUND_HALF) {
            roundState = ROUND_START;
            resetRound--;
            showRound++;
            checkState();
        }
        updateRoundMsg(messageList);
    }

    public void onSendWelfare() {
    }

    //轮次提示信息 更新
    public void updateRoundMsg(UIUtilMessageList messageList) {
        if (diagPeriod == 1) {
            //只处理问诊期的提示
            handleRoundStateMsg(messageList);

            if (roundStateMsg != null && diagPeriod == 1) {
                setRoundMsgStateTip(roundStateMsg);
                messageList.sortChatMessage();
            }
            messageList.notifyDataSetChanged();
        }

    }

    /**
     * tipMsg is not written when resetRound is 0.
     */
    private void setRoundMsgStateTip(TbChatMessages msg) {
        if (msg != null) {
            if (resetRound == 0) {
                //当剩余的条数为0 则不设置轮次提示
            } else {
                msg.tipMsg = "第" + showRound + "次对话";
            }
        }

    }

    /**
     * With no listener set nothing is reported, so set the listener before init to receive the
     * initial state.
     */
    private void checkState() {
        if (listener != null) {
            listener.onOneRounds(resetRound);
            if (resetRound <= 0) {
                listener.onNoTimes();
            }
        }
    }

    //免费条数 发放
    public void addTimes(int freeWelfareTimes) {
        // Adds granted free rounds to the remaining count only; this makes no listener call and no
        // tip refresh.
        resetRound += freeWelfareTimes;
    }


    public void setOnDiagnoseRoundListener(OnDiagnoseRoundListener l) {
        this.listener = l;
    }

    //如果需要更新 这个状态栏的话 需要 先删除这个再重新添加进去
    public TbChatMessages createRoundStateMsg() {
        // Each call builds a new marker that replaces roundStateMsg; a mid of Long.MAX_VALUE is
        // what containsRoundMsg and removeRoundMsg look for.
        TbChatMessages localMsg = new TbChatMessages();
        localMsg.msgType = 26;
        localMsg.content = "";
        localMsg.mid = Long.MAX_VALUE;
        localMsg.datetime = "2099-08-12 10:33:45";
        setRoundMsgStateTip(localMsg);
        roundStateMsg = localMsg;
        return roundStateMsg;
    }

    //初始化
    public void init(UIUtilMessageList messageList, TimeLimitRestInfo timeLimitRestInfo) {
        this.timeLimitRestInfo = timeLimitRestInfo;
        this.resetRound = timeLimitRestInfo.restTime;
        this.diagPeriod = timeLimitRestInfo.diagPeriod;
        //总共几轮
        this.totalRound = timeLimitRestInfo.totalTime;

        // Example: totalTime 5 and restTime 3 give showRound 3, shown as 第3次对话. A lastReplyRole of
        // "p" starts the handler in ROUND_HALF, so the next doctor message completes a round.
        showRound = timeLimitRestInfo.totalTime - timeLimitRestInfo.restTime + 1;
        if ("p".equals(timeLimitRestInfo.lastReplyRole)) {
            this.roundState = ROUND_HALF;
        } else {
            this.roundState = ROUND_START;
        }
        handleRoundStateMsg(messageList);

        checkState();
    }


    private void handleRoundStateMsg(UIUtilMessageList messageList) {
        if (diagPeriod == 1) {
            // Other diagPeriod values leave the list as it is but still notify the adapter.
            if (showRound > 0 && resetRound > 0) {
                addRoundStateMsg(messageList);
            } else {
                removeRoundStateMsg(messageList);
            }
        } else if (diagPeriod == 2) {
            // 问诊期才显示tips
            removeRoundStateMsg(messageList);
        }
        messageList.getAdapter().notifyDataSetChanged();
    }

    private void removeRoundStateMsg(UIUtilMessageList messageList) {
        boolean addOrRemove = containsRoundMsg(messageList);
        if (addOrRemove) {
            removeRoundMsg(messageList);
        }
    }

    private boolean containsRoundMsg(UIUtilMessageList messageList) {
        List items = messageList.getAdapter().items();
        for (int i = 0; i < items.size(); i++) {
            Object o = items.get(i);
            if (o instanceof TbChatMessages) {
                if (Long.MAX_VALUE == ((TbChatMessages) o).mid) {
                    return true;
                }
            }
        }
        return false;
    }

    private void removeRoundMsg(UIUtilMessageList messageList) {
        List items = messageList.getAdapter().items();
        // Scans from the end, removes only the latest marked entry, then returns.
        for (int i = items.size() - 1; i >= 0; i--) {
            Object o = items.get(i);
            if (o instanceof TbChatMessages) {
                if (Long.MAX_VALUE == ((TbChatMessages) o).mid) {
                    items.remove(i);
                    return;
                }
            }
        }
        roundStateMsg = null;
    }

    private void addRoundStateMsg(UIUtilMessageList messageList) {
        TbChatMessages roundStateMsg = createRoundStateMsg();
        boolean addOrRemove = containsRoundMsg(messageList);

        // Both branches append the fresh marker at the end; an earlier marked entry is removed
        // first, so its position is refreshed.
        if (addOrRemove) {
            //如果需要更新 这个状态栏的话 需要 先删除这个再重新添加进去
            removeRoundMsg(messageList);
            messageList.getAdapter().items().add(roundStateMsg);
        } else {
            messageList.getAdapter().items().add(roundStateMsg);
        }
    }

    public int getRemainFreeWelfareTimes() {
        return resetRound;
    }

    public void removeRoundMsgAndNotify(UIUtilMessageList messageList) {
        if (roundStateMsg != null) {
            // Removes the marker by object reference through the adapter, then clears the field.
            messageList.getAdapter().remove(roundStateMsg);

        }
        roundStateMsg = null;
    }

    /**
     * text picture voice
     *
     * @param tbChatMessages
     * @return
     */
    public boolean isEffectMsg(TbChatMessages tbChatMessages) {
        // True only for the types "text", "image" and "voice"; a null type gives false.
        return "text".equals(tbChatMessages.type) || "image".equals(tbChatMessages.type) || "voice".equals(tbChatMessages.type);
    }
}
