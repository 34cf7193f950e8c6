package com.jd.dh.app.Bean;

import com.jd.dh.app.api.mine.DocInfoEntity;

import java.io.Serializable;

/**
 * Whether the doctor account is bound (bindStatus 1) and the bound doctor's info.
 */
public class DoctorBindInfoEntity implements Serializable {
    /**
     * Any value other than 1, including the default 0, counts as not bound.
     */
    public int bindStatus;
    public DocInfoEntity bindData;
}
