/* Stand-in for the backend's inquiry (diagnosis), quick-reply, grab-order, push and video-call services (not available). */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * Inquiries ("diags") are posted by the patient side ({@code /stand-in/diag}); the doctor takes,
 * finishes or refuses them here. Progress: 1 waiting, 2 in progress, 3 finished; the detail status
 * (diagnoseStatus): 1 waiting, 3 in progress, 5 finished, 4 refunded, 2 refused. A diag posted
 * without a doctor waits in the grab pool.
 */
class InquiryHandlers {
    static final int WAITING = 1;
    static final int DOING = 2;
    static final int FINISHED = 3;
    private static final String ROUTER = "/routerjson/";
    private final BackendServer server;
    private final Db db;

    InquiryHandlers(BackendServer s) {
        server = s;
        db = s.db;
        seed();
        // YZInquireService
        s.on("/d/diag/diagList", r -> page(r, r.num("diagStatus", WAITING), r.num("page", 1), r.num("size", 10)));
        s.on("/d/diag/getDiagDetail", r -> detail(diag(r)));
        s.on("/d/diag/historyDiagList", this::history);
        s.on("/d/diag/updateOrderTime", r -> set(diag(r), "appointmentTime", r.str("appointmentTime")));
        s.on("/d/diag/sendRightPackage", this::sendPackage);
        s.on("/d/diag/sendRightPackageRelationDiagId", this::sendPackage);
        s.on("/d/diag/diag/diagTypeSelectList", r -> db.table("diagTypes"));
        s.on("/d/diag/push/send", r -> {
            JsonObject push = new JsonObject();
            push.add("diagId", diag(r).get("diagId"));
            push.addProperty("time", Db.now());
            db.insert("pushes", "pushId", push);
            return true;
        });
        s.on("/d/diag/push/getNewBadgeNum", r -> r.doctor().has("badge") ? r.doctor().get("badge").getAsInt() : 0);
        s.on("/d/diag/push/clearBadge", r -> set(r.doctor(), "badge", 0));
        s.on("/d/diag/video/sign", this::videoSign);
        s.on("/d/diag/video/updateStatus", this::videoStatus);
        s.on("/d/diag/video/getStatus", this::meeting);
        s.on("/d/diag/video/getStatusV2", this::meeting);
        // YZDiagService (the chat's view of a diag)
        s.on("/d/diag/getDiagDetail4IM", r -> detail(diag(r)));
        s.on("/d/diag/newestDiagDetail", r -> detail(latest(r)));
        s.on("/d/diag/listChangeDesc", r -> db.where("changeReasons", "diagStatus", r.num("diagStatus", 0)));
        s.on("/d/diag/updatediagStatus", this::updateStatus);
        s.on("/d/diag/confirmPhoneOrder", this::updateStatus);
        s.on("/d/diag/doctorReplayRequest", this::replyState);
        s.on("/d/diag/doctorActivePhone", this::phoneCall);
        s.on("/d/diag/pollPhoneResult", r -> {
            JsonObject call = db.find("phoneCalls", "meetingId", r.str("meetingId", ""));
            if (call == null) throw new BackendServer.Fail("0001", "会议不存在");
            return call;
        });
        s.on("/d/diag/getPatientHealthDetail", this::patientFile);
        // the IM web host: the history detail marks a waiting inquiry read (answer code 1)
        s.on("/diag/setUnreadToRead", BackendServer.Kind.RAW, r -> {
            JsonObject d = db.find("diags", "diagId", r.lng("diagId", 0));
            JsonObject o = new JsonObject();
            o.addProperty("code", d == null ? 0 : 1);
            o.addProperty("msg", d == null ? "问诊单不存在" : "成功");
            if (d != null) {
                d.addProperty("isRead", 1);
                d.addProperty("unReadNum", 0);
            }
            return o;
        });
        s.on("/d/diag/doctorPatientRef/saveGroupPatientRemark", r -> set(relation(r.doctorId(), r.lng("patientId", 0)), "remark", r.str("remark", "")));
        s.on("/d/inspect/order/inspectEntranceSwitch", r -> r.doctor().get("rxAuth").getAsInt() == 1);
        // quick replies, in the YZ form (query parameters) and the gateway form (form fields)
        s.on("/d/diag/quickReply/getGroupList", r -> groups(r.doctorId()));
        s.on("/d/diag/quickReply/getGroupContentList", r -> contents(r.doctorId(), r.lng("groupId", 0)));
        s.on("/d/diag/quickReply/saveGroup", r -> saveGroup(r.doctor(), r.str("groupName")));
        s.on("/d/diag/quickReply/saveGroupContent", r -> saveContent(r.doctorId(), r.lng("groupId", 0), r.str("content")));
        s.on("/d/diag/quickReply/updateGroupNameById", r -> set(group(r.doctorId(), r.lng("groupId", 0)), "groupName", r.str("groupName")));
        s.on("/d/diag/quickReply/updateContentByContentId", r -> set(content(r.doctorId(), r.lng("contentId", 0)), "commonContent", r.str("content")));
        s.on("/d/diag/quickReply/deleteByGroupIdList", r -> deleteGroups(r.doctorId(), r.str("groupIds", "")));
        s.on("/d/diag/quickReply/deleteByContentIdList", r -> deleteContents(r.doctorId(), r.str("contentIds", "")));
        s.on("/d/diag/quickReply/reOrderForGroup", r -> reorder(r.doctorId(), "quickGroups", "groupId", r.str("groupIds", "")));
        s.on("/d/diag/quickReply/reOrderForContent", r -> reorder(r.doctorId(), "quickContents", "commonContentId", r.str("contentIds", "")));
        String q = ROUTER + "NHPDQuickReply/";
        s.on(q + "findGroupByDoctorPin", r -> groups(r.doctorId()));
        s.on(q + "findGroupInfoByGroupId", r -> contents(r.doctorId(), r.lng("groupId", 0)));
        s.on(q + "insertGroup", r -> saveGroup(r.doctor(), r.str("groupName")));
        s.on(q + "insertContent", r -> saveContent(r.doctorId(), r.lng("groupId", 0), r.str("contentName")));
        s.on(q + "updateByGroupId", r -> set(group(r.doctorId(), r.lng("groupId", 0)), "groupName", r.str("groupName")));
        s.on(q + "updateByContentId", r -> set(content(r.doctorId(), r.lng("contentId", 0)), "commonContent", r.str("contentName")));
        s.on(q + "deleteByGroupIds", r -> deleteGroups(r.doctorId(), r.str("groupIds", "")));
        s.on(q + "deleteByContentIds", r -> deleteContents(r.doctorId(), r.str("contentIds", "")));
        s.on(q + "reOrderForGroup", r -> reorder(r.doctorId(), "quickGroups", "groupId", r.str("groupIds", "")));
        s.on(q + "reOrderForContent", r -> reorder(r.doctorId(), "quickContents", "commonContentId", r.str("contentIds", "")));
        // InquireService (the gateway's diagnosis exports)
        s.on(ROUTER + "NHPDCoreNethpDiagInfoStartExport/doctorReceive", r -> receive(r));
        s.on(ROUTER + "NHPDCoreNethpDiagInfoStartExport/diagConfirmed", r -> set(diag(r), "confirmed", true));
        s.on(ROUTER + "NHPDCoreJdDotorAppCommonExport/getDoctorDiagReasonCode", r -> db.where("diagReasons", "diagStu", r.num("diagStu", 0)));
        s.on(ROUTER + "NHPDCoreNethpDiagInfoEndExport/diagEnd", r -> end(r, FINISHED, 5, "endDiagReasonCode"));
        s.on(ROUTER + "NHPDCoreNethpDiagInfoEndExport/doctorRefuseDiag", r -> end(r, FINISHED, 4, "rejectedDiagReasonCode"));
        s.on(ROUTER + "NHPDCoreNethpDiagInfo/getDiagList", r -> page(r, r.num("diagProgressType", WAITING), r.num("pageNo", 1), r.num("pageSize", 10)));
        s.on(ROUTER + "NHPDCorePatientDetail/historyDiagInfoList", this::records);
        s.on(ROUTER + "NHPDCorePatientDetail/patientCurrentDiag", this::patient);
        s.on(ROUTER + "NHPDCoreImHistorySessionGwExport/queryHistorySession", this::sessions);
        s.on(ROUTER + "NHPDCorePhoneDiagCall/callback", r -> set(diag(r), "callbackTime", Db.now()));
        s.on(ROUTER + "NHPDCoreNethpDiagInfo/queryQuickDiagnoseByDiagId", this::patient);
        s.on(ROUTER + "NHPDTriageDiagOperate/transferDiag", this::transfer);
        s.on(ROUTER + "NHPDTriageDiagOperate/skipDiag", r -> set(triage(r), "skipped", true));
        s.on(ROUTER + "NHPDTriageListOrder/queryEnableDiagOrderPageList", r -> {
            r.doctor();
            List<JsonObject> open = new ArrayList<>();
            for (JsonObject d : pool()) {
                if (!d.has("skipped")) open.add(d);
            }
            return open;
        });
        s.on(ROUTER + "NHPDCoreAutoIm/markDoctorSendAutoMsgForGykf", r -> set(diag(r), "autoReplied", true));
        s.on(ROUTER + "NHPDCoreAutoIm/getGykfDoctorReplyCandidateMsg", this::replyCandidates);
        s.on(ROUTER + "NHPDCoreNethpService/doctorCallVideo", r -> set(diag(r), "videoCallTime", Db.now()));
        s.on(ROUTER + "NHPDCoreNethpEnterDiagExport/enterDiagnoseByDiagId", r -> detail(diag(r)));
        s.on(ROUTER + "NHPDCoreNethpEnterDiagExport/enterDiagnose", r -> detail(latest(r)));
        s.on(ROUTER + "NHPDCoreDoctorPatientRelation/getLatestDiagId", r -> latest(r).get("diagId"));
        s.on(ROUTER + "NHPDCoreDoctorInfoExport/sendRightsPackage", this::sendPackage);
        s.on(ROUTER + "NHFDSurveyPlan/queryPatientItemTask", r -> db.where("followupTasks", "patientId", r.lng("patientId", 0)));
        s.on(ROUTER + "NHPDCoreWorkBenchDiagGwService/delayDiag", r -> {
            JsonObject d = diag(r);
            return set(d, "timeout", d.get("timeout").getAsLong() + 24L * 3600 * 1000);
        });
        // grab orders: diags without a doctor
        s.on("/d/grab/order/getGrabOrderListV2", this::grabList);
        s.on("/d/grab/order/getGrabOrderV2", this::grabOrder);
        s.on("/d/grab/order/grabbingOrdersV2", this::grab);
        s.on("/d/grab/order/getDoctorAuthorityToPrescribe", r -> r.doctor().get("rxAuth").getAsInt() == 1);
        // the patient side
        s.on("/stand-in/diag", this::postDiag);
    }

