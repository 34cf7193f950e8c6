/*
 * One request bean shared by all login and password calls; each caller sets only the fields its
 * endpoint needs.
 */
package com.jd.dh.app.ui.login.api;

import java.io.Serializable;

public class LoginRequestBean implements Serializable {

    public String phone;
    /**
     * 密码
     */
    public String password;
    public String validCode;
    /**
     * 类型：1：密码，2：验证码
     */
    public int loginType;

    public String oldPassword; // 旧密码
    public String newPassword; // 新密码
    public String refreshToken;
}
