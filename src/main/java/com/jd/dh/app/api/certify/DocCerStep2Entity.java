package com.jd.dh.app.api.certify;

/**
 * 认证中第二步的DTO
 */
public class DocCerStep2Entity {
    //用户pin
    public String pin;

    //版本号
    public String versionNo = "1.0.5";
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

}
