package jd.cdyjy.jimcore.core.tcp;

import java.io.Serializable;

/**
 * The IM account being logged in or logged in: handed to the core service in the login command.
 */
public class UserInfo implements Serializable {
    /**
     * Fixed so serialized forms stay readable after fields are added.
     */
    private static final long serialVersionUID = 1L;

    public String pin;
    public String aid;
    public String pwd;
    public String presence = "chat";
    public String otherPin;
    public int switchApp;
    public String sstoken;
    public String dongDongToken;
    public String nonce;
    public String loginToken;
    public int loginTokenCode;
    public String loginTokenErr;

    /**
     * Leaves out pwd and every token field so they never reach the log.
     */
    @Override
    public String toString() {
        // no secrets in the log text
        return "UserInfo{pin='" + pin + "', aid='" + aid + "', presence='" + presence
                + "', otherPin='" + otherPin + "', switchApp=" + switchApp + "}";
    }
}
