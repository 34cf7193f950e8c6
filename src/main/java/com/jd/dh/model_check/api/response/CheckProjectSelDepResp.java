/*
 * Serializable bean for one department option. The item dialog labels its radio buttons by name
 * and preselects by matching the code.
 */
package com.jd.dh.model_check.api.response;

import java.io.Serializable;

/**
 * A department that can execute a project.
 */
public class CheckProjectSelDepResp implements Serializable {

    private String hisDepartCode;
    private String hisDepartName;
    /**
     * CheckItemHelper sets this to true when the user confirms this department.
     */
    private boolean select;

    public String getHisDepartCode() {
        return hisDepartCode;
    }

    public void setHisDepartCode(String hisDepartCode) {
        this.hisDepartCode = hisDepartCode;
    }

    public String getHisDepartName() {
        return hisDepartName;
    }

    public void setHisDepartName(String hisDepartName) {
        this.hisDepartName = hisDepartName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

}
