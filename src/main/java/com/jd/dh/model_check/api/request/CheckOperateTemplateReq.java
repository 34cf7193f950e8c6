/*
 * Request body that carries a template's id, name, project lines and operation code. The project
 * lines reuse SubmitProjectInfo, the same shape used when saving an order's projects.
 */
package com.jd.dh.model_check.api.request;

import java.io.Serializable;
import java.util.List;

/**
 * Create (operateType 1), update (2) or delete (3) a check template.
 */
public class CheckOperateTemplateReq implements Serializable {

    /**
     * Boxed Long, so it can be left null when no id is set.
     */
    private Long inspectionTemplateId;
    private String templateName;
    /**
     * Each entry has the same fields as a project line saved on an order.
     */
    private List<CheckSaveProjectReq.SubmitProjectInfo> templateDetailParams;
    /**
     * Boxed Integer holding the operation code.
     */
    private Integer operateType;

    public Long getInspectionTemplateId() {
        return inspectionTemplateId;
    }

    public void setInspectionTemplateId(Long inspectionTemplateId) {
        this.inspectionTemplateId = inspectionTemplateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public List<CheckSaveProjectReq.SubmitProjectInfo> getTemplateDetailParams() {
        return templateDetailParams;
    }

    public void setTemplateDetailParams(List<CheckSaveProjectReq.SubmitProjectInfo> templateDetailParams) {
        this.templateDetailParams = templateDetailParams;
    }

    public Integer getOperateType() {
        return operateType;
    }

    public void setOperateType(Integer operateType) {
        this.operateType = operateType;
    }

}
