/*
 * Looks for chat messages missed in one inquiry's conversation by pulling history for its session
 * id and patient pin, either on resume or on demand. Any messages found are handed to a registered
 * listener. Pulls are skipped when no user is logged in, when one is already running, or within
 * five minutes of the last attempt.
 */
package com.jd.dh.app.ui.delegate;

import android.text.TextUtils;
import android.util.Log;

import com.jd.dh.app.Bean.InquiryDetailEntity;
import com.jd.dh.app.ui.login.LoginSession;

import java.util.List;

import jd.cdyjy.jimcore.core.ipc_global.MyInfo;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.tools.ChatMessageRepository;

/**
 * ChatMessageDelegate 聊天消息接管对象
 */

public class ChatMessageDelegate {
  public final static long PULL_MESSAGE_INTERVEL = 1000 * 60 * 5;// 5分钟内不允许重复拉取，防抖动

  private static ChatMessageRepository chatMessageRepository;
  /**
   * Starts at -1 so the first pull is not throttled.
   */
  private long messagePullTimestamp = -1;
  private InquiryDetailEntity inquiryDetail;
  private boolean inPullMessageProcess;// 拉取进行中
  private String sid, to;
  private OnFindLostChatMessageListener onFindLostChatMessageListener;

  public ChatMessageDelegate(InquiryDetailEntity inquiryDetail) {
    this.chatMessageRepository = new ChatMessageRepository();
    this.inquiryDetail = inquiryDetail;
    if (this.inquiryDetail != null) {
      this.sid = inquiryDetail.sid;
      // A non-null inquiry must have a patient, since its pin is read here.
      this.to = inquiryDetail.patient.pin;
    }
  }

  public void onResume() {
    pullHistoryChatMessage();
  }

  public void onPause() {
  }

  /**
   * 检查丢失消息
   */
  public void checkLostChatMessage() {
    pullHistoryChatMessage();
  }

  public void setOnFindLostChatMessageListener(OnFindLostChatMessageListener onFindLostChatMessageListener) {
    this.onFindLostChatMessageListener = onFindLostChatMessageListener;
  }

  public interface OnFindLostChatMessageListener {

    void onFindLostChatMessage(List<TbChatMessages> lostMessages);
  }

  private void pullHistoryChatMessage() {
    if (MyInfo.mMy == null || TextUtils.isEmpty(MyInfo.mMy.pin)) {
      return;
    }

    if (System.currentTimeMillis() - messagePullTimestamp < PULL_MESSAGE_INTERVEL) {
      return;
    }

    if (inPullMessageProcess) {
      return;
    }

    inPullMessageProcess = true;
    // Stamped before the sid and to check, so an attempt that has nothing to pull still starts the
    // five-minute window.
    messagePullTimestamp = System.currentTimeMillis();
    if (TextUtils.isEmpty(sid) || TextUtils.isEmpty(to)) {
      return;
    }
    // Runs asynchronously. Both callbacks clear the in-progress flag and restamp the time, so the
    // next pull may start five minutes after this one finishes.
    chatMessageRepository.asyncPullHistoryMessage(sid, LoginSession.getPin(), to, null, 50, new ChatMessageRepository.ChatMessagePullListener() {
      @Override
      public void onPullMessageSuccess(List<TbChatMessages> messages) {
        Log.e("JIMCore", "找到丢失的消息数量：" + (messages == null ? 0 : messages.size()));
        inPullMessageProcess = false;
        messagePullTimestamp = System.currentTimeMillis();

        // Empty or null results are logged but not passed on to the listener.
        if (messages != null && messages.size() > 0) {
          if (onFindLostChatMessageListener != null) {
            onFindLostChatMessageListener.onFindLostChatMessage(messages);
          }
        }
      }


      @Override
      public void onPullMessageFailure(Throwable throwable) {
        Log.e("JIMCore", "拉取历史消息失败...");
        inPullMessageProcess = false;
        messagePullTimestamp = System.currentTimeMillis();
      }
    });
  }
}
