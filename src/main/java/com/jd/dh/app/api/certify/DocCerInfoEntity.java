package com.jd.dh.app.api.certify;

import android.text.TextUtils;

/**
 * 修改状态时获取医生信息
 */

public class DocCerInfoEntity extends DocCerStep1Entity {
    /**
     * 在京东医生助手的id
     */
    public long doctorId;

    /**
     * 资格状态 0 未认证 10初级审核， 20三级审核， 30 认证不通过， 40 认证通过， 50 失效
     */
    public Short qualificationStatus;
    /**
     * 执业状态  0 未认证 10初级审核， 20三级审核， 30 认证不通过， 40 认证通过， 50 失效
     */
    public Short practiceStatus;
    /***
     * 签约状态  1-签约  2-不签约
     */
    public Short openServiceStatus;

    //1-身份证   2-资格证   3-执业证 4-职称证 5-手签照   6-资格证 7-资格证主页和编号页

    //身份证正反面
    public String idCardImgs;

    //资格证正反面
    public String qualificationsImgs;

    //执业证正反面
    public String practiceImgs;

    //职称证
    public String titleImgs;

    //手持身份证,手签协议,示指(食指)
    public String handWrittenSignature;

    //证件有效期
    public String practiceTime;

    // 审核结果
    public String examineContent;

    /**
     * Returns this same object, not a copy, so changes affect both.
     */
    public DocCerStep1Entity convertToStep1() {
        return this;
    }

    /**
     * 转化为step2步骤的实体
     *
     * @return
     */
    public DocCerStep2Entity convertToStep2() {
        // Returns null when the ID card images are empty, whatever the other images hold.
        // practiceTime is not copied.
        DocCerStep2Entity result = new DocCerStep2Entity();
        if (TextUtils.isEmpty(this.idCardImgs)) {
            return null;
        }
        result.idCardImgs = this.idCardImgs;
        result.qualificationsImgs = this.qualificationsImgs;
        result.practiceImgs = this.practiceImgs;
        result.titleImgs = this.titleImgs;
        result.handWrittenSignature = this.handWrittenSignature;
        return result;
    }

    /**
     * Carries only the practice images and returns null when they are empty.
     */
    public DocCerStep2Entity convertToLicenseStep() {
        DocCerStep2Entity result = new DocCerStep2Entity();
        if (TextUtils.isEmpty(this.practiceImgs)) {
            return null;
        }
        result.practiceImgs = this.practiceImgs;
        return result;
    }
}
