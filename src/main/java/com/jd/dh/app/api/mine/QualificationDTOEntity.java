/*
 * Status of one qualification change: the values before and after, which item changed, its audit
 * status and any rejection reason.
 */
package com.jd.dh.app.api.mine;

public class QualificationDTOEntity {

    public String afterUpdateValue;
    //审批状态 1-1.未提交 2:2.审批中 3:3.审批失败 4:4.审批成功
    public int auditStatus;
    public String beforeUpdateValue;
    public short modifiedItem;
    public String rejectReason;
}
