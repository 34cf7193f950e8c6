/*
 * Logged-in user data as returned by the login endpoint; Gson maps JSON keys to these field names,
 * and LoginManager stores the whole object as JSON in preferences.
 */
package com.jd.dh.app.ui.login.api;

import java.io.Serializable;

public class UserInfo implements Serializable {

    public String name;
    public String avatar;
    /**
     * 医生ID
     */
    public long doctorId;
    public String pin;
    public String token;
    public String tokenExp;
    public String refreshToken;
    public String refreshTokenExp;
    public String nickName;
    public String phone;
    public int hasPassword;
    public String loginRole;
    public String doctorName;
    /**
     * 药师ID
     */
    public int pharmacistId;

    /**
     * 药师名称
     */
    public String pharmacistName;


}
