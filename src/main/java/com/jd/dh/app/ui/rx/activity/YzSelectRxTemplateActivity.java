/*
 * Lets the user pick either a saved prescription template or a past prescription and apply it to a
 * prescription. initData wires the back and confirm buttons and builds a pager: the first page
 * lists templates, and when a patient id is given a second page lists history. confirmAdd reads
 * the choice from the two static ids. It then either hands off Chinese-medicine choices by
 * navigation or an EventBus event, or, for Western medicine, has the repository check the choice,
 * walks the user through dialogs for delisted, surplus and unusable drugs, and finally adds the
 * drugs and posts TemplateIdHolder.
 */
package com.jd.dh.app.ui.rx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jd.andcomm.permission.DialogUtils;
import com.jd.dh.model_common_ui.dialog.BaseSimpleDialog;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.Bean.RxTemplateCheckEntity;
import com.jd.dh.app.api.template.RxTemplateRepository;
import com.jd.dh.app.ui.prescription.template.ev.SelectRxEvent;
import com.jd.dh.app.ui.prescription.template.ev.SelectRxTpEvent;
import com.jd.dh.app.ui.prescription.template.event.TemplateIdHolder;
import com.jd.dh.app.ui.rx.fragment.YzRxHistoryFragment;
import com.jd.dh.app.ui.rx.fragment.YzSelectRxTemplateFragment;
import com.jd.dh.base.http.callback.ErrorHandlingSubscriber;
import com.jd.dh.base.ui.activity.BaseActivity;
import com.jd.dh.base.util.ToastUtils;
import com.jd.yz.R;

import de.greenrobot.event.EventBus;

import java.util.List;

public class YzSelectRxTemplateActivity extends BaseActivity {
    /**
     * Intent extra keys read in initPager; callers must use these names for the values to arrive.
     */
    public static final String KEY_PATIENT_ID = "patientId";
    public static final String KEY_DRUG_STORE_ID = "drugStoreId";
    public static final String KEY_CHINESE_HERBAL_TYPE = "chineseHerbalType";
    public static final String KEY_RX_ID = "rxId";
    public static final String KEY_FROM_RX = "keyFromRx";
    public static final String KEY_TP_TYPE = "keyTpType";

    /**
     * Selections shared by every instance of this screen. confirmAdd treats any value of 0 or more
     * as chosen and checks the template id first, so if both are set the template wins.
     */
    public static long selectedTemplateId = -1;
    public static long selectedHistoryRxId = -1;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView titleView;
    private long drugStoreId;
    private long patientId;
    private long rxId;
    private int chineseHerbalType;

    /**
     * Set by confirmAdd to 1 for a template or 2 for a history prescription. useTemplate and addRx
     * pick their repository call from it, so it must be set before either runs.
     */
    private int templateSource;
    /**
     * When true, Chinese-medicine choices open the add-drug screen instead of posting an event.
     */
    private boolean fromRx = false;

