/*
 * Serializable holder for a user's id, nickname and avatar strings.
 */
package com.jd.dh.app.ui.login.api;

import java.io.Serializable;

public class UserInfoBean implements Serializable {
    public String userId;
    public String nickname;
    public String avatar;
}
