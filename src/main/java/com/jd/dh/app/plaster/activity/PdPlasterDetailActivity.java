package com.jd.dh.app.plaster.activity;

import android.os.Bundle;
import android.view.View;

import com.jd.dh.app.plaster.fragment.PdPlasterDetailFragment;
import com.jd.dh.base.ui.activity.BaseActivity;
import com.jd.yz.R;

/**
 * 穴位贴敷详情: the review cards of one treatment plan ("yz_rx_id"), the doctor's part left out
 * when "pd_plaster_except_doctor" says so; the loading bar stays until the plan is in.
 */
public class PdPlasterDetailActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_plaster_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        bindBackButton(R.id.ivBack);
        PdPlasterDetailFragment fragment = new PdPlasterDetailFragment();
        Bundle arguments = new Bundle();
        // When the extra is missing the fragment gets -1, which no plan has.
        arguments.putLong("yz_rx_id", getIntent().getLongExtra("yz_rx_id", -1L));
        // If the extra is absent, the doctor's part is left out.
        arguments.putBoolean("pd_plaster_except_doctor", getIntent().getBooleanExtra("pd_plaster_except_doctor", true));
        fragment.setArguments(arguments);
        showFragment(fragment, R.id.fl_plaster_detail);
    }

    /**
     * Called by the detail list once the plan has loaded.
     */
    public void onTreatPlanLoaded() {
        // Touches a view, so it must be called on the main thread.
        findViewById(R.id.pb_plaster_detail).setVisibility(View.GONE);
    }
}
