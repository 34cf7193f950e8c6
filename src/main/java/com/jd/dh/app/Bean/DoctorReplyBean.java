package com.jd.dh.app.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply options a patient's message offers the doctor (its doctorReplyList): the texts to pick
 * from and the key the picked reply is sent with.
 */
public class DoctorReplyBean implements Serializable {
    public List<String> value;
    /**
     * Goes back with whichever entry of value the doctor picks.
     */
    public String key;
}
