/* Stand-in for the IM server (TCP, jd.cdyjy.jimcore protocol; not available): newline-framed JSON packets on 127.0.0.1, with its web host (/tracker, /login/token) on the stand-in backend. */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A client signs in with {@code auth} (pin and a login token this stand-in issued, or the aid of
 * its earlier session) and gets {@code auth_result}; chat messages get a server mid, an {@code ack},
 * are kept per session (sid) and go on to the receiver when connected; {@code pull} answers a
 * session's history. The patient side talks through {@code /stand-in/im/send} and
 * {@code /stand-in/im/messages}; {@code /stand-in/im/drop} breaks a user's connections.
 */
public class ImServer {
    private final BackendServer backend;
    private final Db db;
    private final ServerSocket socket;
    private final AtomicLong mids = new AtomicLong(1);
    /** pin (lower case) -> its open connections. */
    private final Map<String, List<Conn>> online = new ConcurrentHashMap<>();
    /** aid -> pin of each signed-in session. */
    private final Map<String, String> aids = new ConcurrentHashMap<>();

    ImServer(BackendServer backend) throws IOException {
        this.backend = backend;
        this.db = backend.db;
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::acceptLoop, "stand-in im");
        accept.setDaemon(true);
        accept.start();
        backend.on("/tracker", BackendServer.Kind.RAW, this::tracker);
        backend.on("/login/token", BackendServer.Kind.RAW, r -> {
            JsonObject o = new JsonObject();
            if (db.find("doctors", "pin", r.str("pin", "")) == null && db.find("patients", "pin", r.str("pin", "")) == null) {
                o.addProperty("returnCode", 0);
                o.addProperty("errorDescription", "unknown pin");
                return o;
            }
            o.addProperty("returnCode", 1);
            o.addProperty("loginToken", issueToken(r.str("pin")));
            return o;
        });
        backend.on("/im/history", BackendServer.Kind.RAW, this::history);
        backend.on("/stand-in/im/send", r -> {
            JsonObject p = chat(r.str("from"), r.str("to"), r.str("sid"), r.str("type", "text"), r.str("content", ""));
            // a picture or voice carries its file's url in the storage, a voice its length in seconds
            for (String k : new String[]{"url", "duration"}) if (r.str(k, null) != null) p.getAsJsonObject("body").addProperty(k, r.str(k));
            // a template message (type template2) names its template: 00010055 has the doctor's chat start a video call;
            // app: the sending app's id (the doctor app takes some cards, that one among them, only under its own id)
            if (r.str("templateId", null) != null) {
                JsonObject template = new JsonObject();
                template.addProperty("nativeId", r.str("templateId"));
                p.getAsJsonObject("body").add("template", template);
            }
            if (r.str("app", null) != null) p.getAsJsonObject("from").addProperty("app", r.str("app"));
            return deliver(p);
        });
        // the link to a user breaks (as when its network goes): its connections close, and its client reconnects
        backend.on("/stand-in/im/drop", r -> {
            List<Conn> conns = online.remove(r.str("pin", "").toLowerCase());
            for (Conn c : conns == null ? new ArrayList<Conn>() : conns) c.close();
            return conns == null ? 0 : conns.size();
        });
        backend.on("/stand-in/im/messages", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : db.table("imMessages")) {
                if (m.getAsJsonObject("to").get("pin").getAsString().equalsIgnoreCase(r.str("pin", ""))) out.add(m);
            }
            return out;
        });
    }

    /**
     * The web host's message history: GET /im/history?sid=..&msgid=..&limit=.. (msgid: the oldest
     * message the client has; none for the newest page), answered with {"code":100,"body":[..]}.
     */
    private Object history(BackendServer.Req r) {
        String sid = r.str("sid", "");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : db.table("imMessages")) {
            if (sid.equals(m.has("sid") && !m.get("sid").isJsonNull() ? m.get("sid").getAsString() : null)) found.add(m);
        }
        String before = r.str("msgid", null);
        for (int i = 0; before != null && i < found.size(); i++) {
            if (before.equals(found.get(i).get("id").getAsString())) {
                found = found.subList(0, i);
                break;
            }
        }
        int limit = r.num("limit", 50);
        JsonArray body = new JsonArray();
        for (JsonObject m : found.subList(Math.max(0, found.size() - limit), found.size())) {
            JsonObject h = m.deepCopy();
            h.addProperty("readFlag", m.has("read") ? 1 : 0);
            body.add(h);
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", 100);
        o.addProperty("msg", "ok");
        o.add("body", body);
        return o;
    }

    public int port() {
        return socket.getLocalPort();
    }

    void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    String issueToken(String pin) {
        JsonObject t = new JsonObject();
        t.addProperty("pin", pin);
        t.addProperty("loginToken", UUID.randomUUID().toString());
        db.table("imTokens").add(t);
        return t.get("loginToken").getAsString();
    }

    /** Where the IM client connects: this server's TCP port and web host. */
    private Object tracker(BackendServer.Req r) {
        JsonObject tcp = new JsonObject();
        JsonArray ips = new JsonArray();
        ips.add("127.0.0.1");
        tcp.add("ips", ips);
        tcp.addProperty("port", port());
        tcp.addProperty("protocol", "tcp");
        JsonObject web = new JsonObject();
        web.addProperty("domain", backend.url().replace("http://", ""));
        web.addProperty("https", false);
        JsonObject locate = new JsonObject();
        JsonArray tcps = new JsonArray();
        tcps.add(tcp);
        JsonArray webs = new JsonArray();
        webs.add(web);
        locate.add("tcp", tcps);
        locate.add("web", webs);
        JsonObject o = new JsonObject();
        o.add("locate", locate);
        return o;
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Conn c = new Conn(socket.accept());
                Thread t = new Thread(c::readLoop, "stand-in im connection");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static JsonObject key(String app, String pin, String clientType) {
        JsonObject k = new JsonObject();
        k.addProperty("app", app);
        k.addProperty("pin", pin);
        k.addProperty("clientType", clientType);
        return k;
    }

    private static JsonObject packet(String id, String type, String aid, String toPin, JsonObject body) {
        JsonObject p = new JsonObject();
        p.addProperty("id", id);
        p.addProperty("type", type);
        p.addProperty("aid", aid);
        p.addProperty("ver", "4.3");
        p.add("from", key("im", "@im.server", "server"));
        p.add("to", key(null, toPin, null));
        p.addProperty("datetime", Db.now());
        p.add("body", body);
        return p;
    }

    private static JsonObject body(String... pairs) {
        JsonObject b = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            b.addProperty(pairs[i], pairs[i + 1]);
        }
        return b;
    }

    /** A chat message from the patient side. */
    private JsonObject chat(String from, String to, String sid, String type, String content) {
        if (from == null || to == null) {
            throw new BackendServer.Fail("0001", "from/to required");
        }
        JsonObject p = packet(UUID.randomUUID().toString().replace("-", ""), "chat_message", null, to, body("type", type, "content", content));
        p.add("from", key("patient", from, "android"));
        if (sid != null) p.addProperty("sid", sid);
        return p;
    }

    /** A message the platform writes into a session in the name of its patient (notices, templates). */
    JsonObject notice(String fromPin, String toPin, String sid, JsonObject body) {
        JsonObject p = packet(UUID.randomUUID().toString().replace("-", ""), "chat_message", null, toPin, body);
        p.add("from", key("patient", fromPin, "server"));
        p.addProperty("sid", sid);
        return deliver(p);
    }

    /** A card the platform writes into a session in the doctor's name (a prescription): the patient gets it, and the doctor's own chat. */
    JsonObject card(String doctorPin, String toPin, String sid, JsonObject body) {
        JsonObject p = packet(UUID.randomUUID().toString().replace("-", ""), "chat_message", null, toPin, body);
        p.add("from", key("doctor", doctorPin, "server"));
        p.addProperty("sid", sid);
        JsonObject msg = deliver(p);
        msg.addProperty("copyTo", doctorPin.toLowerCase()); // the doctor's copy waits for his app's receipt, as his unread messages do
        send(doctorPin, msg);
        return msg;
    }

    /** Gives the chat message its mid and session, keeps it and hands it to the receiver. */
    private JsonObject deliver(JsonObject msg) {
        msg.addProperty("mid", mids.getAndIncrement());
        msg.addProperty("datetime", Db.now());
        msg.addProperty("timestamp", System.currentTimeMillis());
        JsonObject body = msg.has("body") && msg.get("body").isJsonObject() ? msg.getAsJsonObject("body") : new JsonObject();
        String sid = msg.has("sid") && !msg.get("sid").isJsonNull() ? msg.get("sid").getAsString()
                : body.has("chatinfo") && body.getAsJsonObject("chatinfo").has("sid") ? body.getAsJsonObject("chatinfo").get("sid").getAsString() : null;
        JsonObject diag = sid == null ? null : db.find("diags", "sid", sid);
        if (diag != null) {
            JsonObject info = body.has("chatinfo") ? body.getAsJsonObject("chatinfo") : new JsonObject();
            info.addProperty("sid", sid);
            info.add("diagId", diag.get("diagId"));
            info.add("diagStu", diag.get("diagnoseStatus"));
            info.add("patientName", diag.get("name"));
            info.add("patientSex", diag.get("gender"));
            info.add("patientAgeString", diag.get("ageString"));
            info.add("diagServiceType", diag.get("diagType"));
            body.add("chatinfo", info);
            msg.add("body", body);
            if (msg.getAsJsonObject("from").get("pin").getAsString().equalsIgnoreCase(diag.get("userPin").getAsString())) {
                diag.addProperty("unReadNum", diag.get("unReadNum").getAsInt() + 1);
            }
        }
        msg.addProperty("sid", sid);
        db.table("imMessages").add(msg);
        send(msg.getAsJsonObject("to").get("pin").getAsString(), msg);
        return msg;
    }

    private void send(String pin, JsonObject packet) {
        for (Conn c : online.getOrDefault(pin.toLowerCase(), new ArrayList<>())) {
            c.write(packet);
        }
    }

    private class Conn {
        final Socket s;
        final OutputStream out;
        String pin;
        String aid;

        Conn(Socket s) throws IOException {
            this.s = s;
            this.out = s.getOutputStream();
        }

        synchronized void write(JsonObject packet) {
            try {
                out.write(BackendServer.GSON.toJson(packet).getBytes(StandardCharsets.UTF_8));
                out.write('\n');
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void readLoop() {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            try {
                InputStream in = s.getInputStream();
                for (int b; (b = in.read()) != -1; ) {
                    if (b == '\n') {
                        String text = new String(line.toByteArray(), StandardCharsets.UTF_8).trim();
                        line.reset();
                        if (!text.isEmpty()) {
                            synchronized (backend) {
                                handle(JsonParser.parseString(text).getAsJsonObject());
                            }
                        }
                    } else if (b != 0) {
                        line.write(b);
                    }
                }
            } catch (Exception e) {
                // connection gone or unreadable packet
            }
            close();
        }

        void close() {
            if (pin != null) {
                List<Conn> list = online.get(pin);
                if (list != null) list.remove(this);
            }
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }

        private String str(JsonObject o, String name) {
            return o != null && o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
        }

        void handle(JsonObject p) {
            String type = str(p, "type");
            String id = str(p, "id");
            JsonObject body = p.has("body") && p.get("body").isJsonObject() ? p.getAsJsonObject("body") : null;
            if ("auth".equals(type)) {
                auth(p, id, body);
                return;
            }
            if (pin == null) {
                write(packet(id, "failure", null, null, failure(type, 110, "not signed in")));
                return;
            }
            if ("client_heartbeat".equals(type)) {
                write(packet(id, "ack", aid, pin, body("type", "client_heartbeat")));
            } else if ("iq_system_time_get".equals(type)) {
                write(packet(id, "iq_system_time_get", aid, pin, body("datetime", Db.now())));
            } else if ("chat_message".equals(type)) {
                p.add("from", key("doctor", pin, "android"));
                if (str(p.getAsJsonObject("to"), "pin") == null) {
                    write(packet(id, "failure", aid, pin, failure(type, 1, "no receiver")));
                    return;
                }
                JsonObject msg = deliver(p);
                JsonObject ack = body("type", "chat_message", "datetime", msg.get("datetime").getAsString());
                ack.add("mid", msg.get("mid"));
                write(packet(id, "ack", aid, pin, ack));
            } else if ("pull".equals(type)) {
                pull(id, body);
            } else if ("push_unread".equals(type)) {
                for (JsonObject m : db.table("imMessages")) {
                    if (pin.equalsIgnoreCase(str(m.getAsJsonObject("to"), "pin")) && !m.has("read") && !m.has("received") || pin.equals(str(m, "copyTo"))) write(m);
                }
            } else if ("msg_receive_ack".equals(type)) {
                long mid = body != null && body.has("mid") ? body.get("mid").getAsLong() : -1;
                for (JsonObject m : db.table("imMessages")) {
                    if (m.get("mid").getAsLong() == mid && pin.equalsIgnoreCase(str(m.getAsJsonObject("to"), "pin"))) m.addProperty("received", true);
                    if (m.get("mid").getAsLong() == mid && pin.equals(str(m, "copyTo"))) m.remove("copyTo");
                }
            } else if ("msg_read_ack".equals(type)) {
                read(p);
            } else if ("revoke_message".equals(type)) {
                revoke(id, body);
            }
            // other receipts need no answer
        }

        private JsonObject failure(String type, int code, String msg) {
            JsonObject f = body("type", type, "msg", msg);
            f.addProperty("code", code);
            return f;
        }

        private void auth(JsonObject p, String id, JsonObject body) {
            String from = str(p.getAsJsonObject("from"), "pin");
            String earlier = str(p, "aid");
            // the login token comes as "token" (the gateway's loginToken) or as "pwd"
            String[] tokens = {str(body, "token"), str(body, "pwd")};
            boolean ok = earlier != null && from != null && from.equalsIgnoreCase(aids.get(earlier));
            for (JsonObject t : db.table("imTokens")) {
                for (String token : tokens) {
                    if (from != null && token != null && t.get("pin").getAsString().equalsIgnoreCase(from) && t.get("loginToken").getAsString().equals(token)) ok = true;
                }
            }
            if (!ok) {
                write(packet(id, "failure", null, from, failure("auth", 5, "auth failed")));
                return;
            }
            pin = from.toLowerCase();
            aid = earlier != null ? earlier : UUID.randomUUID().toString().replace("-", "");
            aids.put(aid, pin);
            online.computeIfAbsent(pin, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(this);
            JsonObject result = body("datetime", Db.now(), "netCertService", backend.url(), "netCertServer", backend.url(),
                    "jssHost", backend.url(), "jssBucket", "im-files", "jssAccessKey", "stand-in", "jssSecretKey", "stand-in");
            write(packet(id, "auth_result", aid, from, result));
        }

        /** Up to limit messages of the session before startMid (-1: the newest), newest first, as the chat reads them. */
        private void pull(String id, JsonObject body) {
            String sid = str(body, "sid");
            long start = body != null && body.has("startMid") ? body.get("startMid").getAsLong() : -1;
            int limit = body != null && body.has("limit") ? body.get("limit").getAsInt() : 20;
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject m : db.table("imMessages")) {
                if (sid != null && sid.equals(str(m, "sid")) && (start < 0 || m.get("mid").getAsLong() < start)) found.add(m);
            }
            JsonArray msgs = new JsonArray();
            for (int i = found.size() - 1; i >= Math.max(0, found.size() - limit); i--) {
                msgs.add(found.get(i));
            }
            JsonObject result = body("sid", sid);
            result.add("msgs", msgs);
            write(packet(id, "pull_result", aid, pin, result));
        }

        /** Marks messages read and tells their senders (message_read_notify). */
        private void read(JsonObject p) {
            JsonElement reads = p.get("body");
            if (reads == null || !reads.isJsonArray()) return;
            for (JsonElement e : reads.getAsJsonArray()) {
                JsonObject r = e.getAsJsonObject();
                long mid = r.get("mid").getAsLong();
                JsonArray mids = new JsonArray();
                for (JsonObject m : db.table("imMessages")) {
                    if (m.get("mid").getAsLong() <= mid && pin.equalsIgnoreCase(str(m.getAsJsonObject("to"), "pin"))
                            && str(m.getAsJsonObject("from"), "pin").equalsIgnoreCase(str(r, "sender")) && !m.has("read")) {
                        m.addProperty("read", true);
                        mids.add(m.get("mid"));
                    }
                }
                if (mids.size() > 0 && str(r, "sender") != null) {
                    JsonObject notify = body("id", pin);
                    notify.add("mids", mids);
                    send(str(r, "sender"), packet(UUID.randomUUID().toString(), "message_read_notify", null, str(r, "sender"), notify));
                }
            }
        }

        private void revoke(String id, JsonObject body) {
            long mid = body != null && body.has("mid") ? body.get("mid").getAsLong() : -1;
            for (JsonObject m : db.table("imMessages")) {
                if (m.get("mid").getAsLong() == mid && pin.equalsIgnoreCase(str(m.getAsJsonObject("from"), "pin"))) {
                    m.addProperty("revokeFlag", 1);
                    JsonObject note = m.deepCopy();
                    note.addProperty("type", "revoke_message");
                    send(str(m.getAsJsonObject("to"), "pin"), note);
                    JsonObject ack = body("type", "revoke_message");
                    ack.add("mid", m.get("mid"));
                    write(packet(id, "ack", aid, pin, ack));
                    return;
                }
            }
            write(packet(id, "failure", aid, pin, failure("revoke_message", 1, "no such message")));
        }
    }
}
