/*
 * Serializable holder for one user's session values: identity, password, token, presence and app
 * ids. pin starts as an empty string and presence as "chat", while the other fields start null.
 */
package jd.jszt.jimcore.core.userInfo;

import java.io.Serializable;

/**
 * 用户信息
 */

public final class UserInfo implements Serializable {
    public String pin = "";
    public String aid;
    public String pwd;
    public String presence = "chat";
    public String token;
    public String cr;
    public String appId;
    public String myPin;

    @Override
    public String toString() {
        return "UserInfo{" +
            "pin='" + pin + '\'' +
            ", aid='" + aid + '\'' +
            ", pwd='" + pwd + '\'' +
            ", presence='" + presence + '\'' +
            ", token='" + token + '\'' +
            ", cr='" + cr + '\'' +
            ", appId='" + appId + '\'' +
            ", myPin='" + myPin + '\'' +
            '}';
    }
}
