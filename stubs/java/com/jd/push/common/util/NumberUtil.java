/* Stand-in for the JD push SDK (not available): big-endian conversions of the 2-byte length and command fields of the push protocol. */
package com.jd.push.common.util;

public class NumberUtil {

    public static short getShortArray(byte[] b) {
        return (short) (((b[0] & 0xff) << 8) | (b[1] & 0xff));
    }

    public static byte[] get2ByteArray(short s) {
        return new byte[]{(byte) (s >> 8), (byte) s};
    }
}
