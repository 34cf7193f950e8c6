package com.jd.dh.app.Bean;

import java.io.Serializable;

/**
 * A kind of mass message in the compose screen's choose bar: its name and icon.
 */
public class PdMassMsgTypeEntity implements Serializable {
    public String msgTypeName;
    /**
     * An int icon id; left unset it reads 0.
     */
    public int imgId;
}
