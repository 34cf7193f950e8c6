package com.jd.dh.app.Bean;

import java.io.Serializable;

/**
 * A label shown on an inquiry; style 1 marks an urgent one.
 */
public class DiagLabelEntity implements Serializable {
    public String labelName;
    /**
     * Only the value 1 marks an urgent label. A missing style reads 0, and 0 or any other value is
     * a plain label.
     */
    public int style;
}
