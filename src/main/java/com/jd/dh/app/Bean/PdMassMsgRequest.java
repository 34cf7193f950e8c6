package com.jd.dh.app.Bean;

import java.util.ArrayList;

/**
 * Body of a mass message to send.
 */
public class PdMassMsgRequest {
    public String data;
    public String msgType;
    /**
     * Set on its own; nothing here keeps it equal to the size of patientIdList.
     */
    public int receiverNumber;
    public ArrayList<Integer> patientIdList;
}
