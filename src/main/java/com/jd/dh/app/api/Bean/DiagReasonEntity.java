/*
 * Groups a title and a fontColor string with a list of DiagReason entries. All fields are public
 * and the class has no logic.
 */
package com.jd.dh.app.api.Bean;

import java.util.List;

public class DiagReasonEntity {
    public String title;
    public String fontColor;
    public List<DiagReason> endDiagReasonList;
}
