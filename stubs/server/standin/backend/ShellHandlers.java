/* Stand-in for the backend's app-shell services: log upload (not available). */
package standin.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Uploaded logs are kept in the table "logs": the type and the record the app sent. */
class ShellHandlers {

    ShellHandlers(BackendServer s) {
        Db db = s.db;
        // YZCommonService.uploadLog: form fields type and log (a JSON record)
        s.on("/d/upload/log", r -> {
            String log = r.str("log");
            if (log == null) throw new BackendServer.Fail("0001", "日志为空");
            JsonObject record = new JsonObject();
            record.addProperty("type", r.str("type"));
            record.add("log", JsonParser.parseString(log));
            db.insert("logs", "id", record);
            return null;
        });
    }
}
