package com.jd.dh.app.plaster.entity;

/**
 * Body of queryTreatTemplate: the page asked for (and a template, an operation type).
 */
public class PdPlasterQueryTreatTemplateParam {
    private int pageNo;
    private int pageSize;
    /**
     * Any field left unset keeps the Java default 0, pageNo and pageSize included.
     */
    private int operateType;
    private long templateId;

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
}
