/*
 * Holds one prescription's settings: dosage form, drug list, boil options, pharmacy choice and
 * dosing numbers. The fields are public and read and written directly; ints default to 0 and lists
 * to null until filled.
 */
package com.jd.dh.app.api.yz.entity;

import com.jd.dh.app.api.yz.bean.response.YzRxDrugEntity;

import java.io.Serializable;
import java.util.List;

public class SelectDosageFromEntity implements Serializable {
    public String dosageFrom;
    public int dosageId;//剂型
    public List<BoilEntity> boilSetting;
    public List<YzRxDrugEntity> rxItemVOS;//药品信息
    public int rxCategory;
    public int boil;//代煎数
    public long rxId;
    public long pharmacyId;//药房ID
    public String pharmacyTypeDesc;
    public String pharmacyName;//药房名称
    public int pharmacyType;//药房code

    public int dailyDose;//每日次数
    public int amount;//每次剂量
    public int preDoseUseTimes;//服药天数
    public String noticeInfo;//医嘱
}
