/* Stand-in for the backend's services of check orders (not available). */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The one-key order of a patient's application for checks (the diag's inspectApplyInfo): a draft
 * order of the diag that already holds the items applied for, each completed from the check-item
 * dictionary. The other check-order calls are in CareHandlers.
 */
class CheckHandlers {
    private final Db db;

    CheckHandlers(BackendServer s) {
        db = s.db;
        s.on("/d/inspect/order/oneKeyCreate", this::oneKeyCreate);
    }

    private Object oneKeyCreate(BackendServer.Req r) {
        JsonObject doctor = r.doctor();
        long applyId = r.lng("inspectApplyId", 0);
        JsonObject diag = db.find("diags", "diagId", r.lng("diagOrderId", 0));
        JsonObject apply = diag == null || !diag.has("inspectApplyInfo") || !diag.get("inspectApplyInfo").isJsonObject()
                ? null : diag.getAsJsonObject("inspectApplyInfo");
        if (apply == null || !apply.has("inspectApplyId") || apply.get("inspectApplyId").getAsLong() != applyId) {
            throw new BackendServer.Fail("0001", "申请单不存在");
        }
        JsonObject o = new JsonObject();
        o.add("diagOrderId", diag.get("diagId"));
        o.add("doctorId", doctor.get("doctorId"));
        o.add("doctorName", doctor.get("name"));
        o.addProperty("inspectApplyId", applyId);
        JsonObject p = diag.getAsJsonObject("patient");
        o.add("patientId", p.get("id"));
        o.add("hisPatientId", p.get("id"));
        o.add("patientName", p.get("name"));
        o.add("patientAge", p.get("age")); // the detail adds 岁
        o.add("patientSex", p.get("gender"));
        o.add("phone", p.get("phone"));
        o.add("diseaseDesc", diag.get("diseaseDesc"));
        JsonArray items = new JsonArray();
        for (JsonElement e : apply.has("applyAcrimList") ? apply.getAsJsonArray("applyAcrimList") : new JsonArray()) {
            JsonObject item = db.find("arcims", "arcimCode", e.getAsJsonObject().get("arcimCode").getAsString());
            if (item == null) throw new BackendServer.Fail("0001", "项目不存在");
            items.add(Db.merge(item.deepCopy(), e.getAsJsonObject()));
        }
        o.add("arcimInfoList", items);
        o.addProperty("orderStatus", 0);
        o.addProperty("created", Db.now());
        db.insert("checkOrders", "inspectOrderId", o);
        JsonObject created = new JsonObject();
        created.add("inspectOrderId", o.get("inspectOrderId"));
        return created;
    }
}
