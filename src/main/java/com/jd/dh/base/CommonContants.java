/*
 * Groups app-wide constant values: a drugstore id, prescription status codes, diagnosis type
 * codes, decoction modes and navigation targets. Nested interfaces hold diagnosis statuses,
 * request and result codes, intent extra keys and prescription split modes. All are compile-time
 * constants that are inlined into callers. Several status codes share a number: waiting-complete
 * and rejected are both 4, revoked and cancelled both 6, and audit failure and checking both 2. A
 * status read from data therefore matches every constant with that number.
 */
package com.jd.dh.base;

public class CommonContants {

    /**
     * 药店ID，在注册时候用到 水煎
     */
    public static final long BOIL_DRUGSTORE_ID=2l;


    /**
     * 处方状态之待审方
     */
    public static final int RX_STATUS_WAIT=1;
    /**
     * 处方状态之审方中
     */
    public static final int RX_STATUS_CHECK=2;
    /**
     * 处方状态之待支付
     */
    public static final int RX_STATUS_WAIT_PAY=3;
    /**
     * 处方状态之已驳回、待完善
     */
    public static final int RX_STATUS_REJECTED=4;
    /**
     * 处方状态之已出库
     */
    public static final int RX_STATUS_OUT=5;
    /**
     * 处方状态之已取消
     */
    public static final int RX_STATUS_UNDO=6;
    /**
     * 处方状态之待建档
     */
    public static final int RX_STATUS_BEFILED=7;
    /**
     * 处方状态之草稿
     */
    public static final int RX_STATUS_WAIT_COMPLETE=4;
    /**
     * 处方状态之已撤销
     */
    public static final int RX_STATUS_REVOKED=6;
    /**
     * 处方状态之审方失败
     */
    public static final int RX_STATUS_FATAIL=2;


    /**
     * Diagnosis type codes run from 1 to 3. The same numbers recur in other groups of this class,
     * so they mean something only within this group.
     */
    public static final int TYPE_WM_DIAGNOSIS = 1;//西药诊断
    public static final int TYPE_SYNDROME     = 2;//中医证侯诊断
    public static final int TYPE_CM_DIAGNOSIS = 3;//中医诊断


    /**
     * 不煎
     */
    public static final int TYPE_NO_BOIL = 1;
    /**
     * 水煎
     */
    public static final int TYPE_BOIL = 2;
    /**
     * 武火高温煎
     */
    public static final int TYPE_STRONG_BOIL = 3;

    /**
     * 从西药诊断：至具体西药明细页面
     */
    public static final int TYPE_GOTO_ADDWESTERNDRUG = 3;

    /**
     * 从中成药诊断：至模板库
     */
    public static final int TYPE_GOTO_ADDTEMPLATE = 2;

    /**
     * 从中成药诊断：至具体用法页面
     */
    public static final int TYPE_GOTO_ADDDRUG = 1;

    /**
     * 清空处方单
     */
    public static final int TYPE_GOTO_CLEAR_RP = 4;


    /**
     * 广场中西成药诊断状态
     */
    public interface DiagStatusConstants {
        //待医师回复
        int WAIT_DOCTOR_REPLY = 1;
        //医师已完结
        int DOCTOR_REJECT = 2;
        //医师诊断中
        int DOCTOR_IN_DIAG = 3;
        //医师追问
        int DOCTOR_RECEDE = 4;
        //医师完结诊断
        int DIAG_FINISH_ALL = 5;
        //待提交：客服确定
        int CONFIRMED = 15;
        //待提交：医师操作
        int WAIT_SUBMIT_DIAGNOSE = 100;
    }

    // 开方页面的请求码
    public interface RequestCodeConstants {
        // 跳转结果复查页面
        int REQ_CODE_REVIEW_RX = 10010 ;
        // 跳转添加药品页面
        int REQ_CODE_ADD_DRUG_TO_PRESCRIPTION = 10000 ;
        // 跳转处方复核页面
        int REQ_CODE_CALL_BACK = 10020 ;
        // 跳转问诊Tab页面
        int REQ_CODE_INQUIRY_TAB = 10030 ;
    }

