/* Stand-in for the backend's certification base data (the department tree) (not available). */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The departments a doctor picks in certification and in a referral: first-level departments,
 * each with its second-level ones ({@code /stand-in/department} adds one).
 */
class CertifyHandlers {
    private final Db db;

    CertifyHandlers(BackendServer s) {
        db = s.db;
        seed("内科", "心血管内科", "呼吸内科", "消化内科");
        seed("外科", "普通外科", "骨科");
        seed("儿科", "小儿内科");
        s.on("/d/basedata/department/list", r -> Db.array(db.table("departments")));
        s.on("/stand-in/department", r -> {
            JsonObject parent = db.find("departments", "thirdDepartName", r.str("parent", ""));
            if (parent == null) return seed(r.str("name", "科室"));
            parent.getAsJsonArray("subDepartList").add(dept(r.str("name", "科室"), 2));
            return parent;
        });
    }

    private JsonObject seed(String name, String... subs) {
        JsonObject first = dept(name, 1);
        JsonArray list = new JsonArray();
        for (String sub : subs) {
            list.add(dept(sub, 2));
        }
        first.add("subDepartList", list);
        db.table("departments").add(first);
        return first;
    }

    private JsonObject dept(String name, int level) {
        JsonObject o = new JsonObject();
        o.addProperty("thirdDepartId", String.valueOf(db.nextId()));
        o.addProperty("thirdDepartName", name);
        o.addProperty("departLevel", level);
        return o;
    }
}
