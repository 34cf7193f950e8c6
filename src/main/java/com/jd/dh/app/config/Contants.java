/*
 * Holds app-wide constants and mutable static state: the token key, the doctor's profile and the
 * selected inquiry tab. It also has a lookup that turns a technical-level code into a Chinese
 * doctor title.
 */
package com.jd.dh.app.config;

import com.jd.dh.app.api.mine.DocInfoEntity;

public class Contants {
    public static final String WEIXIN_APPID = "WEIXIN_APPID_PLACEHOLDER";//微信appId

    public static final String IMG_HOST = "https://images.example/yiyaoapp/";//医院动态pic host
    //json web token
    public volatile static String key ="";
    //医生个人信息
    public static DocInfoEntity docInfo = null;
    /**
     * 全部tab; 待回复tab; 未结束tab
     * 设置是哪个tab
     */
    public static int current_inquiry_tab =  0;

    /**
     * 根据职称等级获取医生头衔
     *
     * @param technicalLevel
     * @return
     */
    public static String mapDoctorTitle(long technicalLevel) {
        // Only codes 3 to 6 map to a title; any other value, such as 2 or 7, returns the empty
        // string rather than null.
        String doctorTitle = "";
        if (3 == technicalLevel) {
            doctorTitle = "主任医师";
        } else if (4 == technicalLevel) {
            doctorTitle = "副主任医师";
        } else if (5 == technicalLevel) {
            doctorTitle = "主治医师";
        } else if (6 == technicalLevel) {
            doctorTitle = "住院医师";
        }
        return doctorTitle;
    }
}
