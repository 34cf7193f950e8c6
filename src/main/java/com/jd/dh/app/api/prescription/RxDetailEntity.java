/*
 * Full prescription record from the server, covering patient, doctor, hospital and department,
 * diagnosis, drug items, signatures, image URLs and review status fields. The only logic is
 * getAgeString. It parses the text patientAge into a number and passes it, with the preformatted
 * ageString, to Patient.getPatientAgeString.
 */
package com.jd.dh.app.api.prescription;

import com.jd.dh.app.api.Bean.Patient;
import com.jd.dh.app.utils.video_inquire_util.Logger;

import java.util.List;

public class RxDetailEntity {

    public long hospitalVenderId;
    public long storeId;
    public String  storeName;
    public long rxId;
    public long parentRxId;
    public String  rxOpinion;
    //0：医生还没有查看该处方，1：医生已经查看或修改过该处方
    public int rxHasDiag;

    //建议用药天数
    public Integer drugLimit;

    public long patientId;

    //guid
    public String originRxId;

    public String  diagnosisName;
    public String  diagnosisCode;
    public int patientSex;
    //用户的pin，如果是blank表示分诊入口
    public String  patientPin;


    public int rxCategory;

    //业务类型
    public int businessType ;

    public String businessData;

    public String createdTime;

    public String  hospitalName;

    public String  checkedTime;

    public String  patientName;
    //备注
    public String  rxRemarks;

    public long hospitalCode;
    //用于账户下处方
    public String patientPhone;
    public long departmentCode;
    public String  departmentName;
    public String ageString;
    public String  patientAge;
    /**
     * Drug lines of this prescription, of the same RpEntity type that RpOperaRequest.parse copies
     * from.
     */
    public List<RpEntity> rxItemDTOS;
    //医生的签名
    public String doctorSignature;
    //医生处方书图片的url
    public String  rxPic;
    public String rxSignUrl;
    public String  checkerName;
    public String  doctorName;
    public String  creator;
    //0：已经激活；1：还必须验证；-1：验证失效（暂时不用）
    public int verificationStatus;
    public String verificationExpire;
    //处方笺显示的时效性 -1表示永久有效
    public String  effectiveTime;
    //医院的标签是一个json 包含{"id":"xxxx","name":"医院名称","hasServer":"是否有对接能力"}
    public String  hospitalTag;
    //是否按疾病开的处方
    public boolean byDiag;

    public String  hospitalTitleName;
    public int status;

    /*
     * 管理员是否有预览权限
     * */
    public boolean isPreview;

    //0启用旧的预览
    //1 启用新的预览满的预览
    public int source;
    //医生的pin
    public String doctorPin;
    //4种状态审核中、失效、核实、失败
    public int rxStatus;
    //处方审核相关信息开始
    public long diagId;
    // 医生电话
    public String doctorPhone;
    // 药品名集合
    public String drugNames;
    // 核实的医生pin
    public String checkerPin;
    // 核实医生电子签名
    public String checkerSignature;
    // 最后修改人
    public String modifier;
    // 修改时间
    public String modified;
    // 处方笺失效时间
    public String rxExpiry;
    //处方审核相关信息结束

    public String getAgeString() {
        // Stays 0 when patientAge cannot be parsed, so a bad age still yields a formatted string
        // instead of an exception.
        int age = 0;
        try {
            // Integer.valueOf throws NumberFormatException for null as well as for non-numeric
            // text such as "12y", so both cases are logged and fall back to 0.
            age = Integer.valueOf(patientAge);

        } catch (NumberFormatException e) {
            Logger.e("age", e);
        }
        // The choice between ageString and the parsed age is made inside
        // Patient.getPatientAgeString.
        return Patient.getPatientAgeString(ageString, age);
    }


}