    // 开方页面的结果返回码
    public interface ResultCodeContants {
        /**
         * Interface fields are implicitly public static final, so this result code needs no
         * modifiers. Its value is kept apart from the 10000-range request codes above.
         */
        int RESULT_OPEN_RX = 2000 ;
    }

    // 页面跳转用到的intent 参数名常量
    public interface IntentContants {
        /**
         * Sender and receiver must use the same key string. Constant names do not always match
         * their values, for example YZ_OR_SID_EXTRA holds yz_rx_sid, so refer to the constant
         * rather than rebuild the string.
         */
        String PD_PLASTER_EXCEPT_DOCTOR = "pd_plaster_except_doctor";
        // 跳转开具独立处方，处方签退出后防止后面的流程alert再次弹出
        String PD_PLASTER_SHOW_AGAIN_PLASTER = "pd_plaster_show_again_plaster";
        // 过渡页面打开url的链接
        String WEB_URL = "web_url";

        //用于接收关联问诊单跳转过来开处方的患者ID
        String YZ_INQUIRY_PATIENTID_EXTRA = "yz_inquiry_patientid";
        //用于接收关联问诊单跳转过来开处方的医生ID
        String YZ_INQUIRY_DOCTORID_EXTRA = "yz_inquiry_doctorid";
        //用于接收问诊Tab页面跳转过来的 来源
        String YZ_INQUIRY_TAB_FROM_EXTRA = "yz_inquiry_tab_from";
        //跳转开具独立处方param
        String YZ_OR_PATIENTID_EXTRA = "yz_or_patientid";
        //跳转开具独立处方param
        String YZ_OR_PATIENT_PIN_EXTRA = "yz_or_patient_pin";
        //跳转开具独立处方param
        String YZ_OR_PATIENTNAME_EXTRA = "yz_or_patientname";
        //跳转开具独立处方跳转到 选择剂量参数
        String YZ_SELECT_DOSAGE_ENTITY_EXTRA = "yz_select_dosage_entity";
        //跳转开具独立处方跳转到 结果复查参数
        String YZ_RX_ENTITY_EXTRA = "yz_rx_entity";
        //跳转开具独立处方跳转到 结果复查和处方复核 上个页面返回的门诊号参数
        String YZ_OR_SID_EXTRA= "yz_rx_sid";
        //跳转开具独立处方跳转到 结果复查和处方复核 上个页面返回的诊断参数
        String YZ_OR_DIAGID_EXTRA= "yz_rx_diagid";
        //跳转开具独立处方跳转到 结果复查和处方复核 上个页面返回的诊断类型
        String YZ_OR_DIAG_TYPE_EXTRA= "yz_rx_diag_type";
        //跳转开具独立处方跳转到 结果复查和处方复核 上个页面返回的处方id
        String YZ_RX_ID_EXTRA= "yz_rx_id";
        //跳转开具独立处方跳转到 结果复查是否减药
        String YZ_REDUCE_RX_EXTRA= "yz_reduce_rx";
        //跳转开具独立处方跳转到 结果复查上个页面是否更改医生
        String YZ_RX_IGNORE_DOCTORPIN_EXTRA = "yz_rx_ignore_doctorpin";
    }

    //处方分包方式
    public interface OrRxAmountType{
        //按数量分包
        int RX_AMOUNT_TYPE = 1;
        //按天分包
        int RX_DAY_TYPE = 2;
        //不分包
        int RX_TIME_TYPE = 3;
    }

    /**
     * This key sits outside IntentContants, so code refers to it on the outer class directly.
     */
    public static final String WILL_SHOW_EDIT_DRUG_HINT = "will_show_edit_drug_hint";

    // 从问诊Tab进入问诊页面的开处方 的 来源
    public static final String YZ_INQUIRY_TAB_FROM_IM = "im";
    /**
     * Together with YZ_INQUIRY_TAB_FROM_IM, these are the two source values carried under
     * YZ_INQUIRY_TAB_FROM_EXTRA.
     */
    public static final String YZ_INQUIRY_TAB_FROM_LIST = "list";
}
