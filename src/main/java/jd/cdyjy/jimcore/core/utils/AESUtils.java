package jd.cdyjy.jimcore.core.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES of short texts kept on the device (Base64 text out); the AES key is the MD5 of the given key.
 */
public class AESUtils {
    private static final String TAG = "AESUtils";

    private static Cipher cipher(int mode, String key) throws Exception {
        // MD5 always gives 16 bytes, so any key text yields an AES-128 key.
        byte[] raw = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        // PKCS5 padding fills up to whole 16-byte blocks: 10 bytes of text give 16 bytes, which is
        // 24 Base64 characters, and 16 bytes give 32.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(raw, "AES"));
        return cipher;
    }

    /**
     * null for a null text or on failure.
     */
    public static String encrypt(String text, String key) {
        if (text == null || key == null) {
            return null;
        }
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP on both sides, so the output has no line breaks.
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtils.e(TAG, "encrypt:" + e.toString());
            return null;
        }
    }

    /**
     * null for a null text or on failure.
     */
    public static String decrypt(String text, String key) {
        if (text == null || key == null) {
            return null;
        }
        try {
            // A wrong key or altered text usually fails the padding check and returns null.
            byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtils.e(TAG, "decrypt:" + e.toString());
            return null;
        }
    }
}
