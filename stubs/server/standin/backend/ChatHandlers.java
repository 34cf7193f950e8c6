/* Stand-in for the backend's services of the chat screen (messages, drawer functions, transfer) (not available). */
package standin.backend;

import com.google.gson.JsonObject;

/**
 * The platform's side of a chat: an operator hands a diag on to a department (it goes back to the
 * pool, marked with the department), and the doctor's chat is told by a system tip carrying the
 * transfer template ("001004..") in the diag's session.
 */
class ChatHandlers {
    static final String TRANSFER_NOTICE = "00100401";

    ChatHandlers(BackendServer s) {
        Db db = s.db;
        s.on("/stand-in/diag/transfer", r -> {
            JsonObject d = db.find("diags", "diagId", r.lng("diagId", 0));
            if (d == null || d.get("doctorId").getAsLong() == 0) {
                throw new BackendServer.Fail("0001", "问诊单不存在");
            }
            String doctorPin = d.get("doctorPin").getAsString();
            d.addProperty("doctorId", 0);
            d.addProperty("firstDepartmentId", r.str("firstDepartmentId", ""));
            d.addProperty("secondDepartmentId", r.str("secondDepartmentId", ""));
            d.addProperty("transferType", 1);
            JsonObject template = new JsonObject();
            template.addProperty("nativeId", TRANSFER_NOTICE);
            JsonObject body = new JsonObject();
            body.addProperty("type", "text");
            body.addProperty("render", "sys");
            body.addProperty("content", "患者已转诊");
            body.add("template", template);
            return s.im.notice(d.get("userPin").getAsString(), doctorPin, d.get("sid").getAsString(), body);
        });
    }
}
