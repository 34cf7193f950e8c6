package com.jd.dh.app.api.yz.bean.request;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Sends a follow-up plan to the listed patients (or to a group): the web page's request as it came
 * (its sendPlanItemParamDTOList and the rest), with the receivers and the doctor set here.
 */
public class SendPlanToPatientListBean extends HashMap<String, JsonElement> {

    public ArrayList<Long> getPatientIdList() {
        // When the key is absent, get gives null and Gson's fromJson returns null for it, so the
        // list is null.
        return new Gson().fromJson(get("patientIdList"), new TypeToken<ArrayList<Long>>() {}.getType());
    }

    public void setPatientIdList(ArrayList<Long> patientIdList) {
        // Gson turns a null list into JSON null, so the key stays present.
        put("patientIdList", new Gson().toJsonTree(patientIdList));
    }

    public long getDoctorId() {
        // 0 when the key is absent.
        return containsKey("doctorId") ? get("doctorId").getAsLong() : 0;
    }

    public void setDoctorId(long doctorId) {
        put("doctorId", new JsonPrimitive(doctorId));
    }

    public String getDoctorPin() {
        // null when the key is absent or holds JSON null. A number stored here comes back as its
        // text.
        return get("doctorPin") instanceof JsonPrimitive ? get("doctorPin").getAsString() : null;
    }

    public void setDoctorPin(String doctorPin) {
        // A null pin is stored as an explicit JSON null, so the key is kept rather than removed.
        put("doctorPin", doctorPin == null ? JsonNull.INSTANCE : new JsonPrimitive(doctorPin));
    }
}
