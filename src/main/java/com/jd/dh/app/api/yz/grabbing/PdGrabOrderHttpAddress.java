/*
 * Relative endpoint paths used as Retrofit annotation values in PdGrabOrderService; they must stay
 * compile-time constants for the annotations to accept them.
 */
package com.jd.dh.app.api.yz.grabbing;

public class PdGrabOrderHttpAddress {

    //历史处方单列表
    public static final String D_PRESCRIPTION_HISTOROYPRESCRIPTIONLIST = "/d/prescription/historyPrescriptionList";

    //获取特权处方抢单列表
    public static final String D_GRAB_ORDER_GETGRABORDERLIST = "/d/grab/order/getGrabOrderListV2";

    //抢特权处方单
    public static final String D_GRAB_ORDER_GRABBINGORDERS = "/d/grab/order/grabbingOrdersV2";

    //验证特权资格
    public static final String D_GRAB_ORDER_GETDOCTORAUTHORITYTOPRESCRIBE = "/d/grab/order/getDoctorAuthorityToPrescribe";

}
