/*
 * Android InputFilter that limits text by a weighted length, where characters with codes above 128
 * count two and others count one. filter weighs the incoming text and subtracts from mMax the
 * weight of the destination text that survives the edit. It then returns null to accept, "" to
 * reject, or a shortened prefix of the source. Each call also logs its arguments through Ext's
 * logger.
 */
package com.jd.andcomm.ui;

import android.text.InputFilter;
import android.text.Spanned;

import com.jd.andcomm.app.Ext;

 public class MaxLengthInputFilter implements InputFilter {

    private final int mMax;

    public MaxLengthInputFilter(int mMax) {
        this.mMax = mMax;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        Ext.getLogger().i(String.format("source:%s, %d, %d  dest:%s, %d, %d", source.toString(), start, end, dest.toString(), dstart, dend));
        int sourceLen = countLength(source, start, end);

        // Empty input, such as a deletion, is always accepted unchanged.
        if (sourceLen == 0) {
            return null;

        } else {
            int dstAllLen = countLength(dest, 0, dest.length());
            // Weight of the destination outside the replaced range [dstart, dend).
            int dstLeft = dstAllLen - countLength(dest, dstart, dend);

            // Example: mMax 10 and dest "abcd" with nothing replaced give 10 - 4 = 6 units left.
            int maxLen = mMax - dstLeft;
            if (maxLen <= 0) {
                return "";
            }

            if (maxLen < sourceLen) {
                // Trims from the end until the prefix fits. With source "中中中" (weight 6) and
                // maxLen 3: offset 2 weighs 4 and is too much, offset 1 weighs 2, so "中" is
                // returned. The loop stops before offset reaches start, so if even one character
                // is too heavy, "" is returned.
                for (int offset = end - 1; offset > start; offset--) {
                    if (countLength(source, start, offset) <= maxLen) {
                        return source.subSequence(start, offset);
                    }
                }
                return "";
            }
            return null;
        }
    }

    private int countLength(CharSequence str, int start, int end) {
        int len = 0;
        for (int i = start; i < end; ++i) {
            // Codes 129 and up count two; 128 and below count one.
            if (str.charAt(i) > 128) {
                len += 2;
            } else {
                len += 1;
            }
        }

        return len;
    }

    public int getMax() {
        return mMax;
    }
}
