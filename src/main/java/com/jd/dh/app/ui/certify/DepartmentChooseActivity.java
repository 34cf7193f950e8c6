/*
 * Hosts DepartmentChooseFragment and turns its two-level selection into a call to the config's
 * onDepartmentPicked. The config comes from the intent extra on first use, and its interaction
 * type decides the flow. Type 2 shows a confirm button that stays disabled until a second-level
 * department is clicked; any other type reports the pick at once. The fragment's ids are mapped
 * back to department objects with findDepartment.
 */
package com.jd.dh.app.ui.certify;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.jd.dh.app.BaseForResultActivity;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.common.DepartmentHitDTOEntity;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.ui.certify.entity.DepartmentPickBaseConfig;
import com.jd.yz.R;

import javax.inject.Inject;

/**
 * 科室选择页：按传入的配置（"req_base_config"）选择两级科室，选中后由配置决定后续操作。
 * 普通交互选中二级科室即完成；需确认的交互（如转诊）选中后点确认按钮才完成。
 */
public class DepartmentChooseActivity extends BaseForResultActivity {

    public static final String REQ_BASE_CONFIG = "req_base_config";

    @Inject
    CommonRepository commonRepository;

    private DepartmentPickBaseConfig config;
    private DepartmentChooseFragment fragment;
    private Button confirm;
    /**
     * Last departments reported by the fragment, as objects; null until the first second-level
     * click.
     */
    private DepartmentHitDTOEntity pickedLevel1;
    private DepartmentHitDTOEntity pickedLevel2;

    /**
     * Reads the config lazily so toolbarTitleRes and init get the same object whichever runs
     * first; a missing extra falls back to a config built with two nulls.
     */
    private DepartmentPickBaseConfig config() {
        if (config == null) {
            config = (DepartmentPickBaseConfig) getIntent().getSerializableExtra(REQ_BASE_CONFIG);
            if (config == null) {
                config = new DepartmentPickBaseConfig(null, null);
            }
        }
        return config;
    }

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_department_choose;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule()).inject(this);
        confirm = (Button) findViewById(R.id.dept_confirm);
        if (config().getInterationType() == 2) {
            confirm.setVisibility(View.VISIBLE);
            confirm.setText(config().getPositiveTitleResId());
            // Stays disabled until onDeptSelected has filled pickedLevel1 and pickedLevel2, so the
            // confirm click never runs before a pick.
            confirm.setEnabled(false);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    config().onDepartmentPicked(DepartmentChooseActivity.this, pickedLevel1, pickedLevel2);
                }
            });
        } else {
            confirm.setVisibility(View.GONE);
        }
        fragment = DepartmentChooseFragment.newInstance(config().getDepartmentLevel1(), config().getDepartmentLevel2(), new DepartmentChooseFragment.Callback() {
            @Override
            public void onDeptSelected(String firstDeptId, String secondDeptId) {
                // findDepartment searches the loaded list, so either value may be null if an id is
                // not in it.
                pickedLevel1 = fragment.findDepartment(firstDeptId);
                pickedLevel2 = fragment.findDepartment(secondDeptId);
                if (config().getInterationType() == 2) {
                    confirm.setEnabled(true);
                } else {
                    config().onDepartmentPicked(DepartmentChooseActivity.this, pickedLevel1, pickedLevel2);
                }
            }
        });
        // commitNow attaches the fragment synchronously, before init returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.dept_fragment_container, fragment).commitNow();
    }

    @Override
    protected boolean isCanGoBack() {
        return true;
    }

    @Override
    protected int toolbarTitleRes() {
        return config().getTitleResId();
    }
}
