/* Stand-in for the backend's treatment-plan (plaster), appointment and check/inspection-order services (not available). */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Treatment plans (acupoint plasters) and check orders are drafts of a diag until submitted;
 * appointments are posted by the patient side ({@code /stand-in/appointment}), share the patient's
 * treat code ("treat..." in the patient's QR code) and are listed and written off by the doctor
 * under it. Acupoints and check items are reference data, seeded here.
 */
class CareHandlers {
    private static final String PLAN = "/d/treat/plan/";
    private static final String ORDER = "/d/inspect/order/";
    private final Db db;

    CareHandlers(BackendServer s) {
        db = s.db;
        seed();
        // PdPlasterService
        s.on(PLAN + "saveTreatPlan", this::newPlan);
        s.on(PLAN + "getTreatPlanInfo", r -> plan(mine(r)));
        s.on(PLAN + "getTreatPlanInfoExceptDoctor", r -> plan(any(r)));
        s.on(PLAN + "saveTreatPlanDraft", r -> {
            JsonObject change = r.body();
            change.remove("doctorPin");
            change.remove("doctorId");
            Db.merge(draft(r), change);
            return true;
        });
        s.on(PLAN + "detail/saveTreatPlanDetail", this::saveDetails);
        s.on(PLAN + "submitTreatPlan", this::submitPlan);
        s.on(PLAN + "detail/getTreatPlanDetailList", r -> details(mine(r)));
        s.on(PLAN + "detail/getTreatPlanDetailListExceptDoctorPin", r -> details(any(r)));
        s.on(PLAN + "getTreatPlanListByDoctorDepartment", r -> plans(r, true));
        s.on(PLAN + "getAllTreatPlanListByDoctorPin", r -> plans(r, false));
        s.on(PLAN + "withdrawTreatPlan", r -> {
            JsonObject p = mine(r);
            p.addProperty("treatStatus", "3");
            return true;
        });
        s.on("/d/treat/basic/getTreatBasicInfoListByKeyword", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : db.table("acupoints")) {
                if (a.get("treatName").getAsString().contains(r.str("keyword", ""))) out.add(a);
            }
            return out;
        });
        s.on("/d/treat/template/operateTreatTemplate", this::operateTreatTemplate);
        s.on("/d/treat/template/queryTreatTemplatesByPage", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : db.where("treatTemplates", "doctorId", r.doctorId())) {
                if (t.get("templateName").getAsString().contains(r.str("templateName", ""))) out.add(t);
            }
            return Db.pageOf(out, r.num("pageNo", r.num("pageNum", 1)), r.num("pageSize", 20));
        });
        s.on("/d/treat/template/queryTreatTemplatesById", r -> treatTemplate(r));
        // appointments (AppointmentService, IAppointmentService)
        String ap = "/d/treat/service/appointment/";
        s.on(ap + "getAppointmentList", this::appointments);
        s.on(ap + "getAppointmentAndTreatPlanDetail", r -> appointmentDetail(appointment(r)));
        s.on(ap + "upTreatService", this::writeOff);
        s.on("/stand-in/appointment", this::postAppointment);
        // check and inspection orders (ICheckService)
        s.on("/d/basedata/arcim/index/queryArcimIndex", r -> db.where("arcimIndex", "parentId", r.num("level", 1) <= 1 ? 0 : r.lng("parentIndexId", 0)));
        s.on("/d/basedata/arcim/index/queryArcimByIndex", this::arcimsByIndex);
        s.on("/d/basedata/arcim/dictionary/queryArcimAllByCondition", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : db.table("arcims")) {
                if (a.get("arcimDesc").getAsString().contains(r.str("keyWord", ""))) out.add(a);
            }
            return Db.pageOf(out, r.num("pageNum", 1), r.num("pageSize", 20));
        });
        s.on(ORDER + "queryArcimExecDepart", r -> arcim(r.str("arcimCode", "")).get("execDepartments"));
        s.on(ORDER + "create", this::createOrder);
        s.on(ORDER + "oneKeyCreate", this::createOrder);
        s.on(ORDER + "createOnceMore", r -> r.lng("inspectOrderId", 0) > 0 ? copyOrder(order(r), r) : createOrder(r));
        s.on(ORDER + "genOrderInfoByHistory", this::orderFromHistory);
        s.on(ORDER + "genOrderInfoByTemplate", this::orderFromTemplate);
        s.on(ORDER + "getOrderDetail", r -> orderDetail(order(r)));
        s.on(ORDER + "getOrderArcims", r -> orderDetail(order(r)));
        s.on(ORDER + "applyDetail", this::applyDetail);
        s.on(ORDER + "arcimTotalConfig", r -> {
            r.doctor();
            return db.table("arcims").size();
        });
        s.on(ORDER + "save", this::saveOrder);
        s.on(ORDER + "saveOrderArcims", this::saveArcims);
        s.on(ORDER + "deleteOrderArcims", r -> {
            orderDraft(r).add("arcimInfoList", new JsonArray());
            return true;
        });
        s.on(ORDER + "deleteOrder", r -> db.table("checkOrders").remove(orderDraft(r)));
        s.on(ORDER + "submit", this::submitOrder);
        s.on(ORDER + "cancel", this::cancelInspect);
        s.on(ORDER + "queryHistoryInspectList", this::historyOrders);
        s.on("/d/inspect/template/queryInspectTemplate", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : db.where("checkTemplates", "doctorId", r.doctorId())) {
                if (t.get("templateName").getAsString().contains(r.str("keyWord", ""))) out.add(t);
            }
            return Db.pageOf(out, r.num("pageNo", 1), r.num("pageSize", 20));
        });
        s.on("/d/inspect/template/checkInspectTemplateName", r -> {
            for (JsonObject t : db.where("checkTemplates", "doctorId", r.doctorId())) {
                if (t.get("templateName").getAsString().equals(r.str("templateName"))
                        && t.get("inspectionTemplateId").getAsLong() != r.lng("inspectionTemplateId", 0)) return false;
            }
            return true;
        });
        s.on("/d/inspect/template/operateInspectTemplate", this::operateCheckTemplate);
    }

    private void seed() {
        String[][] points = {{"足三里", "穴"}, {"三阴交", "穴"}, {"关元", "穴"}, {"神阙", "穴"}, {"中脘", "穴"}};
        for (String[] p : points) {
            JsonObject o = new JsonObject();
            o.addProperty("treatName", p[0]);
            o.addProperty("unitName", p[1]);
            o.addProperty("treatPrice", "15.00");
            o.addProperty("sellStatus", 1);
            db.insert("acupoints", "treatId", o);
        }
        String[][] index = {{"检验", "0"}, {"检查", "0"}};
        for (String[] i : index) {
            JsonObject first = new JsonObject();
            first.addProperty("name", i[0]);
            first.addProperty("indexName", i[0]);
            first.addProperty("parentId", 0);
            first.addProperty("level", 1);
            db.insert("arcimIndex", "id", first);
            JsonObject second = new JsonObject();
            second.addProperty("name", i[0].equals("检验") ? "血液检验" : "影像检查");
            second.add("indexName", second.get("name"));
            second.add("parentId", first.get("id"));
            second.addProperty("level", 2);
            db.insert("arcimIndex", "id", second);
        }
        String[][] arcims = {{"LAB001", "血常规", "25.00", "血液检验"}, {"LAB002", "肝功能", "60.00", "血液检验"},
                {"RIS001", "胸部X线", "80.00", "影像检查"}, {"RIS002", "腹部B超", "120.00", "影像检查"}};
        for (String[] a : arcims) {
            JsonObject o = new JsonObject();
            o.addProperty("arcimCode", a[0]);
            o.addProperty("arcimDesc", a[1]);
            o.addProperty("arcimPrice", a[2]);
            o.addProperty("orderPrice", a[2]);
            o.addProperty("inspectType", a[0].startsWith("LAB") ? 2 : 1); // 2 检验, 1 检查 (as the search rows read it)
            o.addProperty("arcimBillingUomdr", "次");
            o.add("secondIndexId", db.find("arcimIndex", "name", a[3]).get("id"));
            o.add("firstIndexId", db.find("arcimIndex", "name", a[3]).get("parentId"));
            JsonArray deps = new JsonArray();
            JsonObject dep = new JsonObject();
            dep.addProperty("execDepartmentId", a[0].startsWith("LAB") ? 301 : 302);
            dep.addProperty("execDepartmentName", a[0].startsWith("LAB") ? "检验科" : "放射科");
            dep.add("hisDepartCode", dep.get("execDepartmentId"));
            dep.add("hisDepartName", dep.get("execDepartmentName"));
            deps.add(dep);
            o.add("execDepartments", deps);
            db.table("arcims").add(o);
        }
    }

    // treatment plans

    private JsonObject any(BackendServer.Req r) {
        JsonObject p = db.find("treatPlans", "treatPlanId", r.lng("treatPlanId", 0));
        if (p == null) {
            throw new BackendServer.Fail("0001", "治疗方案不存在");
        }
        return p;
    }

    private JsonObject mine(BackendServer.Req r) {
        JsonObject p = any(r);
        if (p.get("doctorId").getAsLong() != r.doctorId()) {
            throw new BackendServer.Fail("0001", "治疗方案不存在");
        }
        return p;
    }

    private JsonObject draft(BackendServer.Req r) {
        JsonObject p = mine(r);
        if (!"0".equals(p.get("treatStatus").getAsString())) {
            throw new BackendServer.Fail("0002", "治疗方案已提交");
        }
        return p;
    }

    /** Opens a draft plan for the diag (or returns its open draft). */
    private Object newPlan(BackendServer.Req r) {
        JsonObject doctor = r.doctor();
        long diagId = r.lng("diagId", 0);
        JsonObject plan = null;
        for (JsonObject p : db.where("treatPlans", "diagId", diagId)) {
            if (p.get("doctorId").getAsLong() == doctor.get("doctorId").getAsLong() && "0".equals(p.get("treatStatus").getAsString())) plan = p;
        }
        if (plan == null) {
            plan = new JsonObject();
            plan.addProperty("diagId", diagId);
            plan.addProperty("patientId", r.lng("patientId", 0));
            JsonObject diag = db.find("diags", "diagId", diagId);
            if (diag != null) {
                JsonObject p = diag.getAsJsonObject("patient");
                plan.add("patientId", p.get("id"));
                plan.add("patientName", p.get("name"));
                plan.add("patientAge", p.get("age"));
                plan.add("patientSex", p.get("gender"));
                plan.add("patientPin", p.get("pin"));
            }
            plan.add("doctorId", doctor.get("doctorId"));
            plan.add("doctorName", doctor.get("name"));
            plan.add("doctorPin", doctor.get("pin"));
            plan.add("firstDepartmentName", doctor.get("firstDepartmentName"));
            plan.add("secondDepartmentName", doctor.get("secondDepartmentName"));
            plan.addProperty("treatStatus", "0");
            plan.addProperty("treatUsable", 1);
            plan.addProperty("treatCreateTime", Db.now());
            plan.addProperty("created", Db.now());
            db.insert("treatPlans", "treatPlanId", plan);
        }
        JsonObject o = new JsonObject();
        o.add("treatPlanId", plan.get("treatPlanId"));
        o.add("treatPlanVO", plan(plan));
        return o;
    }

    private List<JsonObject> details(JsonObject plan) {
        return db.where("treatDetails", "treatPlanId", plan.get("treatPlanId").getAsLong());
    }

    private JsonObject plan(JsonObject plan) {
        JsonObject o = plan.deepCopy();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject d : details(plan)) {
            total = total.add(new BigDecimal(d.get("totalPrice").getAsString()));
        }
        o.add("treatPlanDetailVOList", Db.array(details(plan)));
        o.addProperty("totalPrice", total.setScale(2).toPlainString());
        return o;
    }

    /** Replaces the plan's acupoints with the posted list (whatever array the body carries). */
    private Object saveDetails(BackendServer.Req r) {
        JsonObject plan = draft(r);
        JsonArray list = new JsonArray();
        for (java.util.Map.Entry<String, JsonElement> e : r.body().entrySet()) {
            if (e.getValue().isJsonArray()) list = e.getValue().getAsJsonArray();
        }
        db.table("treatDetails").removeIf(d -> d.get("treatPlanId").getAsLong() == plan.get("treatPlanId").getAsLong());
        for (JsonElement e : list) {
            JsonObject in = e.getAsJsonObject();
            JsonObject point = db.find("acupoints", "treatId", in.has("treatId") ? in.get("treatId").getAsLong() : 0);
            JsonObject d = point == null ? new JsonObject() : point.deepCopy();
            Db.merge(d, in);
            d.add("treatPlanId", plan.get("treatPlanId"));
            int amount = d.has("treatAmount") ? d.get("treatAmount").getAsInt() : 1;
            d.addProperty("treatAmount", amount);
            d.addProperty("totalPrice", new BigDecimal(d.has("treatPrice") ? d.get("treatPrice").getAsString() : "0")
                    .multiply(BigDecimal.valueOf(amount)).setScale(2).toPlainString());
            db.insert("treatDetails", "treatDetailId", d);
        }
        return true;
    }

    private Object submitPlan(BackendServer.Req r) {
        JsonObject plan = draft(r);
        JsonObject change = r.body();
        change.remove("doctorPin");
        change.remove("doctorId");
        Db.merge(plan, change);
        JsonArray down = new JsonArray();
        for (JsonObject d : details(plan)) {
            JsonObject point = db.find("acupoints", "treatId", d.get("treatId").getAsLong());
            if (point != null && point.get("sellStatus").getAsInt() != 1) down.add(d.get("treatName"));
        }
        JsonObject o = new JsonObject();
        o.add("downAcupointList", down);
        if (down.size() > 0 || details(plan).isEmpty()) {
            o.addProperty("status", "0");
        } else {
            plan.addProperty("treatStatus", "1");
            o.addProperty("status", "1");
        }
        return o;
    }

    private Object plans(BackendServer.Req r, boolean department) {
        JsonObject doctor = r.doctor();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : db.table("treatPlans")) {
            boolean own = p.get("doctorId").getAsLong() == doctor.get("doctorId").getAsLong();
            boolean sameDepartment = department && !"0".equals(p.get("treatStatus").getAsString())
                    && String.valueOf(p.get("secondDepartmentName")).equals(String.valueOf(doctor.get("secondDepartmentName")));
            if (own || sameDepartment) out.add(plan(p));
        }
        return Db.pageOf(out, r.num("pageNo", 1), r.num("pageSize", 20));
    }

    private JsonObject treatTemplate(BackendServer.Req r) {
        JsonObject t = db.find("treatTemplates", "templateId", r.lng("templateId", 0));
        if (t == null || t.get("doctorId").getAsLong() != r.doctorId()) {
            throw new BackendServer.Fail("0001", "模板不存在");
        }
        return t;
    }

    private Object operateTreatTemplate(BackendServer.Req r) {
        int op = r.num("operateType", 1);
        JsonObject body = r.body();
        body.remove("operateType");
        // each acupoint row completed from the acupoints (its unitName)
        JsonArray rows = new JsonArray();
        for (JsonElement e : r.array("treatDetailList")) {
            JsonObject point = db.find("acupoints", "treatId", e.getAsJsonObject().has("treatId") ? e.getAsJsonObject().get("treatId").getAsLong() : 0);
            rows.add(Db.merge(point == null ? new JsonObject() : point.deepCopy(), e.getAsJsonObject()));
        }
        if (body.has("treatDetailList")) body.add("treatDetailList", rows);
        if (op == 1) {
            if (r.str("templateName", null) == null) throw new BackendServer.Fail("0001", "请填写模板名称");
            body.addProperty("doctorId", r.doctorId());
            body.addProperty("created", Db.now());
            body.remove("templateId");
            db.insert("treatTemplates", "templateId", body);
            return true;
        }
        JsonObject t = treatTemplate(r);
        if (op == 3) return db.table("treatTemplates").remove(t);
        body.remove("templateId");
        body.remove("doctorId");
        Db.merge(t, body);
        return true;
    }

    // appointments

    private Object postAppointment(BackendServer.Req r) {
        JsonObject a = r.body();
        JsonObject doctor = db.find("doctors", "phone", r.str("doctorPhone", ""));
        if (doctor == null) throw new BackendServer.Fail("10309", "用户不存在");
        a.add("doctorId", doctor.get("doctorId"));
        a.add("doctorName", doctor.get("name"));
        // the patient's treat code (what the patient's QR code holds, "treat..."): one for all of the patient's appointments
        String patient = r.str("patientId", r.str("patientName", ""));
        JsonObject earlier = db.find("appointments", "patientKey", patient);
        a.addProperty("patientKey", patient);
        a.addProperty("qrCodeContent", earlier != null ? earlier.get("qrCodeContent").getAsString() : "treat" + db.nextId());
        return book(a);
    }

    private JsonObject book(JsonObject a) {
        a.addProperty("treatServiceAppointmentNo", "AP" + db.nextId());
        a.addProperty("appointmentState", "1");
        a.addProperty("created", Db.now());
        db.table("appointments").add(a);
        return a;
    }

    private JsonObject appointment(BackendServer.Req r) {
        String no = r.str("treatServiceAppointmentNo", "");
        JsonObject a = db.find("appointments", "treatServiceAppointmentNo", no);
        if (a == null || a.get("doctorId").getAsLong() != r.doctorId()) {
            throw new BackendServer.Fail("0001", "预约不存在");
        }
        return a;
    }

    /** The doctor's appointments under the scanned treat code. */
    private List<JsonObject> ofCode(BackendServer.Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : db.where("appointments", "qrCodeContent", r.str("qrCodeContent", ""))) {
            if (a.get("doctorId").getAsLong() == r.doctorId()) out.add(a);
        }
        return out;
    }

    private Object appointments(BackendServer.Req r) {
        List<JsonObject> out = ofCode(r);
        JsonObject page = Db.pageOf(out, r.num("pageNum", 1), r.num("pageSize", 20));
        page.add("appointments", page.get("list"));
        return page;
    }

    /** The appointment with the treatment plan it was booked for. */
    private JsonObject appointmentDetail(JsonObject a) {
        JsonObject o = new JsonObject();
        o.add("treatServiceAppointmentInfoVO", a);
        JsonObject plan = a.has("treatPlanId") ? db.find("treatPlans", "treatPlanId", a.get("treatPlanId").getAsLong()) : null;
        JsonArray details = new JsonArray();
        if (plan != null) {
            for (JsonObject d : details(plan)) {
                JsonObject item = new JsonObject();
                item.addProperty("planCode", d.get("treatDetailId").getAsString());
                item.add("planName", d.get("treatName"));
                item.add("startDate", plan.get("treatCreateTime"));
                item.add("status", plan.get("treatStatus"));
                item.add("remark", plan.get("noticeInfo"));
                details.add(item);
            }
            o.add("totalTimes", plan.get("totalTimes"));
        }
        o.add("treatPlanDetailVOList", details);
        return o;
    }

    /**
     * Writes off (uses up) the chosen appointment of the scanned code (appointmentSign 0), or all of the
     * code's open ones (1), booking one for the code's patient when none is open; its number.
     */
    private Object writeOff(BackendServer.Req r) {
        List<JsonObject> ofCode = ofCode(r);
        JsonObject any = db.find("appointments", "qrCodeContent", r.str("qrCodeContent", ""));
        if (any == null) throw new BackendServer.Fail("0001", "无效的二维码");
        List<JsonObject> chosen = new ArrayList<>();
        if (r.num("appointmentSign", 0) == 1) {
            for (JsonObject a : ofCode) if ("1".equals(a.get("appointmentState").getAsString())) chosen.add(a);
            if (chosen.isEmpty()) {
                JsonObject a = any.deepCopy();
                a.add("doctorId", r.doctor().get("doctorId"));
                a.add("doctorName", r.doctor().get("name"));
                chosen.add(book(a));
            }
        } else {
            JsonObject a = appointment(r);
            if (!ofCode.contains(a)) throw new BackendServer.Fail("0001", "预约与二维码不符");
            if (!"1".equals(a.get("appointmentState").getAsString())) throw new BackendServer.Fail("0002", "预约已核销");
            chosen.add(a);
        }
        for (JsonObject a : chosen) {
            a.addProperty("appointmentState", "2");
            a.add("verifyName", r.doctor().get("name"));
            a.addProperty("verifyTime", Db.now());
        }
        return chosen.get(0).get("treatServiceAppointmentNo").getAsString();
    }

    // check orders

    private JsonObject arcim(String code) {
        JsonObject a = db.find("arcims", "arcimCode", code);
        if (a == null) throw new BackendServer.Fail("0001", "项目不存在");
        return a;
    }

    private Object arcimsByIndex(BackendServer.Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : db.table("arcims")) {
            if ((r.lng("secondIndexId", 0) == 0 || a.get("secondIndexId").getAsLong() == r.lng("secondIndexId", 0))
                    && (r.lng("firstIndexId", 0) == 0 || a.get("firstIndexId").getAsLong() == r.lng("firstIndexId", 0))) out.add(a);
        }
        return Db.pageOf(out, r.num("pageNum", 1), r.num("pageSize", 20));
    }

    private JsonObject order(BackendServer.Req r) {
        JsonObject o = db.find("checkOrders", "inspectOrderId", r.lng("inspectOrderId", 0));
        if (o == null || o.get("doctorId").getAsLong() != r.doctorId()) {
            throw new BackendServer.Fail("0001", "检查单不存在");
        }
        return o;
    }

    private JsonObject orderDraft(BackendServer.Req r) {
        JsonObject o = order(r);
        if (o.get("orderStatus").getAsInt() != 0) throw new BackendServer.Fail("0002", "检查单已提交");
        return o;
    }

    private JsonObject orderDetail(JsonObject o) {
        JsonObject d = o.deepCopy();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement e : o.getAsJsonArray("arcimInfoList")) {
            JsonObject a = e.getAsJsonObject();
            total = total.add(new BigDecimal(a.get("arcimPrice").getAsString()).multiply(BigDecimal.valueOf(a.has("oltQty") ? a.get("oltQty").getAsInt() : 1)));
        }
        d.addProperty("orderPrice", total.setScale(2).toPlainString());
        StringBuilder aims = new StringBuilder();
        for (JsonElement e : o.getAsJsonArray("arcimInfoList")) {
            JsonElement aim = e.getAsJsonObject().get("inspectAim");
            if (aim != null && !aim.isJsonNull() && aims.indexOf(aim.getAsString()) < 0) aims.append(aims.length() > 0 ? "," : "").append(aim.getAsString());
        }
        d.addProperty("inspectAims", aims.toString());
        JsonObject doctor = db.find("doctors", "doctorId", o.get("doctorId").getAsLong());
        if (doctor != null) {
            d.add("departmantName", doctor.get("secondDepartmentName"));
            d.add("headPortrait", doctor.get("headPortrait"));
        }
        d.addProperty("totalAmount", total.setScale(2).toPlainString());
        return d;
    }

    private Object createOrder(BackendServer.Req r) {
        if (r.lng("inspectOrderId", 0) > 0) return orderDetail(order(r));
        JsonObject doctor = r.doctor();
        JsonObject o = new JsonObject();
        long diagId = r.lng("diagOrderId", 0);
        o.addProperty("diagOrderId", diagId);
        o.add("doctorId", doctor.get("doctorId"));
        o.add("doctorName", doctor.get("name"));
        o.addProperty("inspectApplyId", r.lng("inspectApplyId", 0));
        JsonObject diag = db.find("diags", "diagId", diagId);
        if (diag != null) {
            JsonObject p = diag.getAsJsonObject("patient");
            o.add("patientId", p.get("id"));
            o.add("hisPatientId", p.get("id"));
            o.add("patientName", p.get("name"));
            o.add("patientAge", p.get("age")); // the detail adds 岁
            o.add("patientSex", p.get("gender"));
            o.add("phone", p.get("phone"));
            o.add("diseaseDesc", diag.get("diseaseDesc"));
        }
        o.addProperty("orderStatus", 0);
        o.add("arcimInfoList", new JsonArray());
        o.addProperty("created", Db.now());
        return orderDetail(db.insert("checkOrders", "inspectOrderId", o));
    }

    private Object copyOrder(JsonObject from, BackendServer.Req r) {
        JsonObject o = from.deepCopy();
        o.remove("inspectOrderId");
        o.addProperty("orderStatus", 0);
        if (r.lng("diagOrderId", 0) > 0) o.addProperty("diagOrderId", r.lng("diagOrderId", 0));
        o.addProperty("created", Db.now());
        return orderDetail(db.insert("checkOrders", "inspectOrderId", o));
    }

    private Object orderFromTemplate(BackendServer.Req r) {
        JsonObject t = db.find("checkTemplates", "inspectionTemplateId", r.lng("inspectionTemplateId", 0));
        if (t == null || t.get("doctorId").getAsLong() != r.doctorId()) throw new BackendServer.Fail("0001", "模板不存在");
        return fillOrder(r, t.getAsJsonArray("inspectionTemplateDetails"));
    }

    private Object orderFromHistory(BackendServer.Req r) {
        JsonObject from = db.find("checkOrders", "inspectOrderId", r.lng("inspectHistoryOrderId", 0));
        if (from == null || from.get("doctorId").getAsLong() != r.doctorId()) throw new BackendServer.Fail("0001", "检查单不存在");
        return fillOrder(r, from.getAsJsonArray("arcimInfoList"));
    }

    /** Puts the chosen items (arcimList, else all of the source) into the draft order. */
    private Object fillOrder(BackendServer.Req r, JsonArray source) {
        JsonObject o = orderDraft(r);
        JsonArray chosen = r.array("arcimList");
        JsonArray items = new JsonArray();
        for (JsonElement e : source) {
            String code = e.getAsJsonObject().get("arcimCode").getAsString();
            boolean take = chosen.size() == 0;
            for (JsonElement c : chosen) {
                take |= code.equals(c.getAsJsonObject().get("arcimCode").getAsString());
            }
            if (take) items.add(e.getAsJsonObject().deepCopy());
        }
        o.add("arcimInfoList", items);
        return true;
    }

    /** The patient's application for checks, sent with the diag (its inspectApplyInfo). */
    private Object applyDetail(BackendServer.Req r) {
        long applyId = r.lng("inspectApplyId", 0);
        for (JsonObject d : db.where("diags", "doctorId", r.doctorId())) {
            JsonObject apply = d.has("inspectApplyInfo") && d.get("inspectApplyInfo").isJsonObject() ? d.getAsJsonObject("inspectApplyInfo") : null;
            if (apply == null || !apply.has("inspectApplyId") || apply.get("inspectApplyId").getAsLong() != applyId) continue;
            JsonObject p = d.getAsJsonObject("patient");
            JsonObject patient = new JsonObject();
            patient.add("name", p.get("name"));
            patient.add("phone", p.get("phone"));
            patient.add("sex", p.get("gender"));
            patient.add("age", p.get("ageString"));
            for (String f : new String[]{"height", "weight"}) patient.add(f, apply.has(f) ? apply.get(f) : d.get(f));
            JsonObject o = new JsonObject();
            o.add("patientExportVO", patient);
            o.add("applyTime", d.get("orderTime"));
            o.add("diagTypeName", d.get("diagTypeName"));
            o.addProperty("inspectApplyId", applyId);
            o.add("diagOrderId", d.get("diagId"));
            o.add("applyAcrimList", apply.has("applyAcrimList") ? apply.get("applyAcrimList") : new JsonArray());
            o.add("applyItemDesc", apply.get("applyItemDesc"));
            JsonElement imgs = apply.get("imgUrl");
            StringBuilder urls = new StringBuilder();
            for (int i = 0; imgs != null && imgs.isJsonArray() && i < imgs.getAsJsonArray().size(); i++) {
                urls.append(i > 0 ? "," : "").append(imgs.getAsJsonArray().get(i).getAsString());
            }
            o.addProperty("imgUrl", urls.toString());
            return o;
        }
        throw new BackendServer.Fail("0001", "申请单不存在");
    }

    private Object saveOrder(BackendServer.Req r) {
        JsonObject o = r.lng("inspectOrderId", 0) > 0 ? orderDraft(r) : db.find("checkOrders", "inspectOrderId", ((JsonObject) createOrder(r)).get("inspectOrderId").getAsLong());
        JsonObject change = r.body();
        change.remove("inspectOrderId");
        change.remove("doctorId");
        Db.merge(o, change);
        return orderDetail(o);
    }

    /** The posted items, each completed from the dictionary by its code. */
    private Object saveArcims(BackendServer.Req r) {
        JsonObject o = orderDraft(r);
        JsonArray items = new JsonArray();
        for (JsonElement e : r.array("arcimInfos")) {
            JsonObject in = e.getAsJsonObject();
            JsonObject item = arcim(in.get("arcimCode").getAsString()).deepCopy();
            items.add(Db.merge(item, in));
        }
        o.add("arcimInfoList", items);
        return orderDetail(o);
    }

    private Object submitOrder(BackendServer.Req r) {
        JsonObject o = order(r);
        int status = r.num("orderStatus", r.num("operateType", 1));
        if (status == 1 && o.getAsJsonArray("arcimInfoList").size() == 0) {
            throw new BackendServer.Fail("0001", "请选择检查项目");
        }
        if (status == 1) {
            // the complaint and the diagnoses as reviewed
            for (String f : new String[]{"diseaseDesc", "diagnosisDesc", "diagnosisIcd", "tcmDiagnosisDesc", "tcmDiagnosisIcd", "syndromeType", "syndromeTypeIcd"}) {
                if (r.body().has(f)) o.add(f, r.body().get(f));
            }
        }
        o.addProperty("orderStatus", status == 1 ? 1 : 0);
        o.addProperty("submitTime", Db.now());
        return orderDetail(o);
    }

    Object cancelInspect(BackendServer.Req r) {
        JsonObject o = order(r);
        o.addProperty("orderStatus", 4);
        return true;
    }

    /** The doctor's submitted orders (of the patient, when given), newest first. */
    private Object historyOrders(BackendServer.Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : db.where("checkOrders", "doctorId", r.doctorId())) {
            if (o.get("orderStatus").getAsInt() == 1 && (r.lng("patientId", 0) == 0 || o.has("patientId") && o.get("patientId").getAsLong() == r.lng("patientId", 0))) {
                JsonObject d = orderDetail(o);
                d.add("inspectionTemplateDetails", d.get("arcimInfoList"));
                out.add(0, d);
            }
        }
        return Db.pageOf(out, r.num("pageNo", r.num("pageNum", 1)), r.num("pageSize", 20));
    }

    private Object operateCheckTemplate(BackendServer.Req r) {
        int op = r.num("operateType", 1);
        JsonObject body = r.body();
        body.remove("operateType");
        JsonArray details = new JsonArray();
        for (JsonElement e : r.array("templateDetailParams")) {
            JsonObject in = e.getAsJsonObject();
            details.add(Db.merge(arcim(in.get("arcimCode").getAsString()).deepCopy(), in));
        }
        body.remove("templateDetailParams");
        body.add("inspectionTemplateDetails", details);
        if (op == 1) {
            body.addProperty("doctorId", r.doctorId());
            body.remove("inspectionTemplateId");
            db.insert("checkTemplates", "inspectionTemplateId", body);
            return true;
        }
        JsonObject t = db.find("checkTemplates", "inspectionTemplateId", r.lng("inspectionTemplateId", 0));
        if (t == null || t.get("doctorId").getAsLong() != r.doctorId()) throw new BackendServer.Fail("0001", "模板不存在");
        if (op == 3) return db.table("checkTemplates").remove(t);
        body.remove("inspectionTemplateId");
        body.remove("doctorId");
        Db.merge(t, body);
        return true;
    }
}
