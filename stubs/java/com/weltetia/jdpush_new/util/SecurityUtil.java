/* Stand-in for the JD push SDK (not available): encrypts the values the SDK stores in its database (AES, fixed key, Base64); equal input gives equal output, so stored values can be looked up. */
package com.weltetia.jdpush_new.util;

import android.util.Base64;

import org.json.JSONException;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SecurityUtil {

    private static final SecretKeySpec KEY = new SecretKeySpec(
            "jdpush-db-store!".getBytes(StandardCharsets.UTF_8), "AES");

    public static String encrypt(String value) throws JSONException {
        if (value == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, KEY);
            return Base64.encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String value) {
        if (value == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, KEY);
            return new String(cipher.doFinal(Base64.decode(value, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
