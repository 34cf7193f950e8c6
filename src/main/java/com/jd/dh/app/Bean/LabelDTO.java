package com.jd.dh.app.Bean;

import java.io.Serializable;

/**
 * A tip label shown at the top of a screen: its text and colours, and for how many seconds it
 * stays (-1 keeps it, 0 or none skips it).
 */
public class LabelDTO implements Serializable {
    public String labelContent;
    public String fontColor;
    public String backColor;
    /**
     * This is boxed, and null means no timeout was sent; check for null before unboxing.
     */
    public Integer timeOut;
}
