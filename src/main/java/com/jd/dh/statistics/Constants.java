/*
 * Groups integer codes and string keys used across the app, with a few static helpers that read
 * them. The IS_* predicates test a numeric service type against fixed codes. TAG_STYLE picks a
 * colour triple from those predicates, and HAS_IM_HISTORY combines a type predicate with
 * DiagStatus codes to decide whether a consultation has chat history. The nested classes only hold
 * constants, and two of them are marked Deprecated.
 */
package com.jd.dh.statistics;

public class Constants {
    // 签名图片
    public static final String PARAM_KEY_SIGNATURE = "signature_url";
    /**
     * 0x09 is 9; as a request code it must not collide with other request codes handled by the
     * same caller.
     */
    public static final int REQUEST_CODE_SIGNATURE = 0x09;

    //DRUG_SKU_TYPE
    public static class DrugSKUType {
        /**
         * DRUG_SKU_TYPE_RX is 1 and DRUG_SKU_TYPE_OCT is 2; isPdPlasterType compares against
         * 10007, not these.
         */
        public static final int DRUG_SKU_TYPE_RX = 1;
        public static final int DRUG_SKU_TYPE_OCT = 2;
    }

    public static class FinnishDiagCode {
        public static final int FINISH_NORMAL = 21;
    }


    /**
     * Phone service is the pair 20001 and 20002; video uses 30001 and 30002, and common service
     * uses 10001 and 10002.
     */
    public static boolean IS_PHONE_SERVICE(int type) {
        return (20001 == type || 20002 == type);
    }

    /**
     * Treatment plan is the single code 10007.
     */
    public static boolean IS_TREAT_PLAN_SERVICE(int type) {
        return (10007 == type);
    }

    public static boolean IS_VIDEO_SERVICE(int type) {
        return (30001 == type || 30002 == type);
    }

    public static boolean IS_COMMON_SERVICE(int type) {
        return (10001 == type || 10002 == type);
    }

    public static boolean IS_CONVENIENCE_CLINIC(int type) {
        return (10006 == type);
    }

    public static boolean IS_SCAN_CODE(int type) {
        return (10009 == type);
    }

    /**
     * Tests the same single code, 10007, as IS_TREAT_PLAN_SERVICE under a different parameter
     * name; the ternary returns the comparison unchanged.
     */
    public static boolean isPdPlasterType(int drugSkuType) {
        return (10007 == drugSkuType) ? true : false;
    }

    /**
     * Returns a fresh three-element array on each call, with the same colour first and third and
     * white in the middle. Convenience clinic is checked before scan code, and every other type,
     * phone and video included, falls to the default: type 10009 gives the A0674B triple, 20001
     * the BE5E0F one.
     */
    public static String[] TAG_STYLE(int type) {
        String[] colors;
        if (IS_CONVENIENCE_CLINIC(type)) {
            colors = new String[]{"#6E7A45", "#FFFFFF", "#6E7A45"};
        } else if (IS_SCAN_CODE(type)) {
            colors = new String[]{"#A0674B", "#FFFFFF", "#A0674B"};
        } else {
            colors = new String[]{"#BE5E0F", "#FFFFFF", "#BE5E0F"};
        }
        return colors;
    }

    /**
     * Phone services count as having history once finished or awaiting confirmation, common
     * services while in progress or finished, and all other types never. Example: type 20001 with
     * status 15 is true, type 10001 with status 15 is false, and type 30001 is false for any
     * status.
     */
    public static boolean HAS_IM_HISTORY(int type, int status) {
        if (IS_PHONE_SERVICE(type)) {
            return (status == DiagStatus.DIAG_STU_FINISH
                    || status == DiagStatus.DIAG_STU_SURE_WAIT);
        } else if (IS_COMMON_SERVICE(type)) {
            return (status == DiagStatus.DIAG_STU_ING
                    || status == DiagStatus.DIAG_STU_FINISH);
        } else {
            return false;
        }
    }

    public static class PermissionsOfRx {
        public final static int NO = 0x00;//无权
        public final static int HAVE = 0x01;//有权
    }

    public static class IMStatu {
        public final static int IMG = 1;//img
        public final static int OVER = 2;//结束
    }

    public static class EndStuCode {
        public final static int OTHER = 26;//其他
    }

    public static class BusinessType {
        public static final int BUSINESS_TYPE_GRAPHIC = 0;
        public static final int BUSINESS_TYPE_POST_DIAGNOSIS = 1;
        public static final int BUSINESS_TYPE_POST_CLOUD_DTP = 2;
        public static final int BUSINESS_TYPE_POST_QUICK = 3;
        public static final int BUSINESS_TYPE_PRESCRIPTIONS_FOR_DRUG_PURCHASE = 4;
        public static final int BUSINESS_TYPE_HEALING_DRUG_O2O = 5;
        public static final int BUSINESS_TYPE_MEDICAL_EXAMINATION = 6;
        public static final int BUSINESS_TYPE_DRUG_STORE = 7;
        public static final int BUSINESS_TYPE_FAMILY_SERVICE_PACKAGE = 8;

        /**
         * -1 sits outside the 0 to 8 range of the other business types, so it can mark an unset
         * value without clashing.
         */
        public static final int BUSINESS_TYPE_DEFAULT = -1;
    }

    public static class GenderType {
        public static final int GENDER_MALE = 1;
        public static final int GENDER_FEMALE = 2;
    }


