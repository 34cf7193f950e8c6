/* Stand-in for the backend's patient-management and common (ads, app version, base data, QR code) services (not available). */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A doctor's patients are those who opened an inquiry with the doctor or scanned the doctor's QR
 * code ({@code /stand-in/scan}); groups and mass messages are the doctor's own records.
 */
class PatientHandlers {
    private static final String P = "/d/patient/";
    private final BackendServer s;
    private final Db db;

    PatientHandlers(BackendServer s) {
        this.s = s;
        db = s.db;
        seed();
        s.on(P + "list", r -> patientPage(r, patients(r.doctorId(), false)));
        s.on(P + "scan/list", r -> patientPage(r, patients(r.doctorId(), true)));
        s.on(P + "search", r -> search(r, patients(r.doctorId(), false)));
        s.on(P + "batchSend/search", r -> search(r, patients(r.doctorId(), false)));
        s.on(P + "scan/search", r -> search(r, patients(r.doctorId(), true)));
        s.on(P + "scan/count", r -> {
            List<JsonObject> scans = db.where("scans", "doctorId", r.doctorId());
            String today = Db.now().substring(0, 10);
            String yesterday = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() - 24L * 3600 * 1000));
            int todayCount = 0;
            int yesterdayCount = 0;
            int month = 0;
            for (JsonObject scan : scans) {
                if (scan.get("time").getAsString().startsWith(today)) todayCount++;
                if (scan.get("time").getAsString().startsWith(yesterday)) yesterdayCount++;
                if (scan.get("time").getAsString().startsWith(today.substring(0, 7))) month++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("totalCount", scans.size());
            o.addProperty("todayCount", todayCount);
            o.addProperty("yesterdayCount", yesterdayCount);
            o.addProperty("thisMonthCount", month);
            return o;
        });
        s.on(P + "annulmentFlag", r -> {
            JsonObject p = db.find("patients", "id", r.lng("patientId", 0));
            return p != null && p.has("annulled");
        });
        s.on(P + "group/list", this::groups);
        s.on(P + "group/patientList", r -> {
            JsonArray ids = r.lng("groupId", 0) == 0 ? ungrouped(r.doctorId()) : group(r.doctorId(), r.lng("groupId", 0)).getAsJsonArray("patientIdList");
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement id : ids) {
                JsonObject p = db.find("patients", "id", id.getAsLong());
                if (p != null) out.add(searchItem(p, r.doctor()));
            }
            return out;
        });
        s.on(P + "group/save", this::saveGroup);
        s.on(P + "group/delete", r -> {
            for (String id : r.str("groupIds", "").split(",")) {
                if (!id.trim().isEmpty()) db.table("patientGroups").remove(group(r.doctorId(), Long.parseLong(id.trim())));
            }
            return true;
        });
        s.on(P + "followup/sendPlan", r -> send(r, "plan"));
        s.on(P + "followup/sendThings", r -> send(r, "things"));
        s.on(P + "massMsg/save", this::saveMassMsg);
        s.on(P + "massMsg/list", r -> {
            JsonObject page = Db.pageOf(db.where("massMessages", "doctorId", r.doctorId()), r.num("pageNum", 1), r.num("pageSize", 20));
            JsonObject o = new JsonObject();
            o.add("list", page.get("list"));
            o.add("isLastPage", page.get("isLastPage"));
            return o;
        });
        // CommonService
        s.on("/d/platform/ad/list", r -> db.where("ads", "adKey", r.str("appLabel", "")));
        // the newest posted version above the asking app's own (the code its user agent ends with), else "no update"
        s.on("/d/app/version/check", r -> {
            java.util.regex.Matcher ua = java.util.regex.Pattern.compile("\\+V(\\d+)$").matcher(String.valueOf(r.userAgent));
            int current = ua.find() ? Integer.parseInt(ua.group(1)) : 0;
            JsonObject newest = null;
            for (JsonObject v : db.table("appVersions")) {
                int code = v.has("appVersionCode") ? v.get("appVersionCode").getAsInt() : 0;
                if (code > current && (newest == null || code >= newest.get("appVersionCode").getAsInt())) newest = v;
            }
            if (newest != null) return newest;
            JsonObject none = new JsonObject();
            none.addProperty("appVersionCode", current);
            none.addProperty("updateType", 0);
            return none;
        });
        s.on("/d/doctor/bind/info", r -> {
            JsonObject o = new JsonObject();
            JsonObject doctor = r.doctor();
            o.addProperty("bindStatus", doctor.has("bindPlatform") ? 1 : 0);
            o.add("bindData", DoctorHandlers.profile(doctor));
            return o;
        });
        s.on("/d/diag/optionList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : db.table("diagTypes")) {
                JsonObject o = new JsonObject();
                o.addProperty("optionType", t.get("code").getAsString());
                o.add("optionName", t.get("diagTypeName"));
                out.add(o);
            }
            return out;
        });
        s.on("/d/doctor/qrcode", r -> qrCode(r.doctor(), r.num("type", 1)));
        s.on("/d/doctor/qrcode/list", r -> {
            JsonObject doctor = r.doctor();
            List<JsonObject> out = new ArrayList<>();
            String[] titles = {"患者扫码关注", "患者扫码问诊"};
            for (int i = 0; i < titles.length; i++) {
                JsonObject card = new JsonObject();
                card.addProperty("title", titles[i]);
                card.addProperty("qrCodeUrl", qrCode(doctor, i + 1));
                out.add(card);
            }
            return out;
        });
        s.on("/d/basedata/doctorTitle/list", r -> db.table("titles"));
        s.on("/d/basedata/hospital/queryByName", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject h : db.table("hospitals")) {
                if (h.get("hospitalName").getAsString().contains(r.str("hospitalName", ""))) out.add(h);
            }
            return out;
        });
        s.on("/d/app/sendEmail", r -> {
            if (!r.str("email", "").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new BackendServer.Fail("0001", "邮箱格式不正确");
            JsonObject mail = new JsonObject();
            mail.addProperty("email", r.str("email"));
            mail.addProperty("doctorId", r.doctorId());
            db.table("mails").add(mail);
            return true;
        });
        // the platform side
        s.on("/stand-in/scan", r -> {
            JsonObject doctor = db.find("doctors", "phone", r.str("doctorPhone", ""));
            if (doctor == null) throw new BackendServer.Fail("10309", "用户不存在");
            JsonObject scan = new JsonObject();
            scan.add("doctorId", doctor.get("doctorId"));
            scan.add("patientId", patient(r.str("name", "患者"), r.num("age", 30), r.num("gender", 1)).get("id"));
            scan.addProperty("time", r.str("time", Db.now())); // yyyy-MM-dd HH:mm:ss, now unless given
            db.table("scans").add(scan);
            return scan;
        });
        s.on("/stand-in/ad", r -> db.insert("ads", "id", r.body()));
        s.on("/stand-in/version", r -> db.insert("appVersions", "id", r.body()));
    }

    private void seed() {
        String[] titles = {"主任医师", "副主任医师", "主治医师", "住院医师"};
        for (String t : titles) {
            JsonObject o = new JsonObject();
            o.addProperty("name", t);
            db.insert("titles", "id", o);
        }
        String[] hospitals = {"北京协和医院", "北京大学第一医院", "上海瑞金医院"};
        for (String h : hospitals) {
            JsonObject o = new JsonObject();
            o.addProperty("hospitalName", h);
            JsonObject grade = new JsonObject();
            grade.addProperty("id", 1);
            grade.addProperty("name", "三级甲等");
            o.add("hospitalGradeDTO", grade);
            db.insert("hospitals", "hospitalId", o);
        }
    }

    /** The patient of that name, made on first use (as the patient side would register one). */
    JsonObject patient(String name, int age, int gender) {
        JsonObject p = db.find("patients", "name", name);
        if (p == null) {
            p = new JsonObject();
            p.addProperty("id", db.nextId());
            p.addProperty("name", name);
            p.addProperty("age", age);
            p.addProperty("ageString", age + "岁");
            p.addProperty("gender", gender);
            p.addProperty("pin", "patient_" + p.get("id").getAsLong());
            p.addProperty("phone", "");
            p.addProperty("avatar", "");
            db.table("patients").add(p);
        }
        return p;
    }

    private List<JsonObject> patients(long doctorId, boolean scannedOnly) {
        Map<Long, JsonObject> out = new LinkedHashMap<>();
        if (!scannedOnly) {
            for (JsonObject d : db.where("diags", "doctorId", doctorId)) {
                JsonObject item = item(d.getAsJsonObject("patient"));
                item.add("consultTypeName", d.get("diagTypeName"));
                item.addProperty("unreadMesTotal", d.has("unReadNum") ? d.get("unReadNum").getAsInt() : 0);
                lastMessage(item, d);
                out.put(d.get("patientId").getAsLong(), item);
            }
        }
        for (JsonObject scan : db.where("scans", "doctorId", doctorId)) {
            JsonObject item = item(db.find("patients", "id", scan.get("patientId").getAsLong()));
            item.addProperty("lastMsg", "");
            item.add("lastMsgTime", scan.get("time"));
            out.putIfAbsent(scan.get("patientId").getAsLong(), item);
        }
        return new ArrayList<>(out.values());
    }

    /** The newest message of the diag's chat, else the patient's description when the diag was posted. */
    private void lastMessage(JsonObject item, JsonObject diag) {
        item.add("lastMsg", diag.get("description"));
        item.add("lastMsgTime", diag.get("orderTime"));
        for (JsonObject m : db.where("imMessages", "sid", diag.get("sid").getAsString())) {
            JsonObject body = m.has("body") && m.get("body").isJsonObject() ? m.getAsJsonObject("body") : null;
            if (body != null && body.has("content")) {
                item.add("lastMsg", body.get("content"));
                item.add("lastMsgTime", m.get("datetime"));
            }
        }
    }

    private static JsonObject item(JsonObject p) {
        JsonObject o = new JsonObject();
        o.add("patientId", p.get("id"));
        o.add("patientName", p.get("name"));
        o.add("patientSex", p.get("gender"));
        o.add("sex", p.get("gender"));
        o.add("age", p.get("age"));
        o.addProperty("annulmentFlag", p.has("annulled") ? 1 : 0);
        return o;
    }

    private JsonObject searchItem(JsonObject p, JsonObject doctor) {
        JsonObject o = item(p);
        o.add("age", p.get("ageString"));
        o.add("doctorPin", doctor.get("pin"));
        StringBuilder tags = new StringBuilder();
        for (JsonObject g : db.where("patientGroups", "doctorId", doctor.get("doctorId").getAsLong())) {
            if (g.getAsJsonArray("patientIdList").contains(p.get("id"))) tags.append(tags.length() > 0 ? "," : "").append(g.get("labelName").getAsString());
        }
        o.addProperty("tag", tags.toString());
        return o;
    }

    private Object patientPage(BackendServer.Req r, List<JsonObject> all) {
        JsonObject page = Db.pageOf(all, r.num("pageNum", 1), r.num("pageSize", 20));
        JsonObject o = new JsonObject();
        o.add("list", page.get("list"));
        o.add("total", page.get("total"));
        o.add("pageNum", page.get("pageNum"));
        o.add("pageSize", page.get("pageSize"));
        return o;
    }

    private Object search(BackendServer.Req r, List<JsonObject> all) {
        JsonObject doctor = r.doctor();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : all) {
            if (item.get("patientName").getAsString().contains(r.str("keyWord", ""))) {
                out.add(searchItem(db.find("patients", "id", item.get("patientId").getAsLong()), doctor));
            }
        }
        return Db.page(out, r.num("pageNum", 1), r.num("pageSize", 0));
    }

    private JsonObject group(long doctorId, long groupId) {
        for (JsonObject g : db.where("patientGroups", "labelId", groupId)) {
            if (g.get("doctorId").getAsLong() == doctorId) return g;
        }
        throw new BackendServer.Fail("0001", "分组不存在");
    }

    /** The default group (id 0): the doctor's patients that are in none of the doctor's groups. */
    private JsonArray ungrouped(long doctorId) {
        JsonArray out = new JsonArray();
        for (JsonObject item : patients(doctorId, false)) {
            boolean grouped = false;
            for (JsonObject g : db.where("patientGroups", "doctorId", doctorId)) {
                grouped |= g.getAsJsonArray("patientIdList").contains(item.get("patientId"));
            }
            if (!grouped) out.add(item.get("patientId"));
        }
        return out;
    }

    private Object groups(BackendServer.Req r) {
        JsonObject o = new JsonObject();
        List<JsonObject> groups = db.where("patientGroups", "doctorId", r.doctorId());
        for (JsonObject g : groups) {
            g.addProperty("count", g.getAsJsonArray("patientIdList").size());
        }
        o.add("labelInfoDTOList", Db.array(groups));
        return o;
    }

    /** Creates a group, or renames one and replaces its patients (groupId given). */
    private Object saveGroup(BackendServer.Req r) {
        long doctorId = r.doctorId();
        String name = r.str("groupName", "");
        if (name.trim().isEmpty()) throw new BackendServer.Fail("10325", "请填写分组名称");
        for (JsonObject g : db.where("patientGroups", "doctorId", doctorId)) {
            if (g.get("labelName").getAsString().equals(name) && g.get("labelId").getAsLong() != r.lng("groupId", 0)) {
                throw new BackendServer.Fail("10327", "该名称已存在");
            }
        }
        JsonObject g = r.lng("groupId", 0) != 0 ? group(doctorId, r.lng("groupId", 0)) : null;
        if (g == null) {
            g = new JsonObject();
            g.addProperty("doctorId", doctorId);
            db.insert("patientGroups", "labelId", g);
        }
        g.addProperty("labelName", name);
        g.add("patientIdList", ids(r.body().get("patientIds")));
        return true;
    }

    /** Patient ids given as "1,2,3" or as a list. */
    private static JsonArray ids(JsonElement e) {
        JsonArray out = new JsonArray();
        if (e == null || e.isJsonNull()) return out;
        if (e.isJsonArray()) {
            for (JsonElement id : e.getAsJsonArray()) out.add(id.getAsLong());
            return out;
        }
        for (String id : e.getAsString().split(",")) {
            if (!id.trim().isEmpty()) out.add(Long.parseLong(id.trim()));
        }
        return out;
    }

    private Object send(BackendServer.Req r, String kind) {
        JsonObject body = r.body();
        JsonArray to = body.has("patientIdList") && body.get("patientIdList").isJsonArray() ? ids(body.get("patientIdList")) : ids(body.get("patientIds"));
        if (to.size() == 0 && body.has("groupId")) to = group(r.doctorId(), body.get("groupId").getAsLong()).getAsJsonArray("patientIdList");
        if (to.size() == 0) throw new BackendServer.Fail("0001", "请选择患者");
        body.addProperty("kind", kind);
        body.add("patientIdList", to);
        body.addProperty("doctorId", r.doctorId());
        body.addProperty("time", Db.now());
        db.insert("followupSends", "sendId", body);
        return true;
    }

    private Object saveMassMsg(BackendServer.Req r) {
        JsonObject doctor = r.doctor();
        JsonObject m = r.body();
        JsonArray receivers = new JsonArray();
        for (JsonElement id : ids(m.get("patientIdList"))) {
            JsonObject p = db.find("patients", "id", id.getAsLong());
            if (p == null) continue;
            JsonObject rec = new JsonObject();
            rec.add("receiverId", p.get("id"));
            rec.add("receiverName", p.get("name"));
            rec.add("sex", p.get("gender"));
            rec.add("ageStr", p.get("ageString"));
            rec.add("tag", searchItem(p, doctor).get("tag"));
            receivers.add(rec);
        }
        if (receivers.size() == 0) throw new BackendServer.Fail("0001", "请选择患者");
        m.add("receiver", receivers);
        m.addProperty("receiverNumber", receivers.size());
        m.addProperty("sendStatus", true);
        m.addProperty("createTime", Db.now());
        m.add("doctorId", doctor.get("doctorId"));
        db.insert("massMessages", "msgId", m);
        // each receiver gets it through the IM, in the session of the patient's newest inquiry with the doctor
        for (JsonElement rec : receivers) {
            JsonObject p = db.find("patients", "id", rec.getAsJsonObject().get("receiverId").getAsLong());
            String sid = null;
            for (JsonObject d : db.where("diags", "patientId", p.get("id").getAsLong())) {
                if (d.get("doctorId").getAsLong() == doctor.get("doctorId").getAsLong()) sid = d.get("sid").getAsString();
            }
            s.im.card(doctor.get("pin").getAsString(), p.get("pin").getAsString(), sid, massBody(r.str("msgType", "text"), r.str("data", "")));
        }
        return true;
    }

    /** A mass message as a chat message: text, a picture by its url, or a template (its code). */
    private static JsonObject massBody(String type, String data) {
        JsonObject body = new JsonObject();
        body.addProperty("type", type);
        if ("image".equals(type)) {
            body.addProperty("url", data);
        } else if ("template2".equals(type)) {
            JsonObject template = new JsonObject();
            template.addProperty("nativeId", data);
            body.add("template", template);
        } else {
            body.addProperty("content", data);
        }
        return body;
    }

    private String qrCode(JsonObject doctor, int type) {
        String path = "/qrcode/" + doctor.get("doctorId").getAsLong() + "-" + type + ".txt";
        s.files.put(path, ("doctor:" + doctor.get("pin").getAsString() + ";type:" + type).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        s.fileTypes.put(path, "text/plain");
        return s.url() + path;
    }
}
