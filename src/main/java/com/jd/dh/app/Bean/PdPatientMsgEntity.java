package com.jd.dh.app.Bean;

import java.util.ArrayList;

/**
 * A page of the mass messages the doctor sent.
 */
public class PdPatientMsgEntity {
    public ArrayList<PdPatientMsgItemEntity> list;
    /**
     * Reads false when left out, which looks the same as more pages still to come.
     */
    public boolean isLastPage;
}