    private void seed() {
        String[][] types = {{"10001", "图文问诊"}, {"20001", "电话问诊"}, {"30001", "视频问诊"}};
        for (String[] t : types) {
            JsonObject o = new JsonObject();
            o.addProperty("code", Integer.parseInt(t[0]));
            o.addProperty("diagTypeName", t[1]);
            db.table("diagTypes").add(o);
        }
        String[][] changes = {{"4", "不适合线上问诊"}, {"4", "非本专业"}, {"5", "问诊完成"}, {"5", "患者未回复"}, {"2", "患者要求取消"}, {"2", "不适合线上问诊"}, {"2", "非本专业"}};
        for (String[] c : changes) {
            JsonObject o = new JsonObject();
            o.addProperty("diagStatus", Integer.parseInt(c[0]));
            o.addProperty("desc", c[1]);
            db.insert("changeReasons", "id", o);
        }
        String[][] reasons = {{"21", "问诊完成"}, {"22", "患者未回复"}, {"31", "不适合线上问诊"}, {"32", "非本专业"}};
        for (String[] t : reasons) {
            JsonObject o = new JsonObject();
            o.addProperty("diagStu", t[0].startsWith("2") ? 5 : 4);
            o.addProperty("title", t[1]);
            o.addProperty("fontColor", "#333333");
            JsonArray list = new JsonArray();
            JsonObject reason = new JsonObject();
            reason.addProperty("code", Integer.parseInt(t[0]));
            reason.addProperty("desc", t[1]);
            list.add(reason);
            o.add("endDiagReasonList", list);
            db.table("diagReasons").add(o);
        }
    }