    public static class IsReadType {
        /**
         * Read is 1 and unread is 0, so an int left at its default of 0 reads as unread.
         */
        public static final int ISREAD_READED = 1;
        public static final int ISREAD_UNREAD = 0;
    }

    public static class PhoneInquireNotarizeType {
        public static final int PHONE_INQUIRE_NOTARIZE_YES = 1;
        public static final int PHONE_INQUIRE_NOTARIZE_NOT = 0;
    }

    public static class ServiceType {
        /**
         * SERVICE_ALL_INQUIRE, 0, sits below the three single kinds numbered 1 to 3.
         */
        public static final int SERVICE_ALL_INQUIRE = 0;
        public static final int SERVICE_GRAPHIC_INQUIRE = 1;
        public static final int SERVICE_AUDIO_INQUIRE = 2;
        public static final int SERVICE_PHONE_INQUIRE = 3;
    }

    /**
     * 诊疗状态
     */
    public static class DiagStatus {
        /**
         * Codes are not contiguous: 6 to 14 are not used here, and DIAG_STU_SURE_WAIT is 15, which
         * HAS_IM_HISTORY checks for phone services.
         */
        public static final int DIAG_STU_WAIT = 1;
        //诊疗状态-已拒绝
        public static final int DIAG_STU_REFUSED = 2;
        //诊疗状态-进行中
        public static final int DIAG_STU_ING = 3;
        //诊疗状态-中途退诊
        public static final int DIAG_STU_QUIT = 4;
        //诊疗状态-已结束
        public static final int DIAG_STU_FINISH = 5;
        //诊疗状态-待确诊
        public static final int DIAG_STU_SURE_WAIT = 15;
    }

    public static class RXStatus {
        //处方状态-未填写
        public static final int RX_STU_NULL = 0;
        //处方状态-待填写
        public static final int RX_STU_UN_SUBMIT = 1;
        //处方状态-待审核
        public static final int RX_STU_TO_BE_AUDITED = 2;
        //处方状态-已审核
        public static final int RX_STU_AUDITED = 3;
        //处方状态-审核被驳回
        public static final int RX_STU_REJECT = 4;
    }

    public static class DiagSource {
        public static final int SOURCE_BAI_DU = 12;
    }

    /**
     * Values do not follow declaration order: amount is 1, days 2 and times 3.
     */
    public static class OrRxAmountType {

        //处方开药天数
        public static final int RX_DAY_TYPE = 2;
        //处方开药次数
        public static final int RX_TIME_TYPE = 3;
        // 处方开药注射剂款数
        public static final int RX_AMOUNT_TYPE = 1;
    }

    @Deprecated
    public static class RXEditableType {
        //诊疗处方是否可编辑-否
        public static final int EDITABLE_NO = 0;
        //诊疗处方是否可编辑-是
        public static final int EDITABLE_YEW = 1;
    }

    /**
     * DiagProgressType numbers 1 to 3 overlap DiagStatus codes with other meanings; 3 is FINISH
     * here but DIAG_STU_ING there, so the two sets must not be mixed.
     */
    @Deprecated
    public static class DiagProgressType {
        //诊疗进度-等待开始
        public static final int WAIT = 1;
        //诊疗进度-进行中
        public static final int ING = 2;
        //诊疗进度-已完成
        public static final int FINISH = 3;
    }

    public static class Login {
        public final static String QQAPP_ID = "YOUR_QQ_APP_ID";
        public final static String WXAPP_ID = "YOUR_WX_APP_ID";
        public final static String SLEF_BROADCAST_PERMISSION = "permission.self_broadcast";
        public final static String BROADCAST_FROM_WXLOGIN = "wxloginreceiver";
        public static final String WX_PACKAGE_NAME = "com.tencent.mm";
        public final static String findPdUrl = "https://login.example/cgi-bin/m/mfindpwd";
        /**
         * Stored already percent-encoded, as one literal.
         */
        public final static String FROMREGIST = "https%3a%2f%2flogin.example%2fuser%2flogin.action%3fappid%3d100%26returnurl%3dregist.openApp.jdMobile%3a%2f%2fcommunication";

        /**
         * Distinct ints 1 to 6 plus 10 for the login and binding actions; QQTryCount holds a
         * count, 3, rather than an action code, though it equals BindWX numerically.
         */
        public static final int GetWXToken = 1;
        public static final int GetQQToken = 2;
        public static final int BindWX = 3;
        public static final int BindQQ = 4;
        public static final int WXLogin = 5;
        public static final int QQLogin = 6;
        public static final int QQTryCount = 3;
        public static final int toRegist = 10;
    }

    //时间
    public static class DateTime {
        /**
         * All values are milliseconds, unlike the second-based ages in AppCacheContants. ONE_DAY
         * is 86,400,000, which fits an int, but an int product for 25 days, 2,160,000,000, exceeds
         * Integer.MAX_VALUE and overflows, so longer spans need long arithmetic.
         */
        public final static int ONE_SECOND = 1000;//一秒
        public final static int THREE_SECOND = 3 * ONE_SECOND;//3秒
        public final static int FIVE_SECOND = 5 * ONE_SECOND;//5秒
        public final static int ONE_MIN = 60 * 1000;
        public final static int ONE_HOUR = 60 * 60 * 1000;
        public final static int ONE_DAY = 60 * 60 * 24 * 1000;
    }
}
