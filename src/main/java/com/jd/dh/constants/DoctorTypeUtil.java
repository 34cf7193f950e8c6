/*
 * Tests a diagnosis service type number: 10006 is decided by Constants.IS_CONVENIENCE_CLINIC,
 * while 10013 and 10014 are plain equality checks.
 */
package com.jd.dh.constants;

import com.jd.dh.statistics.Constants;

/**
 * 问诊（诊单）类型判断：diagType 是服务类型编号
 */
public class DoctorTypeUtil {

    /**
     * 10006：便民门诊（续方）
     */
    public static boolean isType10006(int diagType) {
        return Constants.IS_CONVENIENCE_CLINIC(diagType);
    }

    /**
     * 10013：检查检验申请
     */
    public static boolean isType10013(int diagType) {
        return 10013 == diagType;
    }

    /**
     * 10014：专题购药
     */
    public static boolean isType10014(int diagType) {
        return 10014 == diagType;
    }
}