    private static Object set(JsonObject o, String field, Object value) {
        if (value instanceof Number) o.addProperty(field, (Number) value);
        else if (value instanceof Boolean) o.addProperty(field, (Boolean) value);
        else o.addProperty(field, (String) value);
        o.addProperty("modified", Db.now());
        return true;
    }

    /** Moves a diag to a detail status: 3 or 15 taken (15 with an appointment), 5 finished, 4 refunded, 2 refused. */
    private Object updateStatus(BackendServer.Req r) {
        JsonObject d = diag(r);
        int status = r.num("diagStatus", 0);
        int progress = status == 1 ? WAITING : status == 3 || status == 15 ? DOING : FINISHED;
        if (d.get("diagStatus").getAsInt() == FINISHED || progress < d.get("diagStatus").getAsInt()) {
            throw new BackendServer.Fail("0002", "问诊单状态已变更");
        }
        d.addProperty("diagStatus", progress);
        d.addProperty("diagnoseStatus", status);
        d.addProperty("statusReason", r.str("changeDesc", ""));
        d.addProperty("changeId", r.num("changeId", -1));
        if (r.str("appointmentTime", null) != null) d.addProperty("appointmentTime", r.str("appointmentTime"));
        if (status == 5) earn(d);
        return true;
    }

    private Object replyState(BackendServer.Req r) {
        JsonObject d = diag(r);
        JsonObject o = new JsonObject();
        o.add("diagnoseStatus", d.get("diagnoseStatus"));
        int[] left = roundsLeft(d);
        o.addProperty("limitTime", left[0]); // the chat reads the rounds left
        o.addProperty("rightPackage", left[1]);
        return o;
    }

    private Object phoneCall(BackendServer.Req r) {
        JsonObject d = diag(r);
        JsonObject doctor = r.doctor();
        JsonObject call = new JsonObject();
        call.addProperty("meetingId", String.valueOf(db.nextId()));
        call.add("confId", call.get("meetingId"));
        call.add("sid", d.get("sid"));
        call.add("diagId", d.get("diagId"));
        call.add("ownerPin", doctor.get("pin"));
        call.addProperty("ownerApp", "doctor");
        call.addProperty("confApp", "doctor");
        call.addProperty("isRecord", false);
        call.addProperty("maxDuration", 900);
        call.addProperty("doctorCallStatus", 1);
        call.addProperty("patientCallStatus", 0);
        call.addProperty("meetingStatus", 1);
        db.table("phoneCalls").add(call);
        return call;
    }

