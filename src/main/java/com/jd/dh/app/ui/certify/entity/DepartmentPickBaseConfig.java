/*
 * Serializable settings for the department-choice screen. It holds optional preselected level-1
 * and level-2 department keys, a title string resource, a positive-button string resource and an
 * interaction type. The constructor fills in the plain-picker defaults. The default
 * onDepartmentPicked returns both picked department entities in the result Intent and finishes the
 * activity. Subclasses override it to act on the choice instead, and they must keep their own
 * fields Serializable.
 */
package com.jd.dh.app.ui.certify.entity;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.jd.dh.app.api.common.DepartmentHitDTOEntity;
import com.jd.dh.app.ui.certify.DepartmentChooseActivity;
import com.jd.yz.R;

import java.io.Serializable;

/**
 * 科室选择基类，若需要操作科室，则需要指定此类 以及 创建其子类并重载 onDepartmentPicked 函数
 * <p>
 * 值得注意的是，为适配界面交互操作，科室选择界面Activity 使用父类作为入参
 */
public class DepartmentPickBaseConfig implements Serializable {

    protected String mDepartmentLevel1;
    protected String mDepartmentLevel2;

    @StringRes
    protected int mTitleResId;
    /**
     * Package-private with no setter, so only classes in this package, such as
     * TransferTreatmentBaseConfig, can change it from 1.
     */
    int interationType; // 1：正常交互，2：需要在科室选择回调之后执行其他操作（例如：转诊接口）
    @StringRes
    protected int mPositiveTitleResId;

    public DepartmentPickBaseConfig(String departmentLevel1, String departmentLevel2) {
        mDepartmentLevel1 = departmentLevel1;
        mDepartmentLevel2 = departmentLevel2;
        mTitleResId = R.string.title_certify_choose_department;
        interationType = 1;
        // 0 is not a valid resource id, so it marks "no positive-button title" for whoever reads
        // getPositiveTitleResId.
        mPositiveTitleResId = 0;
    }

    /**
     * 当二级科室选择后，执行的操作
     */
    public void onDepartmentPicked(@NonNull DepartmentChooseActivity activity, @NonNull DepartmentHitDTOEntity dpLeve1, @NonNull DepartmentHitDTOEntity dpLeve2) {
        Intent intent = new Intent();
        // Callers read the picked entities under "picked_level_1" and "picked_level_2".
        intent.putExtra("picked_level_1", dpLeve1);
        intent.putExtra("picked_level_2", dpLeve2);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    public int getTitleResId() {
        return mTitleResId;
    }

    public int getInterationType() {
        return interationType;
    }

    public int getPositiveTitleResId() {
        return mPositiveTitleResId;
    }

    public String getDepartmentLevel1() {
        return mDepartmentLevel1;
    }

    public String getDepartmentLevel2() {
        return mDepartmentLevel2;
    }
}
