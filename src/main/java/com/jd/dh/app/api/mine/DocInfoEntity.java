/*
 * Holds a doctor's profile and can build it from a DoctorBaseInfoResponse through convert. convert
 * copies the department, hospital, title, identity, contact, share-code and greeting fields. It
 * leaves pin, the image and signature URLs, partner data, source, age, platformId and the
 * practice-time fields at their defaults (null or 0), since all fields are public and are set
 * elsewhere if at all.
 */
package com.jd.dh.app.api.mine;

import com.jd.dh.app.api.yz.bean.response.DoctorBaseInfoResponse;

import java.io.Serializable;

public class DocInfoEntity implements Serializable{
	/**
	 * A fixed version id lets serialized copies still be read after compatible field changes,
	 * instead of failing with InvalidClassException.
	 */
	private static final long serialVersionUID = -5461187625237388952L;

	public String pin;
	public long id;
    public long titleId;
    public String titleName;
    public String adept;
    public String introduction;
    public long firstDepartmentId;
    public String firstDepartmentName;
    public String electronicImg;
    public String practiceImgUrl;
    public String partnerCode;
    public String partnerLogo;
    public String partnerName;
    public int source;
    public String handWrittenSignature;
    public long secondDepartmentId;
    public String secondDepartmentName;
    public String img;//头像
    public String name;//姓名
    public String phone;//电话
    public short sex;//0:女 1:男
    public int age;//年龄
    public String shareQrCode;
    public String welcomeMessage;
    public String hospitalName;
    public long platformId;
    public long hospitalId;
    public String practiceTimeStr;
    public long practiceTimeLong;
    public int isForcedHandWrittenSignature;
    /**
     * 是否需要审核处方
     */
    public int isNotifyCheck;

    /**
     * Builds a new entity from a gateway response, which must be non-null because every line
     * dereferences it. Several fields are renamed on the way: goodAt becomes adept, the parent
     * department becomes the first department, the department becomes the second, and
     * technicalLevel becomes titleId.
     */
    public static DocInfoEntity convert(DoctorBaseInfoResponse doctorBaseInfoResponse) {

        DocInfoEntity docInfoEntity = new DocInfoEntity();
        docInfoEntity.adept = doctorBaseInfoResponse.goodAt;
        docInfoEntity.introduction = doctorBaseInfoResponse.introduction;
        docInfoEntity.firstDepartmentId = doctorBaseInfoResponse.parentDepartmentId;
        docInfoEntity.firstDepartmentName = doctorBaseInfoResponse.parentDepartmentName;
        docInfoEntity.secondDepartmentId = doctorBaseInfoResponse.departmentId;
        docInfoEntity.secondDepartmentName = doctorBaseInfoResponse.departmentName;
        docInfoEntity.hospitalId = doctorBaseInfoResponse.hospitalId;
        docInfoEntity.hospitalName = doctorBaseInfoResponse.hospitalName;
        docInfoEntity.titleId = doctorBaseInfoResponse.technicalLevel;
        // A null title name becomes an empty string so callers can display it without a null
        // check; the other strings are assigned directly and may stay null.
        docInfoEntity.titleName = doctorBaseInfoResponse.technicalLevelName==null?"":doctorBaseInfoResponse.technicalLevelName;
        docInfoEntity.id = doctorBaseInfoResponse.id;
        docInfoEntity.img = doctorBaseInfoResponse.headPortrait;
        docInfoEntity.name = doctorBaseInfoResponse.doctorName;
        docInfoEntity.phone = doctorBaseInfoResponse.doctorPhone;
        // The cast to short keeps the 0/1 sex codes unchanged.
        docInfoEntity.sex = (short)doctorBaseInfoResponse.sex;
        docInfoEntity.shareQrCode = doctorBaseInfoResponse.shareQrCode;
        docInfoEntity.welcomeMessage = doctorBaseInfoResponse.welcomeMessage;
        // The response's quickDrugNotifyOnOff switch is what fills isNotifyCheck.
        docInfoEntity.isNotifyCheck = doctorBaseInfoResponse.quickDrugNotifyOnOff;
        return docInfoEntity;
    }
}