    private JsonObject relation(long doctorId, long patientId) {
        for (JsonObject rel : db.where("relations", "patientId", patientId)) {
            if (rel.get("doctorId").getAsLong() == doctorId) return rel;
        }
        JsonObject rel = new JsonObject();
        rel.addProperty("doctorId", doctorId);
        rel.addProperty("patientId", patientId);
        db.table("relations").add(rel);
        return rel;
    }

    private Object patientFile(BackendServer.Req r) {
        JsonObject p = db.find("patients", "id", r.lng("patientId", 0));
        if (p == null) throw new BackendServer.Fail("0001", "患者不存在");
        JsonObject o = p.deepCopy();
        o.add("patientId", p.get("id"));
        o.add("patientName", p.get("name"));
        o.add("remark", relation(r.doctorId(), r.lng("patientId", 0)).get("remark"));
        List<JsonObject> diags = new ArrayList<>();
        for (JsonObject d : db.where("diags", "patientId", p.get("id").getAsLong())) {
            if (d.get("doctorId").getAsLong() == r.doctorId()) diags.add(d);
        }
        o.add("diagList", Db.array(diags));
        o.add("patientSex", p.get("gender"));
        // the patient joined the doctor with the first inquiry to them
        if (!diags.isEmpty()) o.add("joinTime", diags.get(0).get("orderTime"));
        return o;
    }

    /** The patient side opens an inquiry, with or without a chosen doctor (by phone). */
    private Object postDiag(BackendServer.Req r) {
        JsonObject d = r.body();
        String doctorPhone = r.str("doctorPhone");
        JsonObject doctor = doctorPhone == null ? null : db.find("doctors", "phone", doctorPhone);
        long diagId = db.nextId();
        JsonObject patient = server.patients.patient(r.str("name", "患者"), r.num("age", 30), r.num("gender", 1));
        if (r.str("phone") != null) patient.addProperty("phone", r.str("phone"));
        d.addProperty("diagId", diagId);
        d.addProperty("doctorId", doctor == null ? 0 : doctor.get("doctorId").getAsLong());
        if (doctor != null) d.add("doctorPin", doctor.get("pin"));
        d.add("patientId", patient.get("id"));
        d.add("patient", patient);
        d.add("name", patient.get("name"));
        d.add("age", patient.get("age"));
        d.add("ageString", patient.get("ageString"));
        d.add("gender", patient.get("gender"));
        d.add("userPin", patient.get("pin"));
        d.addProperty("sid", "sid_" + diagId);
        d.addProperty("diagType", r.num("diagType", 10001));
        d.addProperty("serviceType", r.num("diagType", 10001));
        d.addProperty("diagStatus", WAITING);
        d.addProperty("diagnoseStatus", 1);
        d.addProperty("orderTime", Db.now());
        d.addProperty("diagStartTime", System.currentTimeMillis());
        d.addProperty("timeout", System.currentTimeMillis() + 24L * 3600 * 1000);
        d.addProperty("hasRx", false);
        d.addProperty("hasRxInt", 0);
        d.addProperty("unReadNum", 0); // the opening below is its first unread message
        d.addProperty("packageNum", r.num("packageNum", 0));
        d.addProperty("replyLimitNumbers", r.num("replyLimitNumbers", 20));
        d.add("diseaseDesc", d.get("description"));
        d.add("mainSymptomDesc", d.get("description"));
        d.add("topicName", d.get("description"));
        d.add("patientName", patient.get("name"));
        d.add("patientSex", patient.get("gender"));
        d.add("patientAge", patient.get("ageString"));
        d.add("patientAgeString", patient.get("ageString"));
        d.addProperty("readed", false);
        db.table("diags").add(d);
        for (JsonObject t : db.table("diagTypes")) {
            if (t.get("code").getAsInt() == d.get("diagType").getAsInt()) {
                d.add("diagTypeName", t.get("diagTypeName"));
                d.add("diagName", t.get("diagTypeName"));
                d.add("grabTypeDesc", t.get("diagTypeName"));
            }
        }
        if (doctor != null) doctor.addProperty("badge", (doctor.has("badge") ? doctor.get("badge").getAsInt() : 0) + 1);
        // the chat opens with the inquiry itself: the patient's description card (template 00010001)
        JsonObject opening = new JsonObject(), template = new JsonObject(), data = new JsonObject();
        opening.addProperty("type", "template2");
        template.addProperty("nativeId", "00010001");
        opening.add("template", template);
        data.addProperty("diagTitle", "病情描述：");
        data.add("cause", d.get("description"));
        opening.add("data", data);
        server.im.notice(d.get("userPin").getAsString(), doctor == null ? "" : doctor.get("pin").getAsString(), d.get("sid").getAsString(), opening);
        return d;
    }

    /** The doctor's own diag named by the request's diagId. */
    JsonObject diag(BackendServer.Req r) {
        JsonObject d = db.find("diags", "diagId", r.lng("diagId", r.lng("platformDiagId", r.lng("orderId", 0))));
        if (d == null || d.get("doctorId").getAsLong() != r.doctorId()) {
            throw new BackendServer.Fail("0001", "问诊单不存在");
        }
        return d;
    }

