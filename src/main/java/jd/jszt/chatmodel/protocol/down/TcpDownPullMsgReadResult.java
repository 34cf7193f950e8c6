/*
 * Applies the result of a pull of read states for a batch of message ids. doProcess dispatches
 * packets that have an id, leading to onGlobalAction. That method takes the session from the
 * stored record of the first id and applies it to the whole list. Flag 0 asks the controller to
 * refresh those ids; flag 1 calls updateIdsRead in storage and sets the ids to state 2 in the
 * controller.
 */
package jd.jszt.chatmodel.protocol.down;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import sdk.im.chat.data.dao.ChatMessageDao;
import sdk.im.chat.service.ChatSessionController;
import sdk.im.service.ServiceManager;
import jd.jszt.chatmodel.database.table.DbChatMessage;
import jd.jszt.jimcore.core.tcp.core.MessageDispatcher;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;

public class TcpDownPullMsgReadResult extends BaseMessage {

    public class Body extends BaseBody {

        @Expose
        @SerializedName("flag")
        public int flag;

        @Expose
        @SerializedName("ids")
        public ArrayList<String> ids;
    }

    @Override
    public void doProcess() {
        if (!TextUtils.isEmpty(id)) {
            MessageDispatcher.getInstance().dispatch(this);
        }
    }

    @Override
    public void onGlobalAction(ConcurrentHashMap<String, Object> scope) {
        if (body instanceof Body) {
            Body b = (Body) body;
            // Any other flag, or a null or empty id list, leaves everything unchanged.
            if (0 == b.flag && null != b.ids && !b.ids.isEmpty()) {
                // If the first id is not in the local database, the whole batch is skipped, even
                // when later ids are known.
                DbChatMessage msg = ChatMessageDao.findByMsgId(b.ids.get(0));
                if (null != msg) {
                    String sessionId = msg.sessionId;
                    ChatSessionController sessionController = ServiceManager.getService(ChatSessionController.class);
                    if (null != sessionController) {
                        sessionController.refreshIdsState(sessionId, b.ids);
                    }
                }
            } else if (1 == b.flag && null != b.ids && !b.ids.isEmpty()) {
                DbChatMessage msg = ChatMessageDao.findByMsgId(b.ids.get(0));
                if (null != msg) {
                    String sessionId = msg.sessionId;
                    ChatSessionController sessionController = ServiceManager.getService(ChatSessionController.class);
                    if (null != sessionController) {
                        // The database update runs only when a controller service exists, so
                        // storage and controller are changed together or not at all.
                        ChatMessageDao.updateIdsRead(sessionId, b.ids);
                        sessionController.updateIdsState(sessionId, b.ids, 2);
                    }
                }
            }
        }
    }
}
