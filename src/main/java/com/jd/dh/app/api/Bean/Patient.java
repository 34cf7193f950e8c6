/*
 * Holds a patient profile whose public fields Gson binds from several key spellings, together with
 * a list of InquireBean objects built on demand. Raw records arrive in recentInquiryList as
 * InquiryRecordBean. The first getter that finds the inquireListArray cache null converts them
 * with InquiryRecordBean.covertInquiryRecord, and later getters reuse that cache. Setters replace
 * the cache directly. getPatientAgeString is static and also serves InquiryRecordBean.
 */
package com.jd.dh.app.api.Bean;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class Patient extends BaseBean {


    /**
     * Kept as a String, whereas InquiryRecordBean stores patientId as a long; reads "id" or
     * "patientId".
     */
    @Expose
    @SerializedName(alternate = {"patientId"}, value = "id")
    public String id;

    /**
     * 年龄
     */
    @Expose
    @SerializedName(value = "age", alternate = {"patientAge"})
    public int age;

    @Expose
    @SerializedName(value = "ageString")
    public String ageString;

    public String getAgeString() {
        return getPatientAgeString(ageString, age);
    }

    /**
     * Returns realString unless TextUtils.isEmpty reports it null or zero-length. Otherwise it
     * builds text from the age, so age 0 gives "0岁" and a missing age still yields a label.
     */
    public static String getPatientAgeString(String realString, int age) {
        if (!TextUtils.isEmpty(realString))
            return realString;

        return String.valueOf(age) + "岁";
    }

    @Expose
    public String[] information;

    @Expose
    @SerializedName(alternate = {"patientName"}, value = "name")
    public String name;

    /**
     * 性别
     */
    @Expose
    @SerializedName(alternate = {"sex", "patientSex"}, value = "gender")
    public int gender;

    @Expose
    @SerializedName(alternate = {"patientHeadPic"}, value = "portrait")
    public String portrait;

    @Expose
    @SerializedName("app")
    public String app;
    @Expose
    @SerializedName("phone")
    public String phone;
    /**
     * 药品过敏
     */
    @Expose
    @SerializedName("drugAllergy")
    public String drugAllergy;

    /**
     * 疾病
     */
    @Expose
    @SerializedName("ownIllHistory")
    public String ownIllHistory;
    /**
     * 食物过敏
     */
    @Expose
    @SerializedName("foodAllergy")
    public String foodAllergy;

    @Expose
    @SerializedName("diseaseDesc")
    public String diseaseDesc;
    /**
     * 家族病史
     */
    @Expose
    @SerializedName("familyIllHistory")
    public String familyIllHistory;
    @Expose
    @SerializedName("habit")
    public String habit;

    @Expose
    @SerializedName("diseasePics")
    public String diseasePics;
    /**
     * 身高
     */
    @Expose
    @SerializedName("height")
    public int height;
    /**
     * 体重
     */
    @Expose
    @SerializedName("weight")
    public int weight;
    @Expose
    @SerializedName(alternate = {"patientPin"}, value = "pin")
    public String pin;


    @SerializedName(alternate = {"recentDiagnosisInfoList"}, value = "inquireList")
    private List<InquiryRecordBean> recentInquiryList;

    /**
     * Cache of converted records. It stays null until a getter converts recentInquiryList or a
     * setter assigns it.
     */
    private List<InquireBean> inquireListArray;

    /**
     * Converts only while the cache is null, so the first call fixes the result. With two raw
     * records it builds a two-item list, and later calls return that same list even if
     * recentInquiryList changes.
     */
    public List<InquireBean> getInquireList() {
        if(recentInquiryList!=null && inquireListArray==null){
            inquireListArray=new ArrayList<>();
            for (InquiryRecordBean record:recentInquiryList ) {
                inquireListArray.add(InquiryRecordBean.covertInquiryRecord(record));
            }
        }
        return inquireListArray;
    }


    public void setInquireList(List<InquireBean> datas) {
        // A null argument does not clear the cache while raw records exist; the list is rebuilt
        // from recentInquiryList instead. A null is stored only when there are no raw records.
        if(recentInquiryList!=null && datas==null){
            datas=new ArrayList<>();
            for (InquiryRecordBean record:recentInquiryList ) {
                datas.add(InquiryRecordBean.covertInquiryRecord(record));
            }
        }
        this.inquireListArray = datas;
    }

     @SerializedName(alternate = {"recentDiagnosisInfo"}, value = "inquire")
    public List<InquireBean> getInquire() {
         // Same one-time conversion and cached result as getInquireList.
         if(recentInquiryList!=null && inquireListArray==null){
            inquireListArray=new ArrayList<>();
            for (InquiryRecordBean record:recentInquiryList ) {
                inquireListArray.add(InquiryRecordBean.covertInquiryRecord(record));
            }
        }
        return inquireListArray;
    }

    /**
     * Runs the same one-time conversion, then returns element 0, or null when there are no
     * records. Element 0 can itself be null if the first raw record was null.
     */
    public InquireBean getFirstInquire() {
        if(recentInquiryList!=null && inquireListArray==null){
            inquireListArray=new ArrayList<>();
            for (InquiryRecordBean record:recentInquiryList ) {
                inquireListArray.add(InquiryRecordBean.covertInquiryRecord(record));
            }
        }
        if(inquireListArray!=null && inquireListArray.size()>0){
            return inquireListArray.get(0);
        }else {
            return null;
        }
    }
    /**
     * Replaces the whole cache with a one-item list and drops earlier entries. Passing null gives
     * a list holding one null, so getFirstInquire then returns null although the list size is 1.
     */
    public void setInquire(InquireBean mInquire) {
        List<InquireBean> list=new ArrayList<>();
        list.add(mInquire);
        this.inquireListArray = list;
    }
}