    private List<JsonObject> mine(long doctorId, int progress) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : db.where("diags", "doctorId", doctorId)) {
            if (progress == 0 || d.get("diagStatus").getAsInt() == progress) out.add(d);
        }
        return out;
    }

    private Object page(BackendServer.Req r, int progress, int pageNo, int pageSize) {
        long id = r.doctorId();
        List<JsonObject> list = mine(id, progress);
        String keyword = r.str("codes", "");
        if (!keyword.isEmpty()) list.removeIf(d -> !d.get("name").getAsString().contains(keyword));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : newestFirst(list)) {
            JsonObject row = d.deepCopy();
            // the list reads the time left (InquireBean.timeOut), not the deadline
            row.addProperty("timeOut", timeLeft(d));
            unread(row);
            rows.add(row);
        }
        JsonObject p = Db.pageOf(rows, pageNo, pageSize);
        p.addProperty("todoDiagNum", mine(id, WAITING).size());
        p.addProperty("doingDiagNum", mine(id, DOING).size());
        p.addProperty("finishedDiagNum", mine(id, FINISHED).size());
        JsonObject count = new JsonObject();
        count.addProperty("waitNum", mine(id, WAITING).size());
        count.addProperty("patientNum", list.size());
        count.addProperty("unReadNum", 0);
        p.add("diagCount", count);
        return p;
    }

    /** The row's unread messages, from the IM messages held: the patient's that the doctor has not read, the newest shown. */
    private void unread(JsonObject row) {
        int count = 0;
        for (JsonObject m : db.table("imMessages")) {
            JsonElement content = m.get("body") instanceof JsonObject ? m.getAsJsonObject("body").get("content") : null;
            if (content == null || m.has("read") || !row.get("sid").equals(m.get("sid"))
                    || !row.get("userPin").getAsString().equalsIgnoreCase(m.getAsJsonObject("from").get("pin").getAsString())) continue;
            count++;
            row.add("unreadFirstContent", content);
            row.add("unreadFirstTime", m.get("timestamp"));
        }
        row.addProperty("unReadNum", count);
        row.add("profix", row.get("name")); // the row shows "profix：message"
    }

    /** The time left to answer: none once the diag has ended (finished, refused or cancelled). */
    private static long timeLeft(JsonObject d) {
        return d.get("diagStatus").getAsInt() == FINISHED ? 0 : Math.max(0, d.get("timeout").getAsLong() - System.currentTimeMillis());
    }

    /** The newest inquiry (the highest id) first. */
    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>(list);
        out.sort((a, b) -> Long.compare(b.get("diagId").getAsLong(), a.get("diagId").getAsLong()));
        return out;
    }

    private Object history(BackendServer.Req r) {
        long id = r.doctorId();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject d : newestFirst(db.where("diags", "patientId", r.lng("patientId", 0)))) {
            if (d.get("doctorId").getAsLong() == id && d.get("diagId").getAsLong() != r.lng("currDiagId", 0)) list.add(d);
        }
        return Db.pageOf(list, r.num("pageNum", r.num("pageNo", 1)), r.num("pageSize", 10));
    }

    /** The history in the record form (InquiryRecordBean), whose times are milliseconds. */
    private Object records(BackendServer.Req r) {
        JsonObject page = (JsonObject) history(r);
        JsonArray list = new JsonArray();
        for (JsonElement e : page.getAsJsonArray("list")) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            d.add("orderTime", d.get("diagStartTime"));
            d.add("hasRx", d.get("hasRxInt"));
            d.remove("appointmentTime");
            list.add(d);
        }
        page.add("list", list);
        page.add("data", list);
        return page;
    }

    private Object patient(BackendServer.Req r) {
        JsonObject d = r.str("diagId") != null ? diag(r) : latest(r);
        JsonObject p = d.getAsJsonObject("patient").deepCopy();
        p.add("diseaseDesc", d.get("diseaseDesc"));
        JsonArray list = new JsonArray();
        list.add(d);
        p.add("inquire", list);
        p.add("inquireList", Db.array(new ArrayList<>()));
        return p;
    }

    private JsonObject latest(BackendServer.Req r) {
        JsonObject last = null;
        for (JsonObject d : db.where("diags", "patientId", r.lng("patientId", 0))) {
            if (d.get("doctorId").getAsLong() == r.doctorId()) last = d;
        }
        if (last == null) {
            throw new BackendServer.Fail("0001", "问诊单不存在");
        }
        return last;
    }

    private Object sessions(BackendServer.Req r) {
        JsonObject doctor = r.doctor();
        JsonObject o = new JsonObject();
        JsonArray sids = new JsonArray();
        for (JsonObject d : db.where("diags", "patientId", r.lng("patientId", 0))) {
            if (d.get("doctorId").getAsLong() == doctor.get("doctorId").getAsLong()) {
                sids.add(d.get("sid"));
                o.add("patientUserPin", d.get("userPin"));
            }
        }
        o.add("doctorPin", doctor.get("pin"));
        o.addProperty("patientId", r.str("patientId"));
        o.add("sids", sids);
        return o;
    }

    /** The diag as the chat screen reads it (InquiryDetailEntity), with the patient's other diags. */
    JsonObject detail(JsonObject d) {
        JsonObject o = d.deepCopy();
        o.add("patientName", d.get("name"));
        o.add("ageStr", d.get("ageString"));
        o.add("patientPhone", d.getAsJsonObject("patient").get("phone"));
        o.add("mid", d.get("sid"));
        boolean timed = d.get("diagType").getAsInt() != 10001;
        o.addProperty("roundNum", timed ? -1 : roundsLeft(d)[0]);
        o.addProperty("packageNum", roundsLeft(d)[1]);
        o.addProperty("timeOut", timeLeft(d));
        JsonArray infos = new JsonArray();
        for (JsonObject other : db.where("diags", "patientId", d.get("patientId").getAsLong())) {
            if (other.get("doctorId").getAsLong() == d.get("doctorId").getAsLong()) {
                JsonObject info = new JsonObject();
                info.add("diagId", other.get("diagId"));
                info.add("diagType", other.get("diagType"));
                info.add("orderTime", other.get("orderTime"));
                infos.add(info);
            }
        }
        o.add("diagInfoList", infos);
        return o;
    }

    private Object receive(BackendServer.Req r) {
        JsonObject d = diag(r);
        if (d.get("diagStatus").getAsInt() != WAITING) {
            throw new BackendServer.Fail("0002", "问诊单已接诊或已结束");
        }
        d.addProperty("diagStatus", DOING);
        d.addProperty("diagnoseStatus", 3);
        d.addProperty("receiveTime", Db.now());
        return true;
    }

    private Object end(BackendServer.Req r, int progress, int status, String reasonField) {
        JsonObject d = diag(r);
        if (d.get("diagStatus").getAsInt() == FINISHED) {
            throw new BackendServer.Fail("0002", "问诊单已结束");
        }
        d.addProperty("diagStatus", progress);
        d.addProperty("diagnoseStatus", status);
        d.addProperty("endReasonCode", r.num(reasonField, 0));
        d.addProperty("statusReason", r.str("otherReason", "").isEmpty() ? reasonText(r.num(reasonField, 0)) : r.str("otherReason"));
        d.addProperty("finishTime", Db.now());
        if (status == 5) earn(d);
        return true;
    }

    /** The text of an end or refusal reason that the doctor picked by its code. */
    private String reasonText(long code) {
        for (JsonObject o : db.table("diagReasons")) {
            for (JsonElement e : o.getAsJsonArray("endDiagReasonList")) {
                if (e.getAsJsonObject().get("code").getAsLong() == code) return e.getAsJsonObject().get("desc").getAsString();
            }
        }
        return "";
    }

    /** A finished diag earns the doctor's consultation price. */
    private void earn(JsonObject d) {
        JsonObject doctor = db.find("doctors", "doctorId", d.get("doctorId").getAsLong());
        if (doctor == null || !doctor.has("diagPrice") || doctor.get("diagPrice").getAsBigDecimal().signum() <= 0) return;
        JsonObject e = new JsonObject();
        e.add("doctorId", d.get("doctorId"));
        e.addProperty("type", 1);
        e.addProperty("typeDes", "问诊服务");
        e.add("patientName", d.get("name"));
        e.add("patientId", d.get("patientId"));
        e.addProperty("earningDate", Db.now());
        e.add("money", doctor.get("diagPrice"));
        db.insert("earnings", "earningId", e);
    }

    /** A diag of the doctor or of the triage pool (orders no doctor has taken yet). */
    private JsonObject triage(BackendServer.Req r) {
        JsonObject d = db.find("diags", "diagId", r.lng("diagId", r.lng("orderId", 0)));
        if (d == null || d.get("doctorId").getAsLong() != 0 && d.get("doctorId").getAsLong() != r.doctorId()) {
            throw new BackendServer.Fail("0001", "问诊单不存在");
        }
        return d;
    }

    /**
     * Hands a diag on to a department (back to the pool, marked with it). The triage form
     * (no transferType) is answered in the service's own envelope inside the gateway's.
     */
    private Object transfer(BackendServer.Req r) {
        JsonObject d = triage(r);
        d.addProperty("doctorId", 0);
        d.addProperty("firstDepartmentId", r.str("firstDepartmentId", ""));
        d.addProperty("secondDepartmentId", r.str("secondDepartmentId", ""));
        d.addProperty("thirdDepartId", r.str("thirdDepartId", ""));
        d.addProperty("transferType", r.num("transferType", 1));
        return r.str("transferType") == null ? BackendServer.envelope(BackendServer.OK, "成功", new JsonPrimitive(true)) : true;
    }

    private List<JsonObject> pool() {
        return db.where("diags", "doctorId", 0);
    }

    /** The home block: the pool of quick orders and how many grabbed ones are still open. */
    private Object grabOrder(BackendServer.Req r) {
        JsonObject doctor = r.doctor();
        JsonObject o = new JsonObject();
        o.addProperty("quickDrugOnOff", doctor.has("quickDrugNotifyOnOff") ? doctor.get("quickDrugNotifyOnOff").getAsInt() : 1);
        o.addProperty("pendingOrderNum", grabbed(doctor).size());
        o.addProperty("stayOrderNum", pool().size());
        List<JsonObject> vos = new ArrayList<>();
        for (JsonObject d : pool()) {
            JsonObject vo = d.deepCopy();
            vo.add("patientAge", d.get("age"));
            vos.add(vo);
        }
        o.add("grabOrderPatientVOs", Db.array(vos));
        return o;
    }

    private List<JsonObject> grabbed(JsonObject doctor) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : mine(doctor.get("doctorId").getAsLong(), 0)) {
            if (d.has("grabbed") && d.get("diagStatus").getAsInt() != FINISHED) out.add(d);
        }
        return out;
    }

    private Object grabList(BackendServer.Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : grabbed(r.doctor())) {
            JsonObject row = d.deepCopy();
            row.add("patientAge", d.get("age")); // the list adds 岁 itself
            rows.add(row);
        }
        return Db.pageOf(rows, r.num("pageNum", 1), r.num("pageSize", 20));
    }

    /** Takes the oldest order of the pool. */
    private Object grab(BackendServer.Req r) {
        JsonObject doctor = r.doctor();
        List<JsonObject> pool = pool();
        if (pool.isEmpty()) {
            throw new BackendServer.Fail("0002", "暂无可抢订单");
        }
        JsonObject d = pool.get(0);
        d.add("doctorId", doctor.get("doctorId"));
        d.add("doctorPin", doctor.get("pin"));
        d.addProperty("grabbed", true);
        JsonObject result = new JsonObject();
        result.add("diagId", d.get("diagId"));
        result.add("patientId", d.get("patientId"));
        return result;
    }

    private Object sendPackage(BackendServer.Req r) {
        JsonObject doctor = r.doctor();
        JsonObject p = new JsonObject();
        p.add("doctorId", doctor.get("doctorId"));
        p.addProperty("patientId", r.lng("patientId", 0));
        p.addProperty("diagId", r.lng("diagId", 0));
        // the welfare screen sends no count: its package is 5 free questions
        p.addProperty("packageNum", r.num("packageNum", 5));
        p.addProperty("time", Db.now());
        db.insert("rightPackages", "packageId", p);
        // the diag named, else the patient's newest with the doctor
        JsonObject d = db.find("diags", "diagId", r.lng("diagId", -1));
        for (JsonObject other : d == null ? db.where("diags", "patientId", r.lng("patientId", 0)) : new ArrayList<JsonObject>()) {
            if (other.get("doctorId").getAsLong() == doctor.get("doctorId").getAsLong()) d = other;
        }
        if (d != null) {
            d.addProperty("packageNum", d.get("packageNum").getAsInt() + p.get("packageNum").getAsInt());
            // the gift's card in the chat (free-question template; its tap explains the welfare)
            JsonObject card = new JsonObject();
            card.addProperty("type", "template2");
            card.addProperty("content", "赠送免费追问" + p.get("packageNum").getAsInt() + "次");
            JsonObject template = new JsonObject();
            template.addProperty("nativeId", "00010005");
            card.add("template", template);
            JsonObject info = new JsonObject();
            info.addProperty("packageNum", p.get("packageNum").getAsString());
            card.add("chatinfo", info);
            server.im.card(doctor.get("pin").getAsString(), d.get("userPin").getAsString(), d.get("sid").getAsString(), card);
        }
        return true;
    }

    /** Rounds had in the diag's chat: a patient's message opens one, the doctor's reply closes it. */
    private int roundsUsed(JsonObject d) {
        int used = 0;
        boolean open = false;
        for (JsonObject m : db.where("imMessages", "sid", d.get("sid").getAsString())) {
            JsonObject body = m.get("body") instanceof JsonObject ? m.getAsJsonObject("body") : new JsonObject();
            String type = body.has("type") ? body.get("type").getAsString() : "";
            if (!type.matches("text|image|voice") || body.has("render") && "sys".equals(body.get("render").getAsString())) continue;
            if (m.getAsJsonObject("from").get("pin").getAsString().equalsIgnoreCase(d.get("userPin").getAsString())) {
                open = true;
            } else if (open) {
                used++;
                open = false;
            }
        }
        return used;
    }

    /** Rounds left, and the free questions given left (they are used once the rounds are). */
    private int[] roundsLeft(JsonObject d) {
        int over = roundsUsed(d) - d.get("replyLimitNumbers").getAsInt();
        return new int[]{Math.max(0, -over), Math.max(0, d.get("packageNum").getAsInt() - Math.max(0, over))};
    }

    /** The doctor's quick replies offered as answers in the chat. */
    private Object replyCandidates(BackendServer.Req r) {
        JsonObject o = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject c : contents(r.doctorId(), 0)) {
            list.add(c.get("commonContent"));
        }
        o.add("candidateMsgList", list);
        o.addProperty("rxCategory", 1);
        return o;
    }

    private Object videoSign(BackendServer.Req r) {
        JsonObject d = diag(r);
        if (!d.has("meetingId")) d.addProperty("meetingId", (int) (db.nextId() % 100000));
        JsonObject o = new JsonObject();
        o.addProperty("userSig", "sig-" + r.doctor().get("pin").getAsString() + "-" + d.get("meetingId").getAsInt());
        o.add("meetingId", d.get("meetingId"));
        return o;
    }

    private Object videoStatus(BackendServer.Req r) {
        JsonObject d = diag(r);
        d.addProperty("meetingStatus", r.num("meetingStatus", 1));
        d.addProperty("meetingId", r.num("meetingId", d.has("meetingId") ? d.get("meetingId").getAsInt() : 0));
        return true;
    }

    private Object meeting(BackendServer.Req r) {
        JsonObject o = new JsonObject();
        for (JsonObject d : db.where("diags", "patientId", r.lng("patientId", 0))) {
            if (d.get("doctorId").getAsLong() == r.doctorId() && d.has("meetingId")) {
                o.add("meetingId", d.get("meetingId"));
                o.add("meetingStatus", d.get("meetingStatus"));
                o.add("diagId", d.get("diagId"));
            }
        }
        return o;
    }

    // quick replies

    private List<JsonObject> groups(long doctorId) {
        List<JsonObject> out = db.where("quickGroups", "doctorId", doctorId);
        out.sort((a, b) -> a.get("weight").getAsInt() - b.get("weight").getAsInt());
        for (JsonObject g : out) {
            List<JsonObject> c = contents(doctorId, g.get("groupId").getAsLong());
            g.add("quickReplyContentList", Db.array(c));
            g.addProperty("listSize", c.size());
        }
        return out;
    }

    private JsonObject group(long doctorId, long groupId) {
        for (JsonObject g : db.where("quickGroups", "groupId", groupId)) {
            if (g.get("doctorId").getAsLong() == doctorId) return g;
        }
        throw new BackendServer.Fail("0001", "分组不存在");
    }

    private JsonObject content(long doctorId, long contentId) {
        for (JsonObject c : db.where("quickContents", "commonContentId", contentId)) {
            if (c.get("doctorId").getAsLong() == doctorId) return c;
        }
        throw new BackendServer.Fail("0001", "常用语不存在");
    }

    private List<JsonObject> contents(long doctorId, long groupId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : db.where("quickContents", "doctorId", doctorId)) {
            if (groupId == 0 || c.get("groupId").getAsLong() == groupId) out.add(c.deepCopy());
        }
        out.sort((a, b) -> a.get("weight").getAsInt() - b.get("weight").getAsInt());
        return out;
    }

    private Object saveGroup(JsonObject doctor, String name) {
        if (name == null || name.trim().isEmpty()) {
            throw new BackendServer.Fail("10325", "请填写分组名称");
        }
        JsonObject g = new JsonObject();
        g.add("doctorId", doctor.get("doctorId"));
        g.add("doctorPin", doctor.get("pin"));
        g.addProperty("groupName", name);
        g.addProperty("weight", db.where("quickGroups", "doctorId", doctor.get("doctorId").getAsLong()).size());
        g.addProperty("groupStatus", 1);
        g.addProperty("created", Db.now());
        g.addProperty("modified", Db.now());
        db.insert("quickGroups", "groupId", g);
        return true;
    }

    private Object saveContent(long doctorId, long groupId, String text) {
        JsonObject g = group(doctorId, groupId);
        JsonObject c = new JsonObject();
        c.addProperty("doctorId", doctorId);
        c.add("doctorPin", g.get("doctorPin"));
        c.addProperty("groupId", groupId);
        c.addProperty("commonContent", text);
        c.addProperty("weight", contents(doctorId, groupId).size());
        c.addProperty("commonContentStatus", 1);
        c.addProperty("created", Db.now());
        c.addProperty("modified", Db.now());
        db.insert("quickContents", "commonContentId", c);
        return true;
    }

    private Object deleteGroups(long doctorId, String ids) {
        for (String id : ids.split(",")) {
            if (id.trim().isEmpty()) continue;
            db.table("quickGroups").remove(group(doctorId, Long.parseLong(id.trim())));
            db.table("quickContents").removeIf(c -> c.get("groupId").getAsString().equals(id.trim()));
        }
        return true;
    }

    private Object deleteContents(long doctorId, String ids) {
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) db.table("quickContents").remove(content(doctorId, Long.parseLong(id.trim())));
        }
        return true;
    }

    /** Gives the records the weights of the order of the ids. */
    private Object reorder(long doctorId, String table, String idField, String ids) {
        String[] order = ids.split(",");
        for (int i = 0; i < order.length; i++) {
            for (JsonObject o : db.where(table, idField, order[i].trim())) {
                if (o.get("doctorId").getAsLong() == doctorId) o.addProperty("weight", i);
            }
        }
        return true;
    }
}
