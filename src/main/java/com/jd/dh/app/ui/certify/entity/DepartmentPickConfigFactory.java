/*
 * Chooses which configuration the department-choice screen runs with. The options are a plain
 * picker, a plain picker with preselected level-1 and level-2 keys where null means no
 * preselection, and a transfer configuration bound to an order id that submits a transfer when a
 * department is picked.
 */
package com.jd.dh.app.ui.certify.entity;

import android.support.annotation.Nullable;

public class DepartmentPickConfigFactory {

    /**
     * 创建普通科室选择配置
     */
    public static DepartmentPickBaseConfig createBaseConfig() {
        return new DepartmentPickBaseConfig(null, null);
    }

    /**
     * 创建带有默认科室选择配置
     */
    public static DepartmentPickBaseConfig createBaseConfig(@Nullable String departmentKeyLevel1, @Nullable String departmentKeyLevel2) {
        return new DepartmentPickBaseConfig(departmentKeyLevel1, departmentKeyLevel2);
    }

    /**
     * 创建转诊的配置
     */
    public static DepartmentPickBaseConfig createTransferConfig(long orderId) {
        return new TransferTreatmentBaseConfig(orderId);
    }
}
