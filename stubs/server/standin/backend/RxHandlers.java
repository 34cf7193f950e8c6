/* Stand-in for the backend's prescription, drug dictionary and prescription-template services (not available). */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A prescription (rx) is a draft (rxStatus 0) until it is submitted (1); cancelled is 4. Its drugs
 * are items (table rxItems) added one by one; the drug dictionary, pharmacies and usages are the
 * platform's reference data, seeded here and extended through {@code /stand-in/drug}. A submitted
 * rx of an inquiry sends its card (template 00010002) into the inquiry's chat.
 */
class RxHandlers {
    static final int DRAFT = 0;
    static final int SUBMITTED = 1;
    static final int CANCELLED = 4;
    private static final String RX = "/d/prescription/";
    private static final String PP = "/routerjson/ppdoctor/";
    private final BackendServer s;
    private final Db db;

    RxHandlers(BackendServer s) {
        this.s = s;
        db = s.db;
        seed();
        s.on(RX + "saveRx", this::saveRx);
        s.on(RX + "queryRxInfoDetailNew", r -> rx(r));
        s.on(RX + "getPrescriptionByRxId", r -> rx(r));
        s.on(RX + "queryRxItemListNew", r -> items(rx(r)));
        s.on(RX + "diseaseList", this::diseases);
        s.on("/d/basedata/drug/dosageFormAndPharmacy/v2", r -> db.table("dosageForms"));
        s.on("/d/basedata/drug/usage", r -> db.table("usages"));
        s.on(RX + "queryRxInfoByPage", r -> list(r, r.lng("diagId", 0), 0, r.num("pageNum", 1), r.num("pageSize", 20), false));
        s.on(RX + "queryOfflineRxInfoByPage", r -> list(r, 0, r.lng("patientId", 0), r.num("pageNum", 1), r.num("pageSize", 20), false));
        // a history lists the prescriptions issued, not the drafts being written
        s.on(RX + "historyPrescriptionList", r -> list(r, 0, r.lng("patientId", 0), r.num("pageNum", 1), r.num("pageSize", 20), true));
        s.on(RX + "queryRxInfoHistoryOnlineOffline", r -> list(r, 0, r.lng("patientId", 0), r.num("pageNo", 1), r.num("pageSize", 20), true));
        s.on(RX + "bindTcmDrugStore", r -> {
            JsonObject rx = draft(r);
            for (String f : new String[]{"chineseHerbalType", "drugstoreId", "drugstoreName"}) {
                if (r.str(f) != null) rx.addProperty(f, r.str(f));
            }
            // the dosage form and pharmacy chosen set the kind of prescription and its boil settings
            for (JsonObject form : db.table("dosageForms")) {
                if (form.get("dosageFormId").getAsInt() != r.num("chineseHerbalType", 0)) continue;
                rx.add("chineseHerbalTypeDesc", form.get("dosageForm"));
                rx.add("rxCategory", form.get("rxCategory"));
                for (JsonElement p : form.getAsJsonArray("pharmacyBiolSettingVOList")) {
                    if (p.getAsJsonObject().get("pharmacyId").getAsLong() == r.lng("drugstoreId", 0)) {
                        rx.add("boilSetting", p.getAsJsonObject().get("boilSetting"));
                    }
                }
            }
            return rx(rx);
        });
        s.on(RX + "queryPrescriptionMoney", this::money);
        s.on(RX + "getPrescriptionMoneyByRxId", this::money);
        s.on(RX + "submitRxNew", this::submit);
        s.on(RX + "submitRxContinuation", this::submit);
        s.on(RX + "submitRxDraft", r -> {
            Db.merge(draft(r), icdText(r.body()));
            return true;
        });
        s.on(RX + "cancelRxByDiagId", this::cancel);
        s.on(RX + "cancelRxByRxId", this::cancel);
        s.on(RX + "reduceRx", r -> rx(copy(mine(r), null)));
        s.on(RX + "reduceNoCurrDoctorRx", r -> rx(copy(any(r), r.doctor())));
        s.on(RX + "saveContinuation", r -> rx(copy(any(r), r.doctor())));
        s.on(RX + "singleDrugInit", this::drugInit);
        s.on(RX + "westernMedicineDrugInitInfo", this::drugInit);
        s.on(RX + "submitSingleDrug", this::submitDrug);
        s.on(RX + "deleteSingleDrug", r -> {
            JsonObject rx = draft(r);
            return db.table("rxItems").removeIf(i -> i.get("rxId").getAsLong() == rx.get("rxId").getAsLong()
                    && i.get("rxDetailId").getAsLong() == r.lng("rxDetailId", 0));
        });
        s.on(RX + "checkHistoryRx", this::checkHistory);
        s.on(RX + "checkTcmRx1819", this::check1819);
        s.on(RX + "queryDiagnoseIcdConfig", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("icdNo", 5);
            o.addProperty("onlySuppIcd", 1);
            o.add("icdList", Db.array(db.table("diseases")));
            return o;
        });
        // templates
        String tp = RX + "template/";
        s.on(tp + "searchDrug", this::searchDrug);
        s.on(tp + "check1819", r -> conflicts(drugs(r.array("newDrugIds")), drugs(r.array("existDrugIds"))));
        s.on(tp + "useHistoryRx", r -> {
            r.doctor();
            return asTemplateDrugs(historyRx(r));
        });
        s.on(tp + "useRxTemplate", r -> template(r).get("templateDrugVOS"));
        s.on(tp + "create", this::createTemplate);
        s.on(tp + "modifyRx", this::modifyRx);
        s.on(tp + "detail", r -> template(r));
        s.on(tp + "operateWesternMedicine", this::operateWestern);
        s.on(tp + "clearRx", r -> {
            JsonObject rx = draft(r);
            return db.table("rxItems").removeIf(i -> i.get("rxId").getAsLong() == rx.get("rxId").getAsLong());
        });
        s.on(tp + "useWesternRxTemplate", r -> westernCheck(r, templateSource(r)));
        s.on(tp + "useWesternHistoryRx", r -> westernCheck(r, historySource(r)));
        s.on(tp + "addWesternRxByTemplate", r -> addWestern(r, templateSource(r)));
        s.on(tp + "addWesternHistoryRx", r -> addWestern(r, historySource(r)));
        s.on(RX + "operateRxTemplate", this::operateTemplate);
        s.on(RX + "queryRxTemplatesByPageForSpecialDrugStoreNew", this::templates);
        // the older prescription module
        s.on(PP + "saveRx", this::saveRx);
        s.on(PP + "queryRxDetailByDiagIdPost", r -> old(byDiag(r)));
        s.on(PP + "queryRxDetailByRxIdPost", r -> old(mine(r)));
        s.on(PP + "queryRxInfoForPage", this::oldPage);
        s.on("/is/rx/list", BackendServer.Kind.INNER, this::oldPage);
        s.on(PP + "operateDrug", this::operateDrug);
        s.on(PP + "listRxItems", r -> oldItems(mine(r)));
        s.on(PP + "reduceRx", r -> old(copy(mine(r), null)));
        s.on(PP + "searchDrug", r -> medicines(searchDrugs(r.str("value", ""))));
        s.on(PP + "searchRecommendDrug", r -> medicines(searchDrugs("")));
        s.on(PP + "getDrugDetail", r -> drug(r.lng("drugId", 0)));
        // the platform side
        s.on("/stand-in/drug", r -> {
            JsonObject d = db.find("drugs", "drugId", r.lng("drugId", 0));
            return d != null ? Db.merge(d, r.body()) : db.insert("drugs", "drugId", r.body());
        });
    }

    private void seed() {
        // the last column: the kind a Western prescription lists it under (drugOrderType 1 西药, 2 中成药; herbs none)
        Object[][] drugs = {
                {"阿莫西林胶囊", "0.25g*24粒", "盒", "粒", 1, 18.5, 1},
                {"布洛芬缓释胶囊", "0.3g*20粒", "盒", "粒", 1, 22.0, 1},
                {"氯雷他定片", "10mg*6片", "盒", "片", 1, 16.8, 1},
                {"连花清瘟胶囊", "0.35g*24粒", "盒", "粒", 1, 14.8, 2},
                {"甘草", "10g", "克", "克", 2, 0.3, 0},
                {"当归", "10g", "克", "克", 2, 0.8, 0},
                {"黄芪", "10g", "克", "克", 2, 0.5, 0},
                {"甘遂", "3g", "克", "克", 2, 1.2, 0},
        };
        for (Object[] d : drugs) {
            JsonObject o = new JsonObject();
            o.addProperty("drugName", (String) d[0]);
            o.addProperty("specification", (String) d[1]);
            o.addProperty("packageUnit", (String) d[2]);
            o.addProperty("specificationUnit", (String) d[3]);
            o.addProperty("useUnit", (String) d[3]);
            o.addProperty("drugSkuType", (Integer) d[4]);
            o.addProperty("sellPrice", (Double) d[5]);
            o.addProperty("sellStatus", 1);
            o.addProperty("maxUsingNum", 99);
            if ((Integer) d[6] > 0) o.addProperty("drugOrderType", (Integer) d[6]);
            db.insert("drugs", "drugId", o).add("skuId", o.get("drugId"));
        }
        String[][] usages = {{"口服", "po"}, {"外用", "ext"}, {"先煎", "xj"}, {"后下", "hx"}};
        for (String[] u : usages) {
            JsonObject o = new JsonObject();
            o.addProperty("name", u[0]);
            o.addProperty("code", u[1]);
            db.insert("usages", "id", o);
        }
        String[][] freqs = {{"每日一次", "qd", "1"}, {"每日两次", "bid", "2"}, {"每日三次", "tid", "3"}};
        for (String[] f : freqs) {
            JsonObject o = new JsonObject();
            o.addProperty("name", f[0]);
            o.addProperty("code", f[1]);
            o.addProperty("freqCt", Integer.parseInt(f[2]));
            o.addProperty("freqCtUnit", 1);
            o.addProperty("freqSingleCount", 1);
            db.insert("frequencies", "id", o);
        }
        String[][] diseases = {{"J06.9", "急性上呼吸道感染", "1"}, {"K29.7", "胃炎", "1"}, {"BNP010", "感冒", "2"}, {"ZZ001", "风寒证", "3"}};
        for (String[] d : diseases) {
            JsonObject o = new JsonObject();
            o.addProperty("diseaseCode", d[0]);
            o.addProperty("diseaseDesc", d[1]);
            o.addProperty("diseaseType", Integer.parseInt(d[2]));
            db.table("diseases").add(o);
        }
        String[][] forms = {{"1", "饮片", "1"}, {"2", "颗粒", "1"}, {"3", "西药", "2"}};
        for (String[] f : forms) {
            JsonObject form = new JsonObject();
            form.addProperty("dosageFormId", Integer.parseInt(f[0]));
            form.addProperty("dosageForm", f[1]);
            form.addProperty("rxCategory", Integer.parseInt(f[2]));
            JsonObject pharmacy = new JsonObject();
            pharmacy.addProperty("pharmacyId", 100 + Integer.parseInt(f[0]));
            pharmacy.addProperty("pharmacyName", "中心药房" + f[0]);
            JsonArray boils = new JsonArray();
            String[] boilNames = {"不代煎", "代煎"};
            for (int i = 0; i < boilNames.length; i++) {
                JsonObject b = new JsonObject();
                b.addProperty("boilType", i);
                b.addProperty("boilName", boilNames[i]);
                boils.add(b);
            }
            pharmacy.add("boilSetting", "1".equals(f[2]) ? boils : new JsonArray());
            JsonArray pharmacies = new JsonArray();
            pharmacies.add(pharmacy);
            if ("1".equals(f[0])) {
                // the pharmacy that boils the pieces for the patient (id 2, as the template types name it)
                JsonObject boiling = pharmacy.deepCopy();
                boiling.addProperty("pharmacyId", 2);
                boiling.addProperty("pharmacyName", "代煎药房");
                pharmacies.add(boiling);
            }
            form.add("pharmacyBiolSettingVOList", pharmacies);
            db.table("dosageForms").add(form);
        }
    }

    private JsonObject drug(long drugId) {
        JsonObject d = db.find("drugs", "drugId", drugId);
        if (d == null) {
            throw new BackendServer.Fail("0001", "药品不存在");
        }
        return d;
    }

    private List<JsonObject> searchDrugs(String keyword) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : db.table("drugs")) {
            if (d.get("drugName").getAsString().contains(keyword) && d.get("sellStatus").getAsInt() == 1) out.add(d);
        }
        return out;
    }

    /** Drugs as the older module's search lists them (OpenRpSearchEntity). */
    private List<JsonObject> medicines(List<JsonObject> drugs) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : drugs) {
            JsonObject o = d.deepCopy();
            o.add("medicineId", d.get("drugId"));
            o.add("medicineName", d.get("drugName"));
            out.add(o);
        }
        return out;
    }

    private Object diseases(BackendServer.Req r) {
        List<JsonObject> out = new ArrayList<>();
        String keyword = r.str("diseaseDesc", "");
        for (JsonObject d : db.table("diseases")) {
            if (d.get("diseaseDesc").getAsString().contains(keyword)
                    && (r.num("diseaseType", 0) == 0 || d.get("diseaseType").getAsInt() == r.num("diseaseType", 0))) out.add(d);
        }
        return out;
    }

    /** A new draft for the diag (or the diag's open draft), filled from the diag and the doctor. */
    private Object saveRx(BackendServer.Req r) {
        JsonObject doctor = r.doctor();
        long diagId = r.lng("diagId", 0);
        for (JsonObject rx : db.where("rx", "doctorId", doctor.get("doctorId").getAsLong())) {
            if (diagId > 0 && rx.get("diagId").getAsLong() == diagId && rx.get("rxStatus").getAsInt() == DRAFT) {
                return rx.get("rxId").getAsLong();
            }
        }
        JsonObject rx = new JsonObject();
        rx.addProperty("diagId", diagId);
        rx.addProperty("patientId", r.lng("patientId", 0));
        rx.addProperty("rxType", r.num("rxType", 1));
        rx.addProperty("rxCategory", r.num("rxCategory", 1));
        rx.addProperty("sid", r.str("sid", ""));
        JsonObject diag = db.find("diags", "diagId", diagId);
        if (diag != null) {
            JsonObject p = diag.getAsJsonObject("patient");
            rx.add("patientId", p.get("id"));
            rx.add("patientName", p.get("name"));
            rx.add("patientPin", p.get("pin"));
            rx.add("patientAge", p.get("ageString"));
            rx.add("patientSex", p.get("gender"));
            rx.add("diagType", diag.get("diagType"));
        }
        return create(rx, doctor).get("rxId").getAsLong();
    }

    private JsonObject create(JsonObject rx, JsonObject doctor) {
        rx.add("doctorId", doctor.get("doctorId"));
        rx.add("doctorPin", doctor.get("pin"));
        rx.add("doctorName", doctor.get("name"));
        rx.add("doctorPhone", doctor.get("phone"));
        rx.add("doctorTitle", doctor.get("titleName"));
        rx.add("firstDepartmentName", doctor.get("firstDepartmentName"));
        rx.add("secondDepartmentName", doctor.get("secondDepartmentName"));
        rx.addProperty("rxStatus", DRAFT);
        rx.addProperty("rxCreateTime", Db.now());
        rx.addProperty("rxCreateTimeStr", Db.now());
        rx.addProperty("rxUsable", 1);
        rx.remove("rxId");
        return db.insert("rx", "rxId", rx);
    }

    private JsonObject any(BackendServer.Req r) {
        JsonObject rx = db.find("rx", "rxId", r.lng("rxId", r.lng("historyRxId", 0)));
        if (rx == null) {
            throw new BackendServer.Fail("0001", "处方不存在");
        }
        return rx;
    }

    /** The doctor's own rx named by the request. */
    private JsonObject mine(BackendServer.Req r) {
        JsonObject rx = any(r);
        if (rx.get("doctorId").getAsLong() != r.doctorId()) {
            throw new BackendServer.Fail("0001", "处方不存在");
        }
        return rx;
    }

    private JsonObject draft(BackendServer.Req r) {
        JsonObject rx = mine(r);
        if (rx.get("rxStatus").getAsInt() != DRAFT) {
            throw new BackendServer.Fail("0002", "处方已提交，不能修改");
        }
        return rx;
    }

    private JsonObject byDiag(BackendServer.Req r) {
        JsonObject found = null;
        for (JsonObject rx : db.where("rx", "diagId", r.lng("diagId", 0))) {
            if (rx.get("doctorId").getAsLong() == r.doctorId() && rx.get("rxStatus").getAsInt() != CANCELLED) found = rx;
        }
        if (found == null) {
            throw new BackendServer.Fail("0001", "处方不存在");
        }
        return found;
    }

    private List<JsonObject> items(JsonObject rx) {
        return db.where("rxItems", "rxId", rx.get("rxId").getAsLong());
    }

    /** The rx with its drugs, as YzRxEntity. */
    private JsonObject rx(BackendServer.Req r) {
        return rx(r.str("rxId") != null ? mine(r) : byDiag(r));
    }

    private JsonObject rx(JsonObject rx) {
        JsonObject o = rx.deepCopy();
        o.add("rxItemVOS", Db.array(items(rx)));
        return o;
    }

    /** A new draft with the drugs of an earlier rx (re-use, continuation). */
    private JsonObject copy(JsonObject from, JsonObject doctor) {
        JsonObject rx = from.deepCopy();
        rx.addProperty("parentRxId", from.get("rxId").getAsLong());
        JsonObject owner = doctor != null ? doctor : db.find("doctors", "doctorId", from.get("doctorId").getAsLong());
        JsonObject created = create(rx, owner);
        for (JsonObject item : items(from)) {
            JsonObject i = item.deepCopy();
            i.add("rxId", created.get("rxId"));
            i.remove("rxDetailId");
            db.insert("rxItems", "rxDetailId", i);
        }
        return created;
    }

    private Object list(BackendServer.Req r, long diagId, long patientId, int pageNo, int pageSize, boolean history) {
        List<JsonObject> out = new ArrayList<>();
        long doctorId = r.doctorId();
        for (JsonObject rx : db.table("rx")) {
            boolean own = rx.get("doctorId").getAsLong() == doctorId;
            if ((diagId > 0 ? rx.get("diagId").getAsLong() == diagId : patientId > 0 ? rx.has("patientId") && rx.get("patientId").getAsLong() == patientId : own)
                    && (own && !history || rx.get("rxStatus").getAsInt() == SUBMITTED)) {
                out.add(rx(rx));
            }
        }
        return Db.pageOf(out, pageNo, pageSize);
    }

    private Object money(BackendServer.Req r) {
        JsonObject rx = mine(r);
        int amount = Math.max(1, r.num("amountDose", 1));
        BigDecimal drugs = BigDecimal.ZERO;
        for (JsonObject item : items(rx)) {
            drugs = drugs.add(new BigDecimal(item.get("sellPrice").getAsString()).multiply(BigDecimal.valueOf(item.get("drugAmount").getAsInt())));
        }
        drugs = drugs.multiply(BigDecimal.valueOf(amount)).setScale(2, java.math.RoundingMode.HALF_UP);
        BigDecimal boil = r.num("boil", 0) > 0 ? BigDecimal.valueOf(2L * amount).setScale(2) : BigDecimal.ZERO.setScale(2);
        JsonObject o = new JsonObject();
        o.addProperty("drugTotalMoney", drugs.toPlainString());
        o.addProperty("boilMoney", boil.toPlainString());
        o.addProperty("totalMoney", drugs.add(boil).toPlainString());
        o.addProperty("showBoilMoney", r.num("boil", 0) > 0);
        return o;
    }

    /**
     * Submits the draft unless a drug went off the shelf or its stock (a drug's "stock", where the platform
     * set one) is short of the amount (status "0" with the drugs' names).
     */
    private Object submit(BackendServer.Req r) {
        JsonObject rx = draft(r);
        JsonArray down = new JsonArray();
        JsonArray shortOfStock = new JsonArray();
        for (JsonObject item : items(rx)) {
            JsonObject drug = drug(item.get("drugId").getAsLong());
            if (drug.get("sellStatus").getAsInt() != 1) down.add(item.get("drugName"));
            else if (drug.has("stock") && item.has("drugAmount") && item.get("drugAmount").getAsInt() > drug.get("stock").getAsInt()) shortOfStock.add(item.get("drugName"));
        }
        JsonObject result = new JsonObject();
        result.add("downDrugList", down);
        result.add("usableErrorList", shortOfStock);
        if (down.size() > 0 || shortOfStock.size() > 0 || items(rx).isEmpty()) {
            result.addProperty("status", "0");
            return result;
        }
        Db.merge(rx, icdText(r.body()));
        rx.addProperty("rxStatus", SUBMITTED);
        rx.addProperty("rxSubmitTime", Db.now());
        JsonObject diag = db.find("diags", "diagId", rx.get("diagId").getAsLong());
        if (diag != null) {
            diag.addProperty("hasRx", true);
            diag.addProperty("hasRxInt", 1);
            diag.add("rxId", rx.get("rxId"));
            sendCard(rx, diag);
        }
        result.addProperty("status", "1");
        return result;
    }

    /** The prescription card (template 00010002) in the inquiry's chat: its diagnoses, and the rx it opens. */
    private void sendCard(JsonObject rx, JsonObject diag) {
        StringBuilder cause = new StringBuilder();
        for (String f : new String[]{"diagnosisDesc", "tcmDiagnosisDesc", "syndromeType"}) {
            String v = rx.has(f) && !rx.get(f).isJsonNull() ? rx.get(f).getAsString() : "";
            if (!v.isEmpty()) cause.append(cause.length() > 0 ? "，" : "诊断：").append(v);
        }
        JsonObject data = new JsonObject();
        data.addProperty("rxId", rx.get("rxId").getAsString());
        data.addProperty("cause", cause.toString());
        JsonObject template = new JsonObject();
        template.addProperty("nativeId", "00010002");
        JsonObject body = new JsonObject();
        body.addProperty("type", "template2");
        body.addProperty("content", "处方");
        body.add("template", template);
        body.add("data", data);
        s.im.card(rx.get("doctorPin").getAsString(), diag.get("userPin").getAsString(), diag.get("sid").getAsString(), body);
    }

    /** Diagnoses come as lists of {name, icd}; the rx keeps them as text. */
    private static JsonObject icdText(JsonObject body) {
        for (Map.Entry<String, JsonElement> e : body.deepCopy().entrySet()) {
            JsonElement list = e.getValue();
            // the submit sends the lists as the JSON text the prescription holds them in
            if (list.isJsonPrimitive() && list.getAsString().startsWith("[")) list = com.google.gson.JsonParser.parseString(list.getAsString());
            if (e.getKey().endsWith("Icd") && list.isJsonArray()) {
                StringBuilder icd = new StringBuilder();
                StringBuilder names = new StringBuilder();
                for (JsonElement i : list.getAsJsonArray()) {
                    icd.append(icd.length() > 0 ? "," : "").append(i.getAsJsonObject().get("icd").getAsString());
                    names.append(names.length() > 0 ? "," : "").append(i.getAsJsonObject().get("name").getAsString());
                }
                body.addProperty(e.getKey(), icd.toString());
                body.addProperty(e.getKey().replace("Icd", "Desc").replace("syndromeTypeDesc", "syndromeType"), names.toString());
            }
        }
        body.remove("rxId");
        body.remove("diagId"); // the draft stays with its inquiry (the draft request leaves it 0)
        body.remove("doctorPin");
        body.remove("doctorId");
        return body;
    }

    private Object cancel(BackendServer.Req r) {
        if (r.str("inspectOrderId") != null) {
            return s.care.cancelInspect(r);
        }
        JsonObject rx = r.str("rxId") != null && r.lng("rxId", 0) > 0 ? mine(r) : byDiag(r);
        rx.addProperty("rxStatus", CANCELLED);
        rx.addProperty("rxCancelTime", Db.now());
        rx.addProperty("cancelType", r.num("operateType", 0));
        return true;
    }

    private Object drugInit(BackendServer.Req r) {
        JsonObject drug = drug(r.lng("drugId", 0)).deepCopy();
        JsonObject param = drug.deepCopy();
        if (r.lng("rxId", 0) > 0) {
            for (JsonObject item : items(mine(r))) {
                if (item.get("drugId").getAsLong() == drug.get("drugId").getAsLong()) param = Db.merge(param, item);
            }
        }
        param.addProperty("rxId", r.lng("rxId", 0));
        JsonObject o = new JsonObject();
        o.add("singleAddDrugParam", param);
        o.add("rxTemplateDrugVO", param);
        o.add("drugUsageList", Db.array(db.table("usages")));
        o.add("frequencyList", Db.array(db.table("frequencies")));
        JsonArray units = new JsonArray();
        units.add(drug.get("useUnit"));
        units.add(drug.get("packageUnit"));
        o.add("singleUseUnit", units);
        return o;
    }

    /** Adds a drug to the draft, or changes it (rxDetailId given). */
    private Object submitDrug(BackendServer.Req r) {
        JsonObject rx = draft(r);
        JsonObject drug = drug(r.lng("drugId", 0));
        if (r.num("drugAmount", 0) > drug.get("maxUsingNum").getAsInt() && !"true".equals(r.str("excessFlag"))) {
            throw new BackendServer.Fail("0002", "超过最大使用数量");
        }
        JsonObject item = null;
        for (JsonObject i : items(rx)) {
            if (i.get("rxDetailId").getAsLong() == r.lng("rxDetailId", 0)) item = i;
        }
        JsonObject change = r.body();
        change.remove("rxDetailId");
        change.remove("pharmacyId");
        change.remove("doctorId");
        if (item == null) {
            item = drug.deepCopy();
            item.add("rxId", rx.get("rxId"));
            item.add("diagId", rx.get("diagId"));
            item.add("doctorPin", rx.get("doctorPin"));
            item.add("patientPin", rx.get("patientPin"));
            db.insert("rxItems", "rxDetailId", item);
        }
        Db.merge(item, change);
        item.addProperty("drugPrice", "¥" + item.get("sellPrice").getAsString());
        unit(item);
        return true;
    }

    private Object checkHistory(BackendServer.Req r) {
        JsonObject rx = any(r);
        JsonObject o = new JsonObject();
        JsonArray down = new JsonArray();
        for (JsonObject item : items(rx)) {
            if (drug(item.get("drugId").getAsLong()).get("sellStatus").getAsInt() != 1) down.add(item.get("drugName"));
        }
        o.addProperty("checkState", down.size() == 0);
        o.add("downDrugList", down);
        o.add("notUsableList", new JsonArray());
        o.add("repeatDrugList", new JsonArray());
        o.add("surplusDrugList", new JsonArray());
        return o;
    }

    /** Herbs of the rx that must not be given together ("eighteen incompatibilities"). */
    private Object check1819(BackendServer.Req r) {
        List<JsonObject> drugs = new ArrayList<>();
        for (JsonObject item : items(mine(r))) {
            drugs.add(drug(item.get("drugId").getAsLong()));
        }
        List<JsonObject> out = new ArrayList<>();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (JsonObject c : conflicts(drugs, drugs)) {
            String a = c.getAsJsonObject("originDrug").get("drugId").getAsString();
            String b = c.getAsJsonObject("contraindicationDrug").get("drugId").getAsString();
            if (seen.add(a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a)) out.add(c);
        }
        return out;
    }

    /** Pairs {originDrug, contraindicationDrug} of the new drugs that clash with the existing ones. */
    private List<JsonObject> conflicts(List<JsonObject> added, List<JsonObject> existing) {
        String[][] pairs = {{"甘草", "甘遂"}, {"甘草", "大戟"}, {"甘草", "海藻"}, {"甘草", "芫花"}, {"乌头", "半夏"}, {"藜芦", "人参"}, {"丁香", "郁金"}};
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : added) {
            for (JsonObject b : existing) {
                for (String[] p : pairs) {
                    String na = a.get("drugName").getAsString();
                    String nb = b.get("drugName").getAsString();
                    if (na.equals(p[0]) && nb.equals(p[1]) || na.equals(p[1]) && nb.equals(p[0])) {
                        JsonObject o = new JsonObject();
                        o.add("originDrug", searchItem(a));
                        o.add("contraindicationDrug", searchItem(b));
                        out.add(o);
                    }
                }
            }
        }
        return out;
    }

    private JsonObject searchItem(JsonObject drug) {
        JsonObject o = drug.deepCopy();
        o.add("id", drug.get("drugId"));
        o.add("unit", drug.get("useUnit"));
        o.addProperty("priceStr", "¥" + drug.get("sellPrice").getAsString());
        o.add("sellPriceStr", drug.get("sellPrice"));
        o.add("packageUnitName", drug.get("packageUnit"));
        return o;
    }

    private List<JsonObject> drugs(JsonArray ids) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : ids) {
            JsonObject d = db.find("drugs", "drugId", id.getAsLong());
            if (d != null) out.add(d);
        }
        return out;
    }

    // prescription templates (RxTemplateService)

    private Object searchDrug(BackendServer.Req r) {
        List<JsonObject> chosen = drugs(r.array("drugIds"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : searchDrugs(r.str("keyword", ""))) {
            JsonObject o = searchItem(d);
            List<JsonObject> one = new ArrayList<>();
            one.add(d);
            o.add("drug1819VOList", Db.array(conflicts(one, chosen)));
            out.add(o);
        }
        return out;
    }

    private JsonObject template(BackendServer.Req r) {
        JsonObject t = db.find("rxTemplates", "rxTemplateId", r.lng("rxTemplateId", 0));
        if (t == null || !t.get("doctorPin").getAsString().equals(r.doctor().get("pin").getAsString())) {
            throw new BackendServer.Fail("0001", "模板不存在");
        }
        return t;
    }

    /** Template drugs from a posted drugList, completed from the dictionary. */
    private JsonArray templateDrugs(JsonObject t, JsonArray list) {
        JsonArray vos = new JsonArray();
        for (JsonElement e : list) {
            JsonObject vo = Db.merge(drugOrNull(e.getAsJsonObject().get("drugId").getAsLong()), e.getAsJsonObject());
            vo.add("rxTemplateId", t.get("rxTemplateId"));
            vo.add("doctorPin", t.get("doctorPin"));
            vos.add(vo);
        }
        return vos;
    }

    private JsonObject newTemplate(JsonObject doctor, String name, int type) {
        if (name == null || name.trim().isEmpty()) {
            throw new BackendServer.Fail("0001", "请填写模板名称");
        }
        JsonObject t = new JsonObject();
        t.add("doctorPin", doctor.get("pin"));
        t.addProperty("templateName", name);
        t.addProperty("templateType", type);
        t.addProperty("templateCategory", 1);
        t.addProperty("createdTime", Db.now());
        return db.insert("rxTemplates", "rxTemplateId", t);
    }

    private Object createTemplate(BackendServer.Req r) {
        JsonObject t = newTemplate(r.doctor(), r.str("templateName"), 1);
        t.addProperty("chineseHerbalType", r.num("herbType", 0));
        t.addProperty("drugstoreId", r.lng("pharmacyId", 0));
        t.add("templateDrugVOS", templateDrugs(t, r.array("drugList")));
        return true;
    }

    private Object operateWestern(BackendServer.Req r) {
        int op = r.num("operateType", 1);
        JsonObject t = op == 1 ? newTemplate(r.doctor(), r.str("templateName"), 2) : template(r);
        if (op != 1 && op != 2) {
            db.table("rxTemplates").remove(t);
            return t.get("rxTemplateId").getAsLong();
        }
        if (r.str("templateName", null) != null) t.addProperty("templateName", r.str("templateName"));
        t.add("templateDrugVOS", templateDrugs(t, r.array("drugList")));
        return t.get("rxTemplateId").getAsLong();
    }

    /** Drug items of an rx as template drugs (to fill the editor from an earlier rx). */
    private List<JsonObject> asTemplateDrugs(JsonObject rx) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : items(rx)) {
            JsonObject o = item.deepCopy();
            o.add("rxItemVO", item);
            out.add(o);
        }
        return out;
    }

    /** Replaces the drugs of the draft with the posted list. */
    private Object modifyRx(BackendServer.Req r) {
        JsonObject rx = draft(r);
        db.table("rxItems").removeIf(i -> i.get("rxId").getAsLong() == rx.get("rxId").getAsLong());
        for (JsonElement e : r.array("drugList")) {
            addItem(rx, Db.merge(drug(e.getAsJsonObject().get("drugId").getAsLong()).deepCopy(), e.getAsJsonObject()));
        }
        if (r.lng("pharmacyId", 0) > 0) rx.addProperty("drugstoreId", r.lng("pharmacyId", 0));
        return true;
    }

    private void addItem(JsonObject rx, JsonObject drug) {
        JsonObject item = drug.deepCopy();
        item.remove("rxDetailId");
        item.add("rxId", rx.get("rxId"));
        item.add("diagId", rx.get("diagId"));
        item.add("doctorPin", rx.get("doctorPin"));
        item.add("patientPin", rx.get("patientPin"));
        item.addProperty("drugPrice", "¥" + item.get("sellPrice").getAsString());
        db.insert("rxItems", "rxDetailId", unit(item));
    }

    /** The unit an item's amount and price count in (drugItem): a Western drug's package, a herb's gram. */
    private static JsonObject unit(JsonObject item) {
        boolean western = item.has("drugSkuType") && item.get("drugSkuType").getAsInt() == 1;
        item.add("drugItem", item.get(western ? "packageUnit" : "useUnit"));
        item.add("skuPrice", item.get("sellPrice"));
        return item;
    }

    /** Which drugs of a template or earlier rx can't go into the draft (off the shelf, already in it). */
    private JsonObject westernCheck(BackendServer.Req r, List<JsonObject> source) {
        JsonObject rx = mine(r);
        JsonArray down = new JsonArray();
        JsonArray repeat = new JsonArray();
        for (JsonObject d : source) {
            JsonObject drug = db.find("drugs", "drugId", d.get("drugId").getAsLong());
            if (drug == null || drug.get("sellStatus").getAsInt() != 1) down.add(d.get("drugName"));
            for (JsonObject item : items(rx)) {
                if (item.get("drugId").getAsLong() == d.get("drugId").getAsLong()) repeat.add(d.get("drugName"));
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("checkState", down.size() == 0 && repeat.size() == 0);
        o.add("downDrugList", down);
        o.add("repeatDrugList", repeat);
        o.add("notUsableList", new JsonArray());
        o.add("surplusDrugList", new JsonArray());
        return o;
    }

    private List<JsonObject> templateSource(BackendServer.Req r) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray vos = template(r).getAsJsonArray("templateDrugVOS");
        for (int i = 0; vos != null && i < vos.size(); i++) out.add(vos.get(i).getAsJsonObject());
        return out;
    }

    private JsonObject historyRx(BackendServer.Req r) {
        JsonObject history = db.find("rx", "rxId", r.lng("historyRxId", 0));
        if (history == null) throw new BackendServer.Fail("0001", "处方不存在");
        return history;
    }

    private List<JsonObject> historySource(BackendServer.Req r) {
        return items(historyRx(r));
    }

    /** Adds the source drugs that are on the shelf and not yet in the draft. */
    private Object addWestern(BackendServer.Req r, List<JsonObject> source) {
        JsonObject rx = draft(r);
        for (JsonObject d : source) {
            JsonObject drug = db.find("drugs", "drugId", d.get("drugId").getAsLong());
            boolean present = false;
            for (JsonObject item : items(rx)) {
                present |= item.get("drugId").getAsLong() == d.get("drugId").getAsLong();
            }
            if (drug != null && drug.get("sellStatus").getAsInt() == 1 && !present) addItem(rx, Db.merge(drug.deepCopy(), d));
        }
        return true;
    }

    // templates

    private Object operateTemplate(BackendServer.Req r) {
        JsonObject doctor = r.doctor();
        JsonObject body = r.body();
        int op = r.num("operateType", 1);
        JsonObject t = db.find("rxTemplates", "rxTemplateId", r.lng("rxTemplateId", 0));
        if (op != 1 && (t == null || !t.get("doctorPin").getAsString().equals(doctor.get("pin").getAsString()))) {
            throw new BackendServer.Fail("0001", "模板不存在");
        }
        if (op == 3) {
            return db.table("rxTemplates").remove(t);
        }
        if (op == 1) {
            if (r.str("templateName", null) == null) {
                throw new BackendServer.Fail("0001", "请填写模板名称");
            }
            t = new JsonObject();
            t.add("doctorPin", doctor.get("pin"));
            t.addProperty("templateType", 1);
            t.addProperty("templateCategory", 1);
            t.addProperty("createdTime", Db.now());
            db.insert("rxTemplates", "rxTemplateId", t);
        }
        JsonArray drugs = body.has("drugs") ? body.remove("drugs").getAsJsonArray() : null;
        body.remove("rxTemplateId");
        body.remove("operateType");
        body.remove("doctorPin");
        body.remove("doctorId");
        Db.merge(t, body);
        if (drugs != null) {
            JsonArray vos = new JsonArray();
            for (JsonElement e : drugs) {
                JsonObject d = e.getAsJsonObject();
                if (d.has("operateType") && d.get("operateType").getAsInt() == 3) continue;
                JsonObject vo = drugOrNull(d.get("drugId").getAsLong());
                vo = Db.merge(vo, d);
                vo.add("rxTemplateId", t.get("rxTemplateId"));
                vo.add("doctorPin", t.get("doctorPin"));
                vos.add(vo);
            }
            t.add("templateDrugVOS", vos);
        }
        return true;
    }

    private JsonObject drugOrNull(long drugId) {
        JsonObject d = db.find("drugs", "drugId", drugId);
        return d == null ? new JsonObject() : d.deepCopy();
    }

    private Object templates(BackendServer.Req r) {
        String pin = r.doctor().get("pin").getAsString();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : db.where("rxTemplates", "doctorPin", pin)) {
            if (r.str("chineseHerbalType") != null && t.has("chineseHerbalType")
                    && t.get("chineseHerbalType").getAsInt() != r.num("chineseHerbalType", 0)) continue;
            if (r.num("templateCategory", 0) > 0 && t.get("templateCategory").getAsInt() != r.num("templateCategory", 0)) continue;
            if (!t.has("templateName") || !t.get("templateName").getAsString().contains(r.str("templateName", ""))) continue;
            out.add(t);
        }
        return Db.pageOf(out, r.num("pageNo", 1), r.num("pageSize", 20));
    }

    // the older prescription module (RxDetailEntity with rxItemDTOS)

    private JsonObject old(JsonObject rx) {
        JsonObject o = rx.deepCopy();
        o.add("rxItemDTOS", Db.array(oldItems(rx)));
        o.add("createdTime", rx.get("rxCreateTime"));
        o.add("status", rx.get("rxStatus"));
        return o;
    }

    private List<JsonObject> oldItems(JsonObject rx) {
        return items(rx);
    }

    private Object oldPage(BackendServer.Req r) {
        List<JsonObject> out = new ArrayList<>();
        // the search (/is/rx/list) names the patient inside "param", with "pageIndex"
        JsonObject param = r.body().has("param") ? r.body().getAsJsonObject("param") : null;
        String name = param != null && param.has("patientName") ? param.get("patientName").getAsString() : r.str("patientName");
        for (JsonObject rx : db.where("rx", "doctorId", r.doctorId())) {
            if ((r.str("rxStatus") == null || rx.get("rxStatus").getAsInt() == r.num("rxStatus", 0))
                    && (name == null || rx.has("patientName") && rx.get("patientName").getAsString().contains(name))) {
                out.add(old(rx));
            }
        }
        return Db.pageOf(out, r.num("pageNo", r.num("pageIndex", 1)), r.num("pageSize", 20));
    }

    private Object operateDrug(BackendServer.Req r) {
        JsonObject rx = draft(r);
        int op = r.num("operateType", 1);
        if (op == 3) {
            return db.table("rxItems").removeIf(i -> i.get("rxId").getAsLong() == rx.get("rxId").getAsLong()
                    && i.get("drugId").getAsLong() == r.lng("drugId", 0));
        }
        JsonObject item = null;
        for (JsonObject i : items(rx)) {
            if (i.get("drugId").getAsLong() == r.lng("drugId", 0)) item = i;
        }
        if (item == null) {
            if (op == 2) throw new BackendServer.Fail("0001", "药品不在处方中");
            item = drug(r.lng("drugId", 0)).deepCopy();
            item.add("rxId", rx.get("rxId"));
            db.insert("rxItems", "rxDetailId", unit(item));
        }
        JsonObject change = r.body();
        change.remove("rxId");
        change.remove("operateType");
        change.remove("doctorId");
        Db.merge(item, change);
        return true;
    }
}
