/*
 * Enum of event kinds; the values carry no data beyond their names.
 */
package com.jd.dh.app.utils.eventBus;

public enum EventBusType {
    OnlineMedicalVerifySuccess, // 在线就诊认证成功
    WritePrescriptionResult, // 开处方结果通知
    CloseInquireFitterMenu,
    FinishInquireSuccess             //医生接诊结束
}
