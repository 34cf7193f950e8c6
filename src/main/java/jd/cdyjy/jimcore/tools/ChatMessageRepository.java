/*
 * Fetches a session's earlier messages over HTTP and turns them into stored-message rows.
 * asyncPullHistoryMessage runs pull on the HttpTaskExecutor and posts either the resulting list or
 * the thrown exception to the main thread. pull sends TGetHistoryMsg, parses the IepBaseResp JSON,
 * rebuilds each item as a TcpDownMessageChat and converts it with
 * TbChatMessages.convertToTbChatMsg for the user's pin.
 */
package jd.cdyjy.jimcore.tools;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jd.cdyjy.inquire.util.DateTimeUtils;
import jd.cdyjy.jimcore.core.http.HttpTaskExecutor;
import jd.cdyjy.jimcore.core.utils.JsonUtils;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.http.entities.IepBaseResp;
import jd.cdyjy.jimcore.http.entities.IepHistoryMsgResult;
import jd.cdyjy.jimcore.http.protocol.TGetHistoryMsg;
import jd.cdyjy.jimcore.tcp.protocol.down.TcpDownMessageChat;
import okhttp3.Response;

/**
 * Pulls a session's history from the IM web host, as chat messages of this user.
 */
public class ChatMessageRepository {

    public interface ChatMessagePullListener {
        void onPullMessageSuccess(List<TbChatMessages> messages);

        void onPullMessageFailure(Throwable throwable);
    }

    /**
     * Bound to the main looper, so both listener callbacks run on the UI thread, whichever thread
     * pull ran on.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Up to limit messages of session sid with sessionKey before msgid (the newest when null); the
     * listener is called on the main thread.
     */
    public void asyncPullHistoryMessage(final String sid, final String pin, final String sessionKey, final String msgid,
                                        final int limit, final ChatMessagePullListener listener) {
        HttpTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<TbChatMessages> messages = pull(sid, pin, sessionKey, msgid, limit);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onPullMessageSuccess(messages);
                        }
                    });
                } catch (final Exception e) {
                    // Any exception from pull reaches onPullMessageFailure, including the
                    // IllegalStateExceptions it throws for HTTP or server errors; the success
                    // callback is skipped in that case.
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onPullMessageFailure(e);
                        }
                    });
                }
            }
        });
    }

    private static List<TbChatMessages> pull(String sid, String pin, String sessionKey, String msgid, int limit) throws Exception {
        TGetHistoryMsg request = new TGetHistoryMsg();
        request.setParam(sid, pin, sessionKey, msgid, limit);
        Response response = request.syncExecute();
        try {
            // A non-2xx status or a missing body fails the pull; for example, HTTP 500 gives
            // "history: http 500".
            if (!response.isSuccessful() || response.body() == null) {
                throw new IllegalStateException("history: http " + response.code());
            }
            IepBaseResp<ArrayList<IepHistoryMsgResult>> resp = JsonUtils.getInstance().fromJson(response.body().string(),
                    new TypeToken<IepBaseResp<ArrayList<IepHistoryMsgResult>>>() {}.getType());
            // Only code 100 is accepted. A null parse or any other code fails with that code and
            // msg; for example, code 3 with msg "x" gives "history: 3 x".
            if (resp == null || resp.code != 100) {
                throw new IllegalStateException("history: " + (resp == null ? "no answer" : resp.code + " " + resp.msg));
            }
            List<TbChatMessages> messages = new ArrayList<>();
            // A null body gives an empty list, not a failure.
            if (resp.body != null) {
                for (IepHistoryMsgResult item : resp.body) {
                    TcpDownMessageChat chat = new TcpDownMessageChat();
                    chat.id = item.id;
                    chat.type = item.type;
                    chat.mid = item.mid;
                    chat.from = item.from;
                    chat.to = item.to;
                    // The sid comes from the request, not from the item, so every row is tied to
                    // the session that was asked for.
                    chat.sid = sid;
                    chat.revokeFlag = item.revokeFlag;
                    // new Date takes item.timestamp as epoch milliseconds, and DateTimeUtils turns
                    // that into its text form.
                    chat.datetime = DateTimeUtils.date2String(new Date(item.timestamp));
                    chat.mBody = item.body;
                    TbChatMessages msg = TbChatMessages.convertToTbChatMsg(pin, chat);
                    // Items that convertToTbChatMsg turns into null are skipped, so the list can
                    // be shorter than the server's.
                    if (msg != null) {
                        messages.add(msg);
                    }
                }
            }
            return messages;
        } finally {
            // Closed in finally, so the response is released both on success and on every throw
            // after the request.
            response.close();
        }
    }
}
