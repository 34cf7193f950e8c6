/*
 * Holds a signed-in user's token and refresh token with their expiry strings, a hasPassword flag,
 * nickname and avatar.
 */
package com.jd.dh.app.api.yz.entity;

import java.io.Serializable;

public class AccountEntity implements Serializable {
    public long userId;
    public String token;
    public String tokenExp;
    public String refreshToken;
    public String refreshTokenExp;
    public int hasPassword;
    public String nickName;
    public String avatar;
}
