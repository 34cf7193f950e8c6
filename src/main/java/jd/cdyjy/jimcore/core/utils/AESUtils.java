package jd.cdyjy.jimcore.core.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM of short texts kept on the device (Base64 of a random 12-byte IV and the cipher text); the AES
 * key is the MD5 of the given key.
 */
public class AESUtils {
    private static final String TAG = "AESUtils";

    private static final int IV_LENGTH = 12;

    private static Cipher cipher(int mode, String key, byte[] iv) throws Exception {
        byte[] raw = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(raw, "AES"), new GCMParameterSpec(128, iv));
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
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] stored = Arrays.copyOf(iv, IV_LENGTH + out.length);
            System.arraycopy(out, 0, stored, IV_LENGTH, out.length);
            return Base64.encodeToString(stored, Base64.NO_WRAP);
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
            byte[] stored = Base64.decode(text, Base64.NO_WRAP);
            byte[] out = cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(stored, IV_LENGTH))
                    .doFinal(stored, IV_LENGTH, stored.length - IV_LENGTH);
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtils.e(TAG, "decrypt:" + e.toString());
            return null;
        }
    }
}
