package com.jd.dh.app.api.yz.bean.response;

import java.io.Serializable;

/**
 * The order a grab won: its inquiry and patient.
 */
public class GrabOrderResultEntity implements Serializable {
    /**
     * Read-only; both ids come from the response JSON.
     */
    private long diagId;
    private long patientId;

    public long getDiagId() {
        return diagId;
    }

    public long getPatientId() {
        return patientId;
    }
}
