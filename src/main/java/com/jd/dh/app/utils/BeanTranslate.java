/*
 * Builds InquireBean objects from two sources. A stored chat message row yields only diagnosis id,
 * status, service type and business type. A diagnosis detail response also carries patient
 * identity, age, gender, timeout, free reply count and prescription fields.
 */
package com.jd.dh.app.utils;

import androidx.annotation.NonNull;

import com.jd.dh.app.api.Bean.InquireBean;

import jd.cdyjy.inquire.http.entities.IepGetDiagGeneralById;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;

public class BeanTranslate {
    /**
     * Returns a fresh bean; diag_id must be a numeric string, since Long.parseLong throws
     * NumberFormatException for null or non-digit text such as "12a".
     */
    @NonNull
    public static InquireBean translateToInquireBean(TbChatMessages messages) {
        InquireBean inquireBean = new InquireBean();
        inquireBean.setDiagId(Long.parseLong(messages.diag_id));
        inquireBean.setDiagStatus(messages.diag_stu);

        inquireBean.setDiagType(messages.diag_service_type);

        inquireBean.setBusinessType(messages.diag_business_type);
        return inquireBean;
    }

    /**
     * 问诊详情的data转换的问诊信息
     *
     * @param inquireDetail
     * @param inquireBean
     * @return
     */
    public static InquireBean iepGetDiagGeneralByIdConvertToInquireBean(IepGetDiagGeneralById.Data inquireDetail, InquireBean inquireBean) {
        // Writes onto the bean passed in and returns that same bean, so the caller's object is
        // changed; inquireDetail.patient must be non-null because its fields are read directly.
        inquireBean.setDiagId(inquireDetail.diagId);
        inquireBean.setPatientId(inquireDetail.patient.id);
        inquireBean.setPatientPin(inquireDetail.patient.pin);
        inquireBean.setName(inquireDetail.patient.name);
        inquireBean.setAge(inquireDetail.patient.age);
        inquireBean.setAgeString(inquireDetail.patient.getAgeString());
        inquireBean.setGender(inquireDetail.patient.gender);
        inquireBean.setDiagType(inquireDetail.serviceType);
        inquireBean.setBusinessType(inquireDetail.businessType);
        inquireBean.setDiagStatus(inquireDetail.diagStu);
        inquireBean.setTimeout(inquireDetail.timeout);
        inquireBean.setFreeReplyCount(inquireDetail.freeReplyCount);
        inquireBean.setRxStu(inquireDetail.rxStu);
        inquireBean.setRxAuth(inquireDetail.rxAuth);
        inquireBean.setName(inquireDetail.patient.name);
        inquireBean.setAge(inquireDetail.patient.age);
        inquireBean.setGender(inquireDetail.patient.gender);
        inquireBean.setPatientId(inquireDetail.patient.id);
        inquireBean.setPatientPin(inquireDetail.patient.pin);
        return inquireBean;
    }
}
