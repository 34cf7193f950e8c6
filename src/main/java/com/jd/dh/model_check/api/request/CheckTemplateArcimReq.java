package com.jd.dh.model_check.api.request;

import java.io.Serializable;

/**
 * One project taken over from a template or an earlier order.
 */
public class CheckTemplateArcimReq implements Serializable {

    /**
     * Holds only the code and the aim. Quantity and executing department, which SubmitProjectInfo
     * carries, are not part of this shape.
     */
    private String inspectAim;
    private String arcimCode;

    public String getInspectAim() {
        return inspectAim;
    }

    public void setInspectAim(String inspectAim) {
        this.inspectAim = inspectAim;
    }

    public String getArcimCode() {
        return arcimCode;
    }

    public void setArcimCode(String arcimCode) {
        this.arcimCode = arcimCode;
    }

}
