/*
 * Hosts a tabbed pager for picking an acupoint plaster entry, either a template on page 0 or a
 * past plan on page 1, and hands the choice back. The choice itself lives in the public static
 * fields selectedTemplateId and selectedHistoryId. The list adapters write these fields on a tap
 * and read them when binding, and initData resets both to -1 before the pager is built.
 * confirmSelection either opens the prescription screen, when the activity was launched from one,
 * or posts a selection event on EventBus, and then finishes. With no patient id only the template
 * page exists and the tabs are hidden.
 */
package com.jd.dh.app.plaster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.yz.event.GoToRxDetailEvent;
import com.jd.dh.app.plaster.fragment.PlasterHistoryFragment;
import com.jd.dh.app.plaster.fragment.PlasterTemplateFragment;
import com.jd.dh.app.ui.prescription.template.ev.SelectRxEvent;
import com.jd.dh.app.ui.prescription.template.ev.SelectRxTpEvent;
import com.jd.dh.base.ui.activity.BaseActivity;
import com.jd.dh.base.util.ToastUtils;
import com.jd.yz.R;

import de.greenrobot.event.EventBus;

public class PdSelectAcuPointTemplateActivity extends BaseActivity {
    public static final String EXTRA_HERBAL_TYPE = "chineseHerbalType";
    public static final String EXTRA_DRUG_STORE_ID = "drugStoreId";
    public static final String EXTRA_PATIENT_ID = "patientId";
    public static final String EXTRA_RX_ID = "rxId";
    public static final String EXTRA_FROM_RX = "keyFromRx";
    public static final String EXTRA_SHOW_EDIT = "key_show_edit";
    public static final String EXTRA_DIAG_ID = "key_diag_id";

    /**
     * -1 means nothing is selected. Each adapter sets one of these ids and resets the other to -1,
     * so a tap leaves at most one of them non-negative. Being static, the values outlive this
     * screen until initData resets them.
     */
    public static long selectedTemplateId = -1;
    public static long selectedHistoryId = -1;

    private int herbalType;
    private long drugStoreId;
    private long patientId;
    private long rxId;
    private boolean showEdit = true;
    private boolean fromRx = false;
    private long diagId = 0;


    /**
     * Updated by the page listener; confirmSelection uses it to decide which of the two ids
     * counts.
     */
    private int currentPage = 0;


    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void initData(Bundle savedInstanceState) {
        tabLayout = (TabLayout) findViewById(R.id.tl_select_rx_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.vp_select_rx_pager);
        findViewById(R.id.iv_select_rx_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_confirm_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelection();
            }
        });

        // Must run before the pages bind, or a selection left from an earlier visit would show as
        // checked.
        selectedTemplateId = -1;
        selectedHistoryId = -1;
        setupViewPager();
    }

    private void setupViewPager() {
        Intent intent = getIntent();
        // Defaults when an extra is absent: herbal type 1, store 0, patient -1 (no history page),
        // rx 0, edit shown, not from rx, diag 0.
        herbalType = intent.getIntExtra(EXTRA_HERBAL_TYPE, 1);
        drugStoreId = intent.getLongExtra(EXTRA_DRUG_STORE_ID, 0);
        patientId = intent.getLongExtra(EXTRA_PATIENT_ID, -1);
        rxId = intent.getLongExtra(EXTRA_RX_ID, 0);
        showEdit = intent.getBooleanExtra(EXTRA_SHOW_EDIT, true);
        fromRx = intent.getBooleanExtra(EXTRA_FROM_RX, false);
        diagId = intent.getLongExtra(EXTRA_DIAG_ID, 0);

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                // Position 1 is the history list; any other position gets the template list.
                if (1 == position) {
                    return PlasterHistoryFragment.newInstance(herbalType, patientId, drugStoreId);
                } else {
                    return PlasterTemplateFragment.newInstance(showEdit);
                }
            }

            @Override
            public int getCount() {
                // A negative patientId gives one page. For example, patientId -1 gives count 1, so
                // position 1 and the history fragment are never created.
                return patientId < 0 ? 1 : 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                if (position == 0) {
                    return "穴位贴敷模板";
                } else {
                    return "历史穴位贴敷";
                }
            }
        });
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // With a single page the tab strip has nothing to switch, so it is hidden.
        if (patientId < 0) {
            tabLayout.setVisibility(View.GONE);
        }
    }

    private void confirmSelection() {
        // The chosen id must belong to the visible page. For example, after picking a template and
        // swiping to history with nothing chosen there, currentPage is 1 and selectedHistoryId is
        // -1, so the history prompt toast is shown.
        if (currentPage == 0 && selectedTemplateId >= 0) {
            if (fromRx) {
                Navigater.openRxWithAcuPointTemplate(this, rxId, patientId, selectedTemplateId, diagId);
            } else {
                EventBus.getDefault().post(new SelectRxTpEvent(selectedTemplateId));
            }
            finish();
        } else if (currentPage == 1 && selectedHistoryId >= 0) {
            if (fromRx) {
                Navigater.openRxWithAcuPointHistory(this, rxId, patientId, selectedHistoryId, diagId);
            } else {
                EventBus.getDefault().post(new SelectRxEvent(selectedHistoryId));
            }
            finish();
        } else {
            if (currentPage == 0) {
                // A templateCount of 0 on the template fragment means the list is empty, so the
                // user is asked to create a template rather than to pick one.
                if (PlasterTemplateFragment.templateCount == 0) {
                    ToastUtils.show("请先创建模板");
                } else {
                    ToastUtils.show("请选择一个穴位贴敷模板");
                }
            } else {
                ToastUtils.show("请选择一个历史穴位贴敷");
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_acu_point_template;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }


    /**
     * Receives the detail-button taps posted by PdPlasterListAdapter and opens the detail screen
     * for the plan id they carry.
     */
    public void onEvent(GoToRxDetailEvent event) {
        Navigater.openRxDetail(this, event.rxId, false, true);
    }

}
