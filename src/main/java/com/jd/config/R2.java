/*
 * Copies resource ids and styleable arrays out of R into static finals, grouped into nested
 * holders by kind. Each field is assigned straight from the R entry of the same name, so reading
 * R2 gives the value R holds.
 */
package com.jd.config;

import com.jd.yz.R;

/**
 * 资源id的常量表（与 R 的取值相同）
 */
public final class R2 {

    /**
     * A styleable array lists the attribute ids a custom view reads from its XML; these two sit at
     * the top level rather than inside Styleables.
     */
    public static final int[] MineEntranceItem = R.styleable.MineEntranceItem;

    public static final int[] JDLiteTipsView = R.styleable.JDLiteTipsView;

    /**
     * Styleable arrays for three more custom views, reached as R2.Styleables.X.
     */
    public static final class Styleables {
        public static final int[] ImageViewWithMark = R.styleable.ImageViewWithMark;
        public static final int[] SimpleButton = R.styleable.SimpleButton;
        public static final int[] FreeInquireBagCountView = R.styleable.FreeInquireBagCountView;
    }

    /**
     * View ids gathered in one holder; every name here must exist in R.id, or the class does not
     * compile.
     */
    public static final class ViewIds {
        public static final int edt_input_patient_url = R.id.edt_input_patient_url;
        public static final int edt_input_doctor_url = R.id.edt_input_doctor_url;
        public static final int edt_input_base_url = R.id.edt_input_base_url;
        public static final int edt_input_gray = R.id.edt_input_gray;
        public static final int edt_input_version_name = R.id.edt_input_version_name;
        public static final int edt_input_version_code = R.id.edt_input_version_code;
        public static final int edt_input_ua = R.id.edt_input_ua;
        public static final int edt_input_deviceid = R.id.edt_input_deviceid;
        public static final int edt_input_pin = R.id.edt_input_pin;
        public static final int edt_input_token = R.id.edt_input_token;
        public static final int rag_debug = R.id.rag_debug;
        public static final int ll_input = R.id.ll_input;
        public static final int btn_save = R.id.btn_save;
        public static final int ivIcon = R.id.ivIcon;
        public static final int tvVersion = R.id.tvVersion;
        public static final int tvUserServiceProtocol = R.id.tvUserServiceProtocol;
        public static final int tvPrivacyPolicy = R.id.tvPrivacyPolicy;
        public static final int tvVersionUpdate = R.id.tvVersionUpdate;
        public static final int tvDebug = R.id.tvDebug;
        public static final int tvTitle = R.id.tvTitle;
        public static final int tvRight0 = R.id.tvRight0;
        public static final int tvRight1 = R.id.tvRight1;
        public static final int etInputTemplateName = R.id.etInputTemplateName;
        public static final int ivEditTemplateName = R.id.ivEditTemplateName;
        public static final int kbNum = R.id.kbNum;
        public static final int kbMedicine = R.id.kbMedicine;
        public static final int rvRxTemplate = R.id.rvRxTemplate;
        public static final int ivCloseDialog = R.id.ivCloseDialog;
        public static final int llSpecialHandleContent = R.id.llSpecialHandleContent;
        public static final int tvCancel = R.id.tvCancel;
        public static final int tvOk = R.id.tvOk;
        public static final int ivCheck = R.id.ivCheck;
    }

    /**
     * Lower-case holder named like R.id, so code can write R2.id.add_patient_select_group just as
     * it would R.id.
     */
    public static final class id {
        public static final int add_patient_select_group = R.id.add_patient_select_group;
    }

    /**
     * The private constructor keeps this constants-only class from being instantiated.
     */
    private R2() {
    }
}
