/*
 * Holds a doctor's three audit statuses as boxed Shorts straight from the server, so any of them
 * may be null. The nested constant interfaces name the raw codes. DocStateHelper switches on these
 * constants to build a DocState.
 */
package com.jd.dh.app.api.home;

public class HomeDoctorAuditInfo {
    // 医生资质状态，0-未填写，1-待审核，2-已审核暂未配置接诊科室价格，3-驳回，4-审核通过但暂未进行银行卡配置，5-审核通过
    public Short qualificationStatus;
    // 审方状态，-1-未认证，0-待审核，1-初审通过，2-终审通过，3-驳回
    public Short practiceStatus;
    // 开方权限状态，0-未开通，1-开通
    public Short openServiceStatus;
    // 处方权
    public Short rxAuth;

    public interface QualificationStatus {
        short FILLING = 0;
        short TO_BE_AUDITED = 1;
        short AUDITED_NO_PRICE = 2;
        short REJECT = 3;
        short AUDITED_NO_BANK = 4;
        short AUDITED_BANK = 5;
    }

    public interface PracticeStatus {
        /**
         * Negative, unlike every other code here; DocStateHelper also substitutes -1 for a null
         * status, which lands on this case.
         */
        short UNCERTIFIED = -1;
        short TO_BE_AUDITED = 0;
        short PRELIMINARY_AUDITED = 1;
        short FINAL_AUDITED = 2;
        short REJECT = 3;
    }

    public interface OpenServiceStatus {
        short UNOPEN = 0;
        short OPEN = 1;
    }

}
