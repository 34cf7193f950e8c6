/*
 * Converts long arrays between boxed and primitive forms element by element, keeping length and
 * order.
 */
package com.jd.dh.app.utils;

/**
 * Boxing and unboxing of long arrays, for bundles.
 */
public class ArrayUtils {

    public static long[] toPrimitive(Long[] array) {
        long[] out = new long[array.length];
        for (int i = 0; i < array.length; i++) {
            // Unboxing throws NullPointerException on a null element, and a null array throws too.
            out[i] = array[i];
        }
        return out;
    }

    public static Long[] toObject(long[] array) {
        Long[] out = new Long[array.length];
        for (int i = 0; i < array.length; i++) {
            out[i] = array[i];
        }
        return out;
    }
}
