/*
 * Holds the relative endpoint paths that YZDiagService puts in its Retrofit @GET and @POST
 * annotations. They are compile-time String constants, which is what lets them appear inside
 * annotation values. Each path starts with a slash, so Retrofit resolves it against the host of
 * the base URL.
 */
package com.jd.dh.app.api.yz.diag;

public class YZDiagHttpAddress {

    public static final String D_DIAG_LOGINTOKEN = "/d/diag/loginToken";
    public static final String D_DIAG_LISTCHANGEDESC = "/d/diag/listChangeDesc";
    /**
     * YZDiagService.updatediagStatus references this constant, so this path carries diagnosis
     * status updates.
     */
    public static final String D_DIAG_UPDATECHANGEDESC = "/d/diag/updatediagStatus";
    public static final String D_DIAG_GETDIAGDETAIL = "/d/diag/getDiagDetail";
    public static final String D_DIAG_GETDIAGDETAIL4IM = "/d/diag/getDiagDetail4IM";
    public static final String D_DIAG_DOCTORREPLAYREQUEST = "/d/diag/doctorReplayRequest";
    public static final String D_DIAG_DOCTORACTIVEPHONE = "/d/diag/doctorActivePhone";
    public static final String D_DIAG_POLLPHONERESULT = "/d/diag/pollPhoneResult";
    public static final String D_DIAG_NEWESTDIAGDETAIL = "/d/diag/newestDiagDetail";
    public static final String D_DIAG_CONFIRM_PHONE_ORDER = "/d/diag/confirmPhoneOrder";
    public static final String D_DIAG_PATIENT_FILE_DETAIL = "/d/diag/getPatientHealthDetail";

    //保存用户的医生备注
    public static final String D_DIAG_SAVE_PATIENT_REMARK = "/d/diag/doctorPatientRef/saveGroupPatientRemark";

    //检查入口开关
    public static final String d_inspect_order_inspectEntranceSwitch = "/d/inspect/order/inspectEntranceSwitch";

}
