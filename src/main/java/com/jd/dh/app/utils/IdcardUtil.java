/*
 * Validates an 18-character ID number in three checks (format, birth date, check character) and
 * returns the message of the first check that fails.
 */
package com.jd.dh.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身份证号校验：18位（前17位数字，末位数字或X），出生日期有效，校验码正确
 */
public class IdcardUtil {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * @return 空字符串表示有效，否则为错误原因
     * @throws ParseException 出生日期无法解析
     */
    public static String IDCardValidate(String idCard) throws ParseException {
        // Requires exactly 17 digits followed by a digit or an X in either case; null also fails
        // here.
        if (idCard == null || !idCard.matches("\\d{17}[0-9Xx]")) {
            return "身份证号码应为18位，末位可为X";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Strict parsing makes an impossible date such as 19990230 throw ParseException instead of
        // rolling over to the next month.
        format.setLenient(false);
        Date birthday = format.parse(idCard.substring(6, 14));
        if (birthday.after(new Date()) || birthday.before(format.parse("19000101"))) {
            return "身份证出生日期无效";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Weighted sum of the first 17 digits. For example, a sum of 26 gives 26 % 11 = 4, so
            // the last character must be '8'.
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        // toUpperCase lets a lowercase x match 'X'.
        if (Character.toUpperCase(idCard.charAt(17)) != CHECK_CODES[sum % 11]) {
            return "身份证校验码错误";
        }
        return "";
    }
}
