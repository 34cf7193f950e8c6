package com.jd.dh.app.api.certify;

/**
 * 认证中第一步的DTO
 */
public class DocCerStep1Entity {
    /**
     * jobType and source have default values that go with every new instance unless they are
     * overwritten.
     */
    public long hospitalId; //医院id
    //医院名称
    public String hospitalName;
    //科室名称
    public String firstDepartmentName;
    //科室id
    public String firstDepartmentId;
    //二级科室名称
    public String secondDepartmentName;
    //二级科室id
    public String secondDepartmentId;
    //姓名
    public String name;
    //手机号
    public String phone;
    //职称
    public String titleName;
    //职称id
    public long titleId;
    //性别
    public short sex;
    //简介
    public String introduction;
    //擅长
    public String adept;
    //用户pin
    public String pin;
    //执业证编号
    public String practiceCode;

    //身份证号
    public String idCard;
    //先固定填1
    public short jobType = 1;
    public int source = 1;//1：京东医生

    //头像
    public String img;

}
