package com.jd.dh.app.api.common;

/**
 * errCode is a two-digit string from "00" to "04", not a number.
 */
public class LoginErrorEntity {
    //00重置成功，请重新登录
    //01密保验证失败，请重新登录
    //02重置失败，请重新登录
    //03验证码错误,密码不能重置
    //04密码已经重置， 30秒后重试。
    public String errCode;
    //提示信息
    public String errMsg;
}
