/*
 * Holds shared constants as public static final fields. They cover numbered codes for list display
 * mode, sort direction, page source and stored filter type, plus string keys and nested interfaces
 * that group view modes, numeric limits, error codes, request codes and extra keys. Nothing here
 * has state or behavior: callers compare against these values or pass them along. Changing a value
 * therefore changes what every existing caller sends or matches.
 */
package com.jd.dh.base;

public class AppConstants {

    /**list 展现方式*/
    public static final int LIST_MODE_SINGLE = 1;
    /**
     * The list modes run from 1 to 3, and the sort, page and filter groups below also start at 1.
     * The same int therefore means different things in each group, so compare a value only against
     * constants of its own group.
     */
    public static final int LIST_MODE_MULTI = 2;
    public static final int LIST_MODE_ALL = 3;

    /**筛选条件方式*/
    public static final int SORT_ASC = 1;       //升序
    public static final int SORT_DESC = 2;      //降序
    /**
     * SORT_NONE is 3 rather than 0, so an int left at its default of 0 matches none of the three
     * sort constants.
     */
    public static final int SORT_NONE = 3;      //默认排序方式

    /**方式列表页面来源*/
    public static final int PAGE_HOME = 1;
    public static final int PAGE_DETAIL = 2;
    public static final int PAGE_LIST = 3;
    public static final int PAGE_SEARCH = 4;
    /**
     * Page sources are numbered 1 to 5 in order, so a new source needs an unused number to stay
     * distinguishable from these.
     */
    public static final int PAGE_SETTING = 5;

    /**存储筛选类型*/
    public static final int FILTER_ALL = 1;                 //全部(默认)
    public static final int FILTER_ACTIVE = 2;              //进行中
    public static final int FILTER_DONE = 3;                //已完成
    public static final int FILTER_DRAFT = 4;               //草稿
    public static final int FILTER_CLOSED = 5;              //失败自动关闭
    /**
     * Filter types span 1 to 6 with no gaps, so a range check of 1..6 accepts every filter defined
     * here.
     */
    public static final int FILTER_OTHER = 6;               //其它

    /**listFragment 参数列表*/
    public static final String LIST_PARAM_KEY = "list";

    /**im 请求渠道*/
    public static final String IM_CHANNEL = "im";

    /**默认ID*/
    public static final long DEFAULT_ID = 2L;

    /**
     * The TYPE_* values are plain numbers named after themselves and carry no meaning beyond the
     * int. TYPE_TWO has the same value as EXTRA_DIAGNOSE_TYPE, so the two cannot be told apart at
     * run time.
     */
    public static final int TYPE_TWO = 2;

    public static final int TYPE_THREE = 3;

    public static final int TYPE_FOUR = 4;

    public static final int TYPE_SIX = 6;

    public static final int TYPE_SEVEN = 7;

    public static final int TYPE_ONE = 1;

    public static final int EXTRA_DIAGNOSE_TYPE = 2;

    /**
     * 是否是需要展示修改用药可销毁的存储key
     */
    public static final String SHOW_EDIT_DRUG_HINT_KEY = "will_show_edit_drug_hint";

    /**
     * Fields of an interface are implicitly public static final, so each group is read as
     * ViewModes.MODE_TWO and so on, with no instance needed.
     */
    public interface ViewModes {
        public static final int MODE_ONE = 1;
        public static final int MODE_TWO = 2;
        public static final int MODE_THREE = 3;
    }

    public interface Limits {
        public static final int LEVEL_ONE = 1;
        public static final int LEVEL_TWO = 2;
        public static final int LEVEL_THREE = 3;
        public static final int LEVEL_FOUR = 4;
        public static final int LEVEL_FIVE = 5;
        /**
         * Besides the five levels, this group holds two plain numeric bounds, 15 and 100.
         */
        public static final int FIFTEEN_LIMIT = 15;
        public static final int HUNDRED_LIMIT = 100;
    }

    public interface ErrorCodes {
        /**
         * Error codes step by 10 from 10000, and any other code matches none of these constants.
         */
        public static final int ERROR_GENERIC = 10000;
        public static final int ERROR_NETWORK = 10010;
        public static final int ERROR_SESSION = 10020;
        public static final int ERROR_PERMISSION = 10030;
    }

    public interface RequestCodes {
        /**
         * The two request codes differ, so a screen that starts both picking and capturing an
         * image can tell the results apart by code.
         */
        public static final int REQUEST_PICK_IMAGE = 2000;
        public static final int REQUEST_CAPTURE_IMAGE = 2001;
    }

    public interface ExtraKeys {

        /**
         * Every key below is a distinct, case-sensitive string, so no two keys address the same
         * entry. RX_DIAGNOSE_STATUS and OR_DIAGNOSE_STATUS differ only in their middle part, and
         * both end in a capital S.
         */
        public final static String RX_DIAGNOSE_STATUS = "yz_rx_diagnose_Status";
        public final static String WEB_URL = "web_url";


        public final static String REDUCE_RX = "yz_reduce_rx";
        public final static String DIAGNOSE_STATUS_RX = "yz_diagnose_status_rx";
        public final static String RX_ID = "yz_rx_id";
        public final static String RX_IGNORE_DOCTOR_PIN = "yz_rx_ignore_doctorpin";

        public final static String PLASTER_SHOW_AGAIN = "pd_plaster_show_again_plaster";
        public final static String PLASTER_EXCEPT_DOCTOR = "pd_plaster_except_doctor";


        public static final String RX_ENTITY = "yz_rx_entity";
        public final static String RX_DIAG_ID = "yz_rx_diagid";
        public final static String RX_DIAG_TYPE = "yz_rx_diag_type";

        public static final String RX_SID = "yz_rx_sid";



        public final static String PATIENT_NAME = "yz_or_patientname";
        public static final String PATIENT_ID = "yz_or_patientid";
        public final static String PATIENT_PIN = "yz_or_patient_pin";
        public static final String VISIT_SN = "yz_or_visitsn";
        public static final String DOCTOR_ID = "yz_or_doctor_id";
        public static final String IS_SAME_DOCTOR = "yz_or_is_same_doctor";
        public static final String CURRENT_DIAG_TYPE = "yz_or_current_diag_type";
        public static final String OR_DIAGNOSE_STATUS = "yz_or_diagnose_Status";


        public static final String INQUIRY_PATIENT_ID = "yz_inquiry_patientid";
        public static final String INQUIRY_DOCTOR_ID = "yz_inquiry_doctorid";
        public static final String SELECT_DOSAGE_ENTITY = "yz_select_dosage_entity";
        public static final String INQUIRY_TAB_FROM = "yz_inquiry_tab_from";
        public static final String FEEDBACK_ID = "yz_feedback_id";
        public final static String REDUCE_H5 = "yz_reduce_h5";


        public final static String RX_TYPE = "yz_rx_type";

    }

}
