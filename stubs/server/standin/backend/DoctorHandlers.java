/* Stand-in for the backend's doctor, certification, home, feedback and message-center services (not available). */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The signed-in doctor's record is the profile: edits are merged into it and read back. */
class DoctorHandlers {
    private static final String ROUTER = "/routerjson/";
    private final BackendServer s;
    private final Db db;

    DoctorHandlers(BackendServer s) {
        this.s = s;
        db = s.db;
        // YZDoctorService
        s.on("/d/basedata/doctor/selectDoctorInfoByDoctorId", r -> profile(r.doctor()));
        s.on("/d/basedata/doctor/updateBasedataDoctorInfo", r -> update(r.doctor(), r.body()));
        s.on("/d/basedata/doctor/welcomeMessageUpdate", r -> update(r.doctor(), r.body()));
        s.on("/d/basedata/doctor/updateGrabNotifyYn", r -> update(r.doctor(), r.body()));
        s.on("/d/diag/indexPage", this::diagNum);
        s.on("/d/platform/banner/list/byVersion", this::banners);
        s.on("/d/survey/article/doctor/notice/list", this::notices);
        s.on("/d/upload/image", this::upload);
        s.on("/d/upload/file", this::upload);
        s.on("/d/opinion/feedback/getFeedback", r -> Db.array(db.where("feedback", "doctorId", r.doctorId())));
        s.on("/d/opinion/feedback/getCustomerServiceInfo", r -> setting("customerService"));
        s.on("/d/opinion/feedback/addFeedback", this::addFeedback);
        s.on("/d/opinion/feedback/getFeedbackInfo", r -> feedback(r));
        s.on("/d/opinion/feedback/chaseFeedBack", this::chaseFeedback);
        // DocService and CertifyService (the older "is" gateway wraps a second envelope)
        s.on(ROUTER + "NHPDCoreDoctorInfoExport/queryDoctorInfoDTO", r -> profile(r.doctor()));
        s.on(ROUTER + "NHFDSurveyPlan/queryIsInWhilteListWithPlanScaleInquiry", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("patientArticleResult", r.doctor().has("followupWhiteList"));
            o.addProperty("otherResult", r.doctor().has("followupWhiteList"));
            return o;
        });
        BackendServer.Kind inner = BackendServer.Kind.INNER;
        s.on("/is/dotor/extend-info/save", inner, r -> update(r.doctor(), r.body()));
        s.on("/is/dotor/adept/update", inner, r -> update(r.doctor(), r.body()));
        s.on("/is/dotor/adept/save", inner, r -> update(r.doctor(), r.body()));
        s.on("/is/dotor/diag-price-update", inner, r -> {
            r.doctor().addProperty("diagPrice", new BigDecimal(r.str("price", "0")));
            return true;
        });
        s.on("/is/dotor/extend-info", inner, r -> profile(r.doctor()));
        s.on("/is/dotor/getAuditUnpass", inner, r -> audits(r.doctor(), 2));
        s.on("/is/dotor/getAuditWait", inner, r -> {
            // asked by DocRepository's item (1 avatar, 2 title, 3 department, 4 hospital, 6 licence); the audits
            // count items as the qualification list does (1 hospital, 2 department, 3 title, 4 photo, 5 practice time)
            int[] auditItem = {0, 4, 3, 2, 1, 0, 5};
            int asked = r.num("modifiedItem", 0);
            for (JsonObject a : audits(r.doctor(), 1)) {
                if (asked > 0 && asked < auditItem.length && a.get("modifiedItem").getAsInt() == auditItem[asked]) return true;
            }
            return false;
        });
        s.on("/is/dotor/ignore", inner, r -> r.doctor().getAsJsonArray("audits") == null || clearRejected(r.doctor()));
        s.on("/is/dotor/updateWithAudit", inner, this::updateWithAudit);
        s.on("/is/earning/info", inner, this::income);
        s.on("/is/earning/month-detail", inner, r -> months(r.doctor()));
        s.on("/is/dotor/base/save", inner, r -> certify(r, "qualificationStatus", complete(r.doctor(), r.body()) ? 1 : -1));
        s.on("/is/dotor/img/save", inner, r -> certify(r, "qualificationStatus", complete(r.doctor(), r.body()) ? 1 : -1));
        s.on("/is/dotor/practiceImgs/save", inner, r -> certify(r, "practiceStatus", 0));
        // a doctor who has saved no qualification yet gets none back (CertifyStep1Panel takes any answer as filled in)
        s.on("/is/dotor/qualification", inner, r -> r.doctor().get("qualificationStatus").getAsInt() == 0 && !r.doctor().has("practiceCode") ? null : profile(r.doctor()));
        s.on("/is/dotor/practice", inner, r -> profile(r.doctor()));
        s.on("/is/dotor/practiceSwitch/get", inner, r -> setting("practiceSwitch") != null);
        s.on(ROUTER + "NHPDCoreMyAuditInfo/indexPage", r -> profile(r.doctor()));
        s.on(ROUTER + "nethpopenAppConfigExport/queryComponentConfig", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("rx", r.doctor().get("rxAuth").getAsInt() == 1);
            o.addProperty("imBackGround", false);
            o.addProperty("openRxText", "开处方");
            JsonObject set = setting("component:" + r.str("productCode") + ":" + r.str("componentCode"));
            return set == null ? o : Db.merge(o, set);
        });
        // MessageService: messages the platform posted to the doctor
        s.on(ROUTER + "NHPDCoreMessageCenter/getMsgCategoryResultList", this::msgCategories);
        s.on(ROUTER + "NHPDCoreMessageCenter/getMsgListByCategory", this::msgList);
        s.on(ROUTER + "NHPDCoreMessageCenter/getCenterMsgInfoByMsgId", this::msgRead);
        s.on(ROUTER + "NHPDCoreMessageCenter/getTotalUnreadNum", r -> unread(r.doctorId(), null).size());
        // The platform side (operators, auditors), used by tests and the start command
        s.on("/stand-in/doctor", r -> update(s.login.account(r.str("phone")), r.body()));
        s.on("/stand-in/setting", r -> db.insert("settings", "settingId", r.body()));
        s.on("/stand-in/message", r -> {
            JsonObject m = r.body();
            m.addProperty("created", Db.now());
            m.addProperty("pubTime", Db.now());
            m.addProperty("read", false);
            return db.insert("messages", "msgId", m);
        });
        // the home's function grid, by the codes the app knows them by (HomeFragment's KeySection)
        String[] functions = {"邀请患者", "问诊单", "处方模板", "发起随访", "出诊公告", "停诊设置", "远程问诊", "患教科普", "穴位贴敷", "扫码加患者", "检查模板"};
        for (int i = 0; i < functions.length; i++) {
            JsonObject icon = new JsonObject();
            icon.addProperty("icon", i);
            icon.addProperty("name", functions[i]);
            db.table("homeIcons").add(icon);
        }
        // the operator posts banners (the home shows position 2; a picture posted with it goes to the file store)
        s.on("/stand-in/banner", r -> {
            JsonObject b = r.body();
            if (!b.has("bannerPositionCode")) b.addProperty("bannerPositionCode", 2);
            if (!r.parts.isEmpty()) {
                Object[] file = r.parts.values().iterator().next();
                b.addProperty("imageUrl", s.keepFile((String) file[0], (byte[]) file[2], (String) file[1]));
            }
            return db.insert("banners", "id", b);
        });
        // and notices (公告), newest first
        s.on("/stand-in/notice", r -> {
            JsonObject n = r.body();
            n.addProperty("bizId", db.nextId());
            n.addProperty("submitTime", Db.now());
            db.table("notices").add(0, n);
            return n;
        });
    }

    static JsonObject profile(JsonObject doctor) {
        JsonObject p = doctor.deepCopy();
        p.remove("password");
        p.remove("audits");
        // the base-data names (DoctorBaseInfoResponse) of what certification saved
        String[][] names = {{"titleName", "technicalLevelName"}, {"titleId", "technicalLevel"}, {"secondDepartmentName", "departmentName"},
                {"secondDepartmentId", "departmentId"}, {"firstDepartmentName", "parentDepartmentName"}, {"firstDepartmentId", "parentDepartmentId"}};
        for (String[] n : names) {
            if (doctor.has(n[0])) p.add(n[1], doctor.get(n[0]));
        }
        // no price set yet
        if (!p.has("diagPrice")) p.addProperty("diagPrice", 0);
        return p;
    }

    private Object update(JsonObject doctor, JsonObject changes) {
        changes.remove("pin");
        changes.remove("doctorId");
        Db.merge(doctor, changes);
        if (changes.has("headPortrait")) doctor.add("img", changes.get("headPortrait"));
        if (changes.has("img")) doctor.add("headPortrait", changes.get("img"));
        if (changes.has("goodAt")) doctor.add("adept", changes.get("goodAt"));
        if (changes.has("adept")) doctor.add("goodAt", changes.get("adept"));
        if (changes.has("notifyYn")) doctor.add("quickDrugNotifyOnOff", changes.get("notifyYn"));
        if (changes.has("name")) doctor.add("doctorName", changes.get("name"));
        if (changes.has("doctorName")) doctor.add("name", changes.get("doctorName"));
        return true;
    }

    private JsonObject setting(String name) {
        JsonObject o = db.find("settings", "name", name);
        return o == null ? null : o;
    }

    private Object diagNum(BackendServer.Req r) {
        long id = r.doctorId();
        JsonObject o = new JsonObject();
        Set<String> patients = new HashSet<>();
        int waiting = 0;
        int unread = 0;
        for (JsonObject d : db.where("diags", "doctorId", id)) {
            patients.add(d.get("patientId").getAsString());
            if (d.get("diagStatus").getAsInt() == InquiryHandlers.WAITING) waiting++;
            unread += d.has("unReadNum") ? d.get("unReadNum").getAsInt() : 0;
        }
        o.addProperty("patientNum", patients.size());
        o.addProperty("waitNum", waiting);
        o.addProperty("rxNum", db.where("rx", "doctorId", id).size());
        o.addProperty("unReadNum", unread);
        o.addProperty("evaluateNum", db.where("evaluations", "doctorId", id).size());
        return o;
    }

    private Object banners(BackendServer.Req r) {
        r.doctor();
        JsonObject home = new JsonObject();
        String[] keys = {"topBannerVOs", "middleBannerVOs", "bottomBannerVOs"};
        for (int i = 0; i < keys.length; i++) {
            home.add(keys[i], Db.array(db.where("banners", "bannerPositionCode", i + 1)));
        }
        JsonArray icons = new JsonArray();
        for (JsonObject icon : db.table("homeIcons")) {
            icons.add(icon.get("icon"));
        }
        home.add("showIconList", icons);
        return home;
    }

    private Object notices(BackendServer.Req r) {
        r.doctor();
        List<JsonObject> all = db.table("notices");
        JsonObject o = new JsonObject();
        o.addProperty("count", all.size());
        o.add("data", Db.array(Db.page(all, r.num("number", 1), r.num("size", 10))));
        return o;
    }

    private Object upload(BackendServer.Req r) {
        r.doctor();
        if (r.parts.isEmpty()) {
            throw new BackendServer.Fail("0001", "参数无效");
        }
        Object[] file = r.parts.values().iterator().next();
        JsonObject o = new JsonObject();
        o.addProperty("url", s.keepFile((String) file[0], (byte[]) file[2], (String) file[1]));
        return o;
    }

    private Object addFeedback(BackendServer.Req r) {
        JsonObject f = r.body();
        f.addProperty("doctorId", r.doctorId());
        f.add("feedbackOpinion", f.get("doctorOpinion"));
        f.addProperty("feedbackTime", Db.now());
        f.add("feedbackReplyList", new JsonArray());
        db.insert("feedback", "id", f);
        return true;
    }

    private JsonObject feedback(BackendServer.Req r) {
        JsonObject f = db.find("feedback", "id", r.lng("feedbackId", 0));
        if (f == null || f.get("doctorId").getAsLong() != r.doctorId()) {
            throw new BackendServer.Fail("0001", "反馈不存在");
        }
        return f;
    }

    private Object chaseFeedback(BackendServer.Req r) {
        JsonObject reply = new JsonObject();
        reply.addProperty("feedbackReply", r.str("feedbackReply"));
        reply.addProperty("replyTime", Db.now());
        reply.addProperty("replyCode", 2); // the doctor's own follow-up (1: customer service)
        feedback(r).getAsJsonArray("feedbackReplyList").add(reply);
        return true;
    }

    private List<JsonObject> audits(JsonObject doctor, int status) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray all = doctor.getAsJsonArray("audits");
        for (int i = 0; all != null && i < all.size(); i++) {
            if (all.get(i).getAsJsonObject().get("auditStatus").getAsInt() == status) out.add(all.get(i).getAsJsonObject());
        }
        return out;
    }

    private boolean clearRejected(JsonObject doctor) {
        for (JsonObject a : audits(doctor, 2)) {
            doctor.getAsJsonArray("audits").remove(a);
        }
        return true;
    }

    /** Applies an edit of a certified field and records it as waiting for the auditor. */
    private Object updateWithAudit(BackendServer.Req r) {
        JsonObject doctor = r.doctor();
        JsonObject change = r.body();
        String[][] items = {{"hospitalName", "1"}, {"secondDepartmentName", "2"}, {"titleName", "3"}, {"img", "4"},
                {"practiceTime", "5"}, {"handWrittenSignature", "6"}};
        for (String[] item : items) {
            if (change.has(item[0]) && !change.get(item[0]).isJsonNull()) {
                JsonObject audit = new JsonObject();
                audit.addProperty("modifiedItem", Integer.parseInt(item[1]));
                audit.add("beforeUpdateValue", doctor.get(item[0]));
                audit.add("afterUpdateValue", change.get(item[0]));
                audit.addProperty("auditStatus", 1);
                if (!doctor.has("audits")) doctor.add("audits", new JsonArray());
                doctor.getAsJsonArray("audits").add(audit);
            }
        }
        return update(doctor, change);
    }

    private Object certify(BackendServer.Req r, String status, int value) {
        JsonObject doctor = r.doctor();
        JsonObject body = r.body();
        // the licence date is sent as yyyy-MM-dd and read back as epoch milliseconds
        if (body.has("practiceTime") && body.get("practiceTime").getAsString().matches("\\d{4}-\\d{2}-\\d{2}")) {
            try {
                body.addProperty("practiceTime", String.valueOf(new java.text.SimpleDateFormat("yyyy-MM-dd")
                        .parse(body.get("practiceTime").getAsString()).getTime()));
            } catch (java.text.ParseException e) {
                throw new BackendServer.Fail("0001", "参数无效");
            }
        }
        update(doctor, body);
        if (value >= 0) doctor.addProperty(status, value);
        return true;
    }

    /** Whether the doctor's qualification, with these changes, holds every field and picture the two steps ask for. */
    private static boolean complete(JsonObject doctor, JsonObject changes) {
        String[] needed = {"img", "name", "idCard", "hospitalName", "secondDepartmentName", "titleName", "practiceCode",
                "idCardImgs", "qualificationsImgs", "practiceImgs", "titleImgs"};
        for (String field : needed) {
            JsonElement v = changes.has(field) && !changes.get(field).isJsonNull() ? changes.get(field) : doctor.get(field);
            if (v == null || v.isJsonNull() || v.getAsString().trim().isEmpty()) return false;
        }
        return true;
    }

    private Object income(BackendServer.Req r) {
        JsonObject doctor = r.doctor();
        String month = Db.now().substring(0, 7);
        String yesterday = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() - 24L * 3600 * 1000));
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal thisMonth = BigDecimal.ZERO;
        BigDecimal lastDay = BigDecimal.ZERO;
        for (JsonObject e : db.where("earnings", "doctorId", doctor.get("doctorId").getAsLong())) {
            BigDecimal money = e.get("money").getAsBigDecimal();
            total = total.add(money);
            if (e.get("earningDate").getAsString().startsWith(month)) thisMonth = thisMonth.add(money);
            if (e.get("earningDate").getAsString().startsWith(yesterday)) lastDay = lastDay.add(money);
        }
        JsonObject o = new JsonObject();
        o.add("pin", doctor.get("pin"));
        o.add("phoneNumber", doctor.get("phone"));
        o.add("doctorId", doctor.get("doctorId"));
        o.addProperty("totalEarning", total);
        o.addProperty("yesterdayEarning", lastDay);
        o.addProperty("thisMonthEarning", thisMonth);
        JsonArray months = new JsonArray();
        for (JsonObject m : months(doctor)) {
            JsonObject dto = new JsonObject();
            BigDecimal sum = BigDecimal.ZERO;
            for (JsonElement e : m.getAsJsonArray("detailList")) sum = sum.add(e.getAsJsonObject().get("money").getAsBigDecimal());
            dto.add("monthNumer", m.get("monthNumber"));
            dto.addProperty("totalEarning", sum);
            dto.addProperty("factEarning", sum);
            dto.addProperty("payTax", 0);
            months.add(dto);
        }
        o.add("earningMonthTDOList", months);
        return o;
    }

    /** The doctor's earnings by month (yyyy-MM), newest first. */
    private List<JsonObject> months(JsonObject doctor) {
        java.util.TreeMap<String, JsonObject> byMonth = new java.util.TreeMap<>(java.util.Collections.reverseOrder());
        for (JsonObject e : db.where("earnings", "doctorId", doctor.get("doctorId").getAsLong())) {
            String month = e.get("earningDate").getAsString().substring(0, 7);
            JsonObject m = byMonth.get(month);
            if (m == null) {
                m = new JsonObject();
                m.add("pin", doctor.get("pin"));
                m.add("phoneNumber", doctor.get("phone"));
                m.add("doctorId", doctor.get("doctorId"));
                m.addProperty("monthNumber", month);
                m.add("detailList", new JsonArray());
                byMonth.put(month, m);
            }
            m.getAsJsonArray("detailList").add(e);
        }
        return new ArrayList<>(byMonth.values());
    }

    private Object msgCategories(BackendServer.Req r) {
        long id = r.doctorId();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : db.table("messages")) {
            if (!m.has("doctorId") || m.get("doctorId").getAsLong() == id) {
                JsonObject c = null;
                for (JsonObject o : out) {
                    if (o.get("msgCategory").getAsString().equals(m.get("msgCategory").getAsString())) c = o;
                }
                if (c == null) {
                    c = new JsonObject();
                    c.add("msgCategory", m.get("msgCategory"));
                    c.add("msgCategoryName", m.has("msgCategoryName") ? m.get("msgCategoryName") : m.get("msgCategory"));
                    c.addProperty("unReadNum", unread(id, m.get("msgCategory").getAsString()).size());
                    out.add(c);
                }
                c.add("newTitle", m.get("title"));
                c.add("newTime", m.get("pubTime"));
            }
        }
        return out;
    }

    private List<JsonObject> unread(long doctorId, String category) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : db.table("messages")) {
            if ((!m.has("doctorId") || m.get("doctorId").getAsLong() == doctorId) && !m.get("read").getAsBoolean()
                    && (category == null || category.equals(m.get("msgCategory").getAsString()))) {
                out.add(m);
            }
        }
        return out;
    }

    private Object msgList(BackendServer.Req r) {
        long id = r.doctorId();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : db.where("messages", "msgCategory", r.str("category", r.str("msgCategory", "")))) {
            if (!m.has("doctorId") || m.get("doctorId").getAsLong() == id) out.add(m);
        }
        return Db.page(out, r.num("pageNo", r.num("pageNum", 1)), r.num("pageSize", 20));
    }

    private Object msgRead(BackendServer.Req r) {
        r.doctor();
        JsonObject m = db.find("messages", "msgId", r.str("msgId", ""));
        if (m == null) {
            throw new BackendServer.Fail("0001", "消息不存在");
        }
        m.addProperty("read", true);
        return m;
    }
}