    // 0 表示中药，1表示西药
    private int tpType = 0;
    /**
     * Source of the Western-medicine check and add calls used by useTemplate and addRx.
     */
    RxTemplateRepository repository = new RxTemplateRepository();

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_rx_template;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tabLayout = (TabLayout) findViewById(R.id.tl_select_rx_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.vp_select_rx_pager);
        titleView = (TextView) findViewById(R.id.tv_select_rx_title);
        findViewById(R.id.iv_select_rx_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.tv_confirm_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmAdd();
            }
        });
        // initPager uses titleView, viewPager and tabLayout found above, so it runs last.
        initPager();
    }

    private void initPager() {
        Intent intent = getIntent();
        // Defaults when an extra is missing: herbal type 1, drug store 0, patient -1 (no patient,
        // so one page only), rx id 0, not from a prescription, and tpType 0 (Chinese).
        chineseHerbalType = intent.getIntExtra(KEY_CHINESE_HERBAL_TYPE, 1);
        drugStoreId = intent.getLongExtra(KEY_DRUG_STORE_ID, 0);
        patientId = intent.getLongExtra(KEY_PATIENT_ID, -1);
        rxId = intent.getLongExtra(KEY_RX_ID, 0);
        fromRx = intent.getBooleanExtra(KEY_FROM_RX,false);
        tpType = intent.getIntExtra(KEY_TP_TYPE,0);
        if (tpType == 0){
            titleView.setText("中药模版");
        } else {
            titleView.setText("西药模版");
        }
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                // Index 1 exists only when getCount returns 2, that is when a patient id of 0 or
                // more was passed; every other index gets the template list.
                if (1 == i) {
                    return YzRxHistoryFragment.newInstance(chineseHerbalType, patientId, drugStoreId);
                } else {
                    return YzSelectRxTemplateFragment.newInstance(chineseHerbalType, drugStoreId);
                }
            }

            @Override
            public int getCount() {
                // Example: without KEY_PATIENT_ID, patientId stays -1, so only the template page
                // exists.
                return patientId < 0 ? 1 : 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                if (position == 0) {
                    return "处方模板";
                } else {
                    return "历史处方";
                }
            }
        });
        // Tabs take their labels from getPageTitle; with one page the bar is hidden just below.
        tabLayout.setupWithViewPager(viewPager);
        if (patientId < 0) {
            // 没有患者时只显示处方模板
            tabLayout.setVisibility(View.GONE);
        }
    }

    private void confirmAdd() {
        // 如果选择了处方模板
        if (selectedTemplateId >= 0) {
            templateSource = 1;
            // Chinese medicine (tpType 0) is handed off without a server check; any other tpType
            // goes through useTemplate.
            if (tpType == 0){
                if(fromRx){
                    // From a prescription screen this opens the add-drug screen with the template
                    // id; otherwise the id is posted as SelectRxTpEvent for whatever subscribes.
                    Navigater.openAddDrugForRx(this,rxId,chineseHerbalType,drugStoreId,patientId,selectedTemplateId);

                }else {
                    EventBus.getDefault().post(new SelectRxTpEvent(selectedTemplateId));
                }
                // Reached from both Chinese-medicine branches, so this screen closes right after
                // the hand-off.
                finish();
            }else {
                useTemplate();
            }
        } else if (selectedHistoryRxId >= 0) {
            templateSource = 2;
            if (tpType == 0){
                if(fromRx){
                    Navigater.openAddDrugFromHistory(this,rxId,chineseHerbalType,drugStoreId,patientId,selectedHistoryRxId);

                }else {
                    EventBus.getDefault().post(new SelectRxEvent(selectedHistoryRxId));
                }
                finish();
            }else {
                useTemplate();
            }
        } else {
            // Neither id is 0 or more, so the user is prompted and the screen stays open.
            ToastUtils.show("请选择一个处方模板");
        }
    }

    /**
     * Checks the choice on the server before adding: templateSource 1 checks selectedTemplateId, 2
     * checks selectedHistoryRxId, both against drugStoreId and rxId.
     */
    private void useTemplate(){
        // 如果选择了处方模板
        (templateSource == 1
                ? repository.useWesternRxTemplate(selectedTemplateId,drugStoreId,rxId)
                : repository.useWesternHistoryRx(selectedHistoryRxId, drugStoreId,rxId))
                .subscribe(new ErrorHandlingSubscriber<RxTemplateCheckEntity>() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onNext(RxTemplateCheckEntity result) {
                handleCheckResult(result);
            }

            public void handleCheckResult(RxTemplateCheckEntity checkEntity) {
                // A passing check adds at once. Otherwise the dialogs run in the order delisted,
                // surplus, unusable, starting from the first non-empty list; if all three lists
                // are null or empty the drugs are added anyway.
                if (checkEntity.checkState) {
                    addRx();
                } else {
                    List<String> downDrugList = checkEntity.downDrugList;
                    List<String> surplusDrugList = checkEntity.surplusDrugList;
                    List<String> notUsableList = checkEntity.notUsableList;
                    if (downDrugList != null && !downDrugList.isEmpty()) {
                        showStopSellingDialog(downDrugList, surplusDrugList, notUsableList);
                    } else if (surplusDrugList != null && !surplusDrugList.isEmpty()) {
                        showSurplusDialog(surplusDrugList, notUsableList);
                    } else if (notUsableList != null && !notUsableList.isEmpty()) {
                        showStockDialog(notUsableList);
                    } else {
                        addRx();
                    }
                }
            }
        });
    }

    /**
     * Lists surplus drugs with no reason text. Its listener goes on to the unusable-drug dialog if
     * that list has entries, else adds the drugs; the other listener is null, so only this one
     * continues the chain.
     */
    private void showSurplusDialog(final List<String> surplusDrugList, final List<String> notUsableList) {
        View dialogContentView = LayoutInflater.from(this).inflate(R.layout.dialog_view_1819, null);
        LinearLayout llContainer = (LinearLayout) dialogContentView.findViewById(R.id.llRealContent);
        for (String surplusDrugName : surplusDrugList) {
            llContainer.addView(createViolateItem(surplusDrugName, ""));
        }
        DialogUtils.showDialog(this, R.string.drug_surplus_amount_hint, dialogContentView, R.string.just_drop_these_medicine, R.string.quit_use, new BaseSimpleDialog.ButtonListener() {
            @Override
            public void onClick(BaseSimpleDialog baseSimpleDialog) {
                if (notUsableList != null && !notUsableList.isEmpty()) {
                    showStockDialog(notUsableList);
                } else {
                    addRx();
                }
            }
        }, null);

    }

    /**
     * Builds one dialog row; an empty reason leaves the description blank. Inflated without a
     * parent, the row gets its layout params from addView.
     */
    private View createViolateItem(String drugName, String illegalReason) {
        View itemView = LayoutInflater.from(this).inflate(R.layout.item_violate_1819, null, false);
        TextView tvViolateName = (TextView) itemView.findViewById(R.id.tvViolateName);
        TextView tvViolateDesc = (TextView) itemView.findViewById(R.id.tvViolateDesc);
        tvViolateName.setText(drugName);
        tvViolateDesc.setText(illegalReason);
        return itemView;
    }

    /**
     * First step of the chain: each delisted drug is tagged "已下架" (delisted). The listener then
     * forwards the surplus and unusable lists in the same order handleCheckResult uses.
     */
    private void showStopSellingDialog(final List<String> downDrugList, final List<String> surplusList, final List<String> notUsableList) {
        View dialogContentView = LayoutInflater.from(this).inflate(R.layout.dialog_view_1819, null);
        LinearLayout llContainer = (LinearLayout) dialogContentView.findViewById(R.id.llRealContent);
        for (String stopSellingDrugName : downDrugList) {
            llContainer.addView(createViolateItem(stopSellingDrugName, "已下架"));
        }

        DialogUtils.showDialog(this, R.string.drug_stop_selling_hint, dialogContentView, R.string.just_drop_these_medicine, R.string.quit_use, new BaseSimpleDialog.ButtonListener() {
            @Override
            public void onClick(BaseSimpleDialog baseSimpleDialog) {
                if (surplusList != null && !surplusList.isEmpty()) {
                    showSurplusDialog(surplusList, notUsableList);
                } else if (notUsableList != null && !notUsableList.isEmpty()) {
                    showStockDialog(notUsableList);
                } else {
                    addRx();
                }
            }
        }, null);
    }

    /**
     * Last step of the chain: continuing here always adds the drugs.
     */
    private void showStockDialog(final List<String> notUsableList) {
        View dialogContentView = LayoutInflater.from(this).inflate(R.layout.dialog_view_1819, null);
        LinearLayout llContainer = (LinearLayout) dialogContentView.findViewById(R.id.llRealContent);
        for (String notUsableDrugName : notUsableList) {
            llContainer.addView(createViolateItem(notUsableDrugName, ""));
        }
        DialogUtils.showDialog(this, R.string.drug_stock_amount_hint, dialogContentView, R.string.just_drop_these_medicine, R.string.quit_use, new BaseSimpleDialog.ButtonListener() {
            @Override
            public void onClick(BaseSimpleDialog baseSimpleDialog) {
                addRx();
            }
        }, null);
    }

    /**
     * Adds the chosen template or history prescription, picked by the same templateSource rule as
     * useTemplate.
     */
    private void addRx(){
        (templateSource == 1
                ? repository.addWesternRxByTemplateId(selectedTemplateId, drugStoreId,rxId)
                : repository.addWesternHistoryRx(selectedHistoryRxId, drugStoreId,rxId))
                .subscribe(new ErrorHandlingSubscriber<Boolean>() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onNext(Boolean result) {
                handleAddResult(result);
            }

            public void handleAddResult(Boolean result) {
                // Only a true result posts TemplateIdHolder with rxId and closes the screen; false
                // leaves it open for another choice.
                if (result) {
                    EventBus.getDefault().post(new TemplateIdHolder(rxId));
                    finish();
                }
            }
        });
    }
}
