package com.jd.dh.app.Bean;

import java.io.Serializable;

/**
 * Body of transferInquiryOrder: the inquiry and the department it is handed to.
 */
public class TransferTreatmentReq implements Serializable {
    public long diagId;
    /**
     * A string id, unlike the long diagId; it is sent as given.
     */
    public String thirdDepartId;

    public TransferTreatmentReq(long diagId, String thirdDepartId) {
        this.diagId = diagId;
        this.thirdDepartId = thirdDepartId;
    }
}
