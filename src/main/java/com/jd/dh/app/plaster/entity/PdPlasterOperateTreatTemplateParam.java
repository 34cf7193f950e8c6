/*
 * Request body that holds a template's id, name and treatment list, plus paging fields; only
 * paging, operation type and template id have setters, so the name and the detail list are filled
 * through the public fields directly.
 */
package com.jd.dh.app.plaster.entity;

import java.util.ArrayList;

/**
 * Body of treatTemplateOperate: operateType 1 creates, 2 modifies, 3 deletes a template.
 */
public class PdPlasterOperateTreatTemplateParam {
    public int operateType;
    public long templateId;
    public String templateName;
    public int pageNo;
    public int pageSize;
    /**
     * Declared as ArrayList rather than List, so callers must supply that concrete type.
     */
    public ArrayList<OperateTreatTemplateDetail> treatDetailList;

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public void setTemplateId(long templateId) {
        this.templateId = templateId;
    }

    /**
     * A treatment of the template and its count.
     */
    public static class OperateTreatTemplateDetail {
        public long treatId;
        public String treatName;
        public String price;
        public int times;
    }
}
