/*
 * Contract for a message list view that receives batches of incoming messages and single sent
 * messages.
 */
package com.jd.dh.app.ui.inquiry.view;

import com.jd.dh.app.api.inquiry.JMessage;

import java.util.List;

public interface IMsgListPanel {

    void onInComingMessages(List<JMessage> messages);

    void onSendMessage(JMessage message);
}
