/* Stand-in for the backend's plaster (acupoint treatment) service and the older template calls not in RxHandlers (not available). */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Herbal templates edited after creation; plaster treatments, their acupoints and treatment
 * templates, kept in the stand-in's tables.
 */
class PlasterHandlers {
    private static final String TP = "/d/prescription/template/";
    private final Db db;

    PlasterHandlers(BackendServer s) {
        db = s.db;
        s.on(TP + "modify", this::modifyTemplate);
    }

    /** The doctor's own template named by rxTemplateId. */
    private JsonObject template(BackendServer.Req r) {
        JsonObject t = db.find("rxTemplates", "rxTemplateId", r.lng("rxTemplateId", 0));
        if (t == null || !t.get("doctorPin").getAsString().equals(r.doctor().get("pin").getAsString())) {
            throw new BackendServer.Fail("0001", "模板不存在");
        }
        return t;
    }

    /** Name, herbal type, pharmacy and the whole drug list of an existing herbal template. */
    private Object modifyTemplate(BackendServer.Req r) {
        JsonObject t = template(r);
        String name = r.str("templateName", null);
        if (name == null || name.trim().isEmpty()) {
            throw new BackendServer.Fail("0001", "请填写模板名称");
        }
        t.addProperty("templateName", name);
        t.addProperty("chineseHerbalType", r.num("herbType", 0));
        t.addProperty("drugstoreId", r.lng("pharmacyId", 0));
        JsonArray vos = new JsonArray();
        for (JsonElement e : r.array("drugList")) {
            JsonObject d = db.find("drugs", "drugId", e.getAsJsonObject().get("drugId").getAsLong());
            JsonObject vo = Db.merge(d == null ? new JsonObject() : d.deepCopy(), e.getAsJsonObject());
            vo.add("rxTemplateId", t.get("rxTemplateId"));
            vo.add("doctorPin", t.get("doctorPin"));
            vos.add(vo);
        }
        t.add("templateDrugVOS", vos);
        return true;
    }
}
