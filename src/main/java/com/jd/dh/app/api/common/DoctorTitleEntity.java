package com.jd.dh.app.api.common;

/**
 * 医生职称的DTO
 */
public class DoctorTitleEntity{
    //id：记住此id，其他接口传值使用的是整型id
    public int id;
    //name:显示的数据
    public String name;
}
