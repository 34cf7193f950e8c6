/* Stand-in for the backend's database (not available): in-memory tables of JSON records for the stand-in backend. */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/** Tables of records (JSON objects), ids from one counter, sessions by token. */
public class Db {
    private final AtomicLong ids = new AtomicLong(1000);
    private final Map<String, List<JsonObject>> tables = new ConcurrentHashMap<>();
    /** token -> doctor (the session). */
    final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();

    public long nextId() {
        return ids.incrementAndGet();
    }

    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Adds the record, giving it a new id under {@code idField} unless it has one. */
    public synchronized JsonObject insert(String table, String idField, JsonObject record) {
        if (!record.has(idField) || record.get(idField).isJsonNull() || record.get(idField).getAsLong() == 0) {
            record.addProperty(idField, nextId());
        }
        table(table).add(record);
        return record;
    }

    public synchronized JsonObject find(String table, String field, Object value) {
        for (JsonObject r : table(table)) {
            if (r.has(field) && !r.get(field).isJsonNull() && r.get(field).getAsString().equals(String.valueOf(value))) {
                return r;
            }
        }
        return null;
    }

    public synchronized List<JsonObject> where(String table, String field, Object value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : table(table)) {
            if (r.has(field) && !r.get(field).isJsonNull() && r.get(field).getAsString().equals(String.valueOf(value))) {
                out.add(r);
            }
        }
        return out;
    }

    public synchronized boolean remove(String table, String field, Object value) {
        return table(table).removeIf(r -> r.has(field) && r.get(field).getAsString().equals(String.valueOf(value)));
    }

    /** Copies the fields of {@code from} onto {@code to}, nulls left out. */
    public static JsonObject merge(JsonObject to, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            if (!e.getValue().isJsonNull()) {
                to.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return to;
    }

    public static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o);
        }
        return a;
    }

    /** One page (pages count from 1) of a list. */
    public static List<JsonObject> page(List<JsonObject> list, int pageNo, int pageSize) {
        int from = Math.max(0, (pageNo - 1) * pageSize);
        return pageSize <= 0 ? list : new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + pageSize, list.size())));
    }

    /** A page object in the paging style of the app's *PageEntity classes. */
    public static JsonObject pageOf(List<JsonObject> all, int pageNo, int pageSize) {
        JsonObject p = new JsonObject();
        List<JsonObject> page = page(all, pageNo, pageSize);
        int pages = pageSize <= 0 ? 1 : (all.size() + pageSize - 1) / pageSize;
        p.add("list", array(page));
        p.add("data", array(page));
        p.addProperty("total", all.size());
        p.addProperty("totalCount", all.size());
        p.addProperty("pageNum", pageNo);
        p.addProperty("pageNo", pageNo);
        p.addProperty("pageSize", pageSize);
        p.addProperty("size", page.size());
        p.addProperty("pages", pages);
        p.addProperty("totalPage", pages);
        p.addProperty("hasNextPage", pageNo < pages);
        p.addProperty("isLastPage", pageNo >= pages);
        return p;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
