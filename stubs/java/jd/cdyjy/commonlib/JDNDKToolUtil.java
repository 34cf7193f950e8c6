/* Stand-in for JD's native key library jd.cdyjy.commonlib (libJDNDKTool, not available): gives each product's database key, derived here from the product's name. */
package jd.cdyjy.commonlib;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class JDNDKToolUtil {

    private static String key(String product) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(("jimcore." + product).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                sb.append(String.format("%02x", digest[i]));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getTimlineKey() {
        return key("timline");
    }

    public static String getInquireKey() {
        return key("inquire");
    }

    public static String getLiteKey() {
        return key("lite");
    }
}
