/*
 * Hashes any string to a fixed 32-character lowercase hex MD5 digest; encode makes the same call.
 */
package com.jd.dh.app.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 缓存键：原始键的 MD5 十六进制串（只含 [0-9a-f]，可作磁盘缓存的文件名）
 */
public class CacheKeys {

    public static String toCacheKey(String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(key.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masking to 0..255 keeps negative bytes from printing as long ffffff runs, and
                // %02x pads so 0x0a becomes 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this only rethrows a checked
            // exception that is not expected.
            throw new IllegalStateException(e);
        }
    }

    public static String encode(String key) {
        return toCacheKey(key);
    }
}
