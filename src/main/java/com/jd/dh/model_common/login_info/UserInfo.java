/*
 * Serializable holder for the doctor's identity, access and refresh tokens with their expiry
 * strings, and profile. LoginSession stores it as JSON and reads it back with Gson, field by
 * field.
 */
package com.jd.dh.model_common.login_info;

import java.io.Serializable;

/**
 * 医生用户信息
 */
public class UserInfo implements Serializable {
    public String pin;
    public long doctorId;
    public String doctorName;
    public String pharmacistName;
    public int pharmacistId;
    public String avatar;
    public String token;
    public String nickName;

    public String tokenExp;
    public String refreshTokenExp;
    public String refreshToken;
    /**
     * 用户真实姓名
     */
    public String name;
    /**
     * 手机号
     */
    public String phone;
    /**
     * 是否已设置密码
     */
    public int hasPassword;

    /**
     * 登录角色
     */
    public String loginRole;
}
