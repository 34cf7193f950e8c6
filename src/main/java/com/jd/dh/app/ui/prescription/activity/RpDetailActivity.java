/*
 * Screen for filling in how one prescription drug is to be taken (amount to buy, dose per use,
 * route, timing, frequency and days) and then adding or updating it through RxRepository.
 * processIntentData picks the mode. With a medicine id, it loads the drug from OpenRpRepository
 * and starts as an add (state 0). Without one, it reads a serialized RpEntity and prefills the
 * form as an edit (state 1). rendererView keeps the entity in rpEntityData, and onAddOrupdate
 * later overwrites its fields from the inputs and posts it. Text watchers and toggle listeners
 * update boolean flags, and checkPostE turns those flags into the submit button's enabled state.
 */
package com.jd.dh.app.ui.prescription.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.OpenRpRepository;
import com.jd.dh.app.api.RxRepository;
import com.jd.dh.app.api.prescription.OpenRpEntity;
import com.jd.dh.app.api.prescription.RpEntity;
import com.jd.dh.app.dialog.MdDialogUtils;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.ui.BaseWhiteToolbarActivity;
import com.jd.dh.app.ui.login.LoginSession;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.app.widgets.ToggleButtonGroupTableLayout;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import rx.Subscription;

/**
 * 处方详情
 */

public class RpDetailActivity extends BaseWhiteToolbarActivity {
    public static final String REQ_PARAM_MEDICINEID = "medicineId";
    public static final String REQ_PARAM_RX_ID = "rxId";
    public static final String REQ_PARAM_RP_ENTITY = "rpEntity";
    private static final int DECIMAL_DIGITS = 3; //perdosage小数点最多3位
    @BindView(R.id.rp_detail_name)
    TextView rpTitle;
    @BindView(R.id.rp_detail_type)
    TextView rpType;
    @BindView(R.id.rp_detail_pack_unit)
    TextView rpPackUnit;
    @BindView(R.id.rp_detail_use_unit)
    TextView rpUseUnit;
    @BindView(R.id.rp_detail_use_pack_unit)
    EditText rpPackEt;
    /**
     * rpPackEtE and the other boolean fields ending in E record whether their input currently
     * holds a value. Each listener in initView updates its own flag and then calls checkPostE.
     */
    boolean rpPackEtE;
    @BindView(R.id.rp_detail_use_use_unit)
    EditText rpUseEt;
    boolean rpUseEtE;
    @BindView(R.id.rp_detail_path_table)
    ToggleButtonGroupTableLayout path;
    boolean pathE;
    @BindView(R.id.rp_detail_usage_table)
    ToggleButtonGroupTableLayout usage;
    @BindView(R.id.rp_detail_frequency_table)
    ToggleButtonGroupTableLayout frequency;
    boolean frequencyE;
    @BindView(R.id.rp_detail_path_other)
    View otherPathView;
    @BindView(R.id.rp_detail_path_other_et)
    EditText pathOther;
    boolean pathOtherE;
    @BindView(R.id.rp_detail_usage_other)
    View otherUsageView;
    @BindView(R.id.rp_detail_usage_other_et)
    EditText usageOther;
    @BindView(R.id.rp_detail_frequency_other)
    View otherFrequencyView;
    @BindView(R.id.rp_detail_frequency_other_et)
    EditText frequencyOther;
    boolean frequencyOtherE;
    @BindView(R.id.rp_detail_add_or_update)
    Button postBtn;
    @BindView(R.id.rp_detail_use_days)
    EditText rpUseDays;
    MaterialDialog loadingDialog;


    /**
     * rendererView looks up a stored usageMethod in this list and passes its position to
     * path.setCheckedText. A value that is not in the list gives -1, and the text is put into the
     * route's other field instead.
     */
    private static List<String> useMArr = new ArrayList<>();

    static {
        useMArr.add("口服");
        useMArr.add("含服");
        useMArr.add("嚼服");
        useMArr.add("外用");
    }

    /**
     * Known timing values, matched against drugUsage in rendererView in the same way as useMArr.
     */
    private static List<String> usageArr = new ArrayList<>();

    static {
        usageArr.add("饭前");
        usageArr.add("饭后");
        usageArr.add("必要时");
        usageArr.add("立即");
        usageArr.add("临睡前");
    }

    /**
     * Known frequency values, matched against frequency in rendererView in the same way as
     * useMArr.
     */
    private static List<String> useFraq = new ArrayList<>();

    static {
        useFraq.add("一日一次");
        useFraq.add("一日两次");
        useFraq.add("一日三次");
        useFraq.add("一日四次");
        useFraq.add("必要时");
    }

    /**
     * Set by processIntentData. onAddOrupdate reads it to choose between addRp and updateRp.
     */
    private int state = 0; //0添加 1修改

    RpEntity rpEntityData;

    /**
     * Submit is enabled only when the pack amount and the per-use dose are non-empty, and both
     * route and frequency are satisfied. Each of these is satisfied either by a listed choice or
     * by non-empty text in its other field. Timing is not checked, so it is optional.
     */
    private void checkPostE() {
        if (!rpPackEtE || !rpUseEtE || !(pathE || pathOtherE) || !(frequencyE || frequencyOtherE)) {
            postBtn.setEnabled(false);
        } else {
            postBtn.setEnabled(true);
        }
    }

    /**
     * One dialog is built lazily and reused for every submit, showing indeterminate progress. Both
     * submit callbacks dismiss it.
     */
    private void createLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new MaterialDialog.Builder(this)
                    .progress(true, 100)
                    .content("正在添加药品...")
                    .build();
        }
        loadingDialog.show();
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        // Views must be bound before anything touches them. Injection must come before
        // processIntentData, which uses openRpRepository. initMenus runs first so that rpIntroView
        // exists when rendererView sets its visibility.
        ButterKnife.bind(this);
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule())
                .inject(this);
        initMenus();
        initView();
        processIntentData();
    }

    /**
     * 添加药品
     */
    public static void toRpDetailActivity(Context context, long medicineId, long rxId) {
        Intent intent = new Intent(context, RpDetailActivity.class);
        // FLAG_ACTIVITY_FORWARD_RESULT passes this screen's setResult on to whoever started the
        // calling activity for a result.
        intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        intent.putExtra(REQ_PARAM_MEDICINEID, medicineId);
        // rxId travels as a string extra, and processIntentData parses it back to a long.
        intent.putExtra(REQ_PARAM_RX_ID, "" + rxId);

        context.startActivity(intent);
    }

    /**
     * No medicine id is put in the intent here, so processIntentData reads drugId as 0 and opens
     * in edit mode.
     */
    public static void toRpDetailActivity(Context context, RpEntity rpEntity) {
        Intent intent = new Intent(context, RpDetailActivity.class);
        intent.putExtra(REQ_PARAM_RP_ENTITY, rpEntity);
        context.startActivity(intent);
    }

    /**
     * -1 means no prescription id was supplied. In that case onAddOrupdate keeps the entity's own
     * rxId.
     */
    long rxId = -1;

    private void processIntentData() {
        Intent intent = getIntent();
        long drugId = intent.getLongExtra(REQ_PARAM_MEDICINEID, 0);
        // A missing or empty extra becomes "-1". For example, an extra of "42" gives rxId 42.
        rxId = Long.parseLong(TextUtils.isEmpty(intent.getStringExtra(REQ_PARAM_RX_ID)) ? "-1" : intent.getStringExtra(REQ_PARAM_RX_ID));
        // drugId is 0 only when no medicine id extra was sent, which means the caller used the
        // RpEntity entry point.
        if (drugId == 0) {
            state = 1;
            RpEntity rpEntityData = (RpEntity) intent.getSerializableExtra(REQ_PARAM_RP_ENTITY);
            rendererView(rpEntityData, false);
        } else {
            state = 0;
            Subscription subscription = openRpRepository.getMedicineDetail(rxId, drugId)
                    .subscribe(new DefaultErrorHandlerSubscriber<OpenRpEntity>() {
                        @Override
                        public void onErrorCompleted() {
                        }

                        @Override
                        public void onNext(OpenRpEntity openRpEntity) {
                            // Data from the network only fills the labels and choices. The amount,
                            // dose and days inputs are left for the user to type.
                            rendererView(new RpEntity(openRpEntity), true);
                        }

                        @Override
                        public boolean onErrorHandler(String errorCode, String errorMsg) {
                            ToastUtils.show(getApplicationContext(), errorMsg);
                            return true;
                        }
                    });
            managerSubscription(subscription);
        }
    }

    private void rendererView(RpEntity rpEntity, boolean isFromNet) {
        rpEntityData = rpEntity;
        rpTitle.setText(rpEntity.drugName);

        Drawable drawable = null;
        // Only drugSkuType 1 gets the label icon. Passing a null drawable below clears any icon on
        // the title.
        if (rpEntity.drugSkuType == 1) {  //处方药
            // Context.getDrawable(int) exists from API 21, so older devices go through Resources.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable = getDrawable(R.drawable.ic_rx_label);
            } else {
                drawable = getResources().getDrawable(R.drawable.ic_rx_label);
            }
        }
        rpTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        rpType.setText(String.format(Locale.CHINA,"规格：%s", TextUtils.isEmpty(rpEntity.specification) ? "" : rpEntity.specification));
        rpPackUnit.setText(rpEntity.drugUnit);
        rpUseUnit.setText(rpEntity.useUnit);
        if (!isFromNet) {
            //非网络获取的数据时回显已填写的值
            rpPackEt.setText(rpEntity.drugAmount == 0 ? "" : ("" + rpEntity.drugAmount));
            rpUseEt.setText(rpEntity.perDosage);
            rpUseDays.setText(rpEntity.days == 0 ? "" : ("" + rpEntity.days));
        }

        if (!TextUtils.isEmpty(rpEntity.usageMethod)) {
            // An empty stored value leaves the route unselected. A non-empty value that is not in
            // useMArr selects index -1 and is copied into pathOther.
            int index = useMArr.indexOf(rpEntity.usageMethod);
            path.setCheckedText(index);
            if (index == -1) { //其他
                pathOther.setText(rpEntity.usageMethod);
            }
        }
        if (!TextUtils.isEmpty(rpEntity.drugUsage)) {
            int index = usageArr.indexOf(rpEntity.drugUsage);
            usage.setCheckedText(index);
            if (index == -1) {
                usageOther.setText(rpEntity.drugUsage);
            }
        }
        if (!TextUtils.isEmpty(rpEntity.frequency)) {
            int index = useFraq.indexOf(rpEntity.frequency);
            frequency.setCheckedText(index);
            if (index == -1) {
                frequencyOther.setText(rpEntity.frequency);
            }
        }

        // Null when the menu has no action view. Otherwise it is shown only when the entity has a
        // drugSkuUrl to open.
        if (rpIntroView != null) {
            rpIntroView.setVisibility(TextUtils.isEmpty(rpEntity.drugSkuUrl) ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Action view of the intro menu item. It starts invisible and, when tapped, opens drugSkuUrl
     * of rpEntityData if an entity has been loaded.
     */
    View rpIntroView;

    public void initMenus() {
        toolbar.inflateMenu(R.menu.rx_rp_detail_introduce_menu);
        MenuItem introItem = toolbar.getMenu().findItem(R.id.menu_rx_introduce);
        if (introItem != null) {
            rpIntroView = introItem.getActionView();
            if (rpIntroView != null) {
                rpIntroView.setVisibility(View.INVISIBLE);
                rpIntroView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //处方介绍
                        if (rpEntityData != null) {
                            Navigater.toRxIntroduce(RpDetailActivity.this, rpEntityData.drugSkuUrl);
                        }
                    }
                });
            }
        }
    }

    /**
     * Caps the dose at DECIMAL_DIGITS places after the point by inspecting the text already
     * present (dest). For example, with dest "1.23", diff is 2+1-3 = 0 and the typed character is
     * accepted. With dest "1.234", diff is 1, so a one-character insert is cut down to an empty
     * sequence and rejected.
     */
    InputFilter lengthfilter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // 删除等特殊字符，直接返回
            if ("".equals(source.toString())) {
                return null;
            }
            String dValue = dest.toString();
            // Text with no "." splits into one part, so whole numbers are never trimmed by this
            // filter.
            String[] splitArray = dValue.split("\\.");
            if (splitArray.length > 1) {
                String dotValue = splitArray[1];
                int diff = dotValue.length() + 1 - DECIMAL_DIGITS;
                if (diff > 0) {
                    return source.subSequence(start, end - diff);
                }
            }
            return null;
        }
    };

    private void initView() {
        //1 购买数量
        rpPackEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    rpPackEtE = true;
                } else {
                    rpPackEtE = false;
                }
                checkPostE();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        //2每次用量
        rpUseEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    rpUseEtE = true;
                } else {
                    rpUseEtE = false;
                }
                checkPostE();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        //3用药途径
        path.setOnChildItemCheckedListener(new ToggleButtonGroupTableLayout.OnChildItemCheckedListener() {
            @Override
            public void onChecked(String itemName) {
                // Choosing the other item does not satisfy the route on its own. pathE stays false
                // until pathOther has text, which sets pathOtherE.
                if (itemName.equals("其他")) {
                    otherPathView.setVisibility(View.VISIBLE);
                    pathE = false;
                } else {
                    otherPathView.setVisibility(View.GONE);
                    // Clearing pathOther fires its watcher, which sets pathOtherE to false. That
                    // way, text left over from an earlier other choice cannot count toward
                    // enabling submit.
                    pathOther.setText("");
                    pathE = true;
                }
                checkPostE();
            }
        });

        pathOther.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    pathOtherE = true;
                } else {
                    pathOtherE = false;
                }
                checkPostE();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        //4用药时间
        usage.setOnChildItemCheckedListener(new ToggleButtonGroupTableLayout.OnChildItemCheckedListener() {
            // Timing keeps no flag and does not call checkPostE. It only shows or clears its other
            // field.
            @Override
            public void onChecked(String itemName) {
                if (itemName.equals("其他")) {
                    otherUsageView.setVisibility(View.VISIBLE);
                } else {
                    otherUsageView.setVisibility(View.GONE);
                    usageOther.setText("");
                }
            }
        });


        //5用药频率
        frequency.setOnChildItemCheckedListener(new ToggleButtonGroupTableLayout.OnChildItemCheckedListener() {
            @Override
            public void onChecked(String itemName) {
                if (itemName.equals("其他")) {
                    otherFrequencyView.setVisibility(View.VISIBLE);
                    frequencyE = false;
                } else {
                    otherFrequencyView.setVisibility(View.GONE);
                    frequencyOther.setText("");
                    frequencyE = true;
                }
                checkPostE();
            }
        });

        frequencyOther.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    frequencyOtherE = true;
                } else {
                    frequencyOtherE = false;
                }
                checkPostE();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //6 每次用量限制小数位数和长度
        rpUseEt.setFilters(new InputFilter[]{lengthfilter, new InputFilter.LengthFilter(5)});

    }

    @Inject
    OpenRpRepository openRpRepository;
    @Inject
    RxRepository rxRepository;


    /**
     * Acts as a guard against double submission. It is set to false once a request starts and set
     * back to true in either callback of that request.
     */
    private boolean isCanAdd = true;

    @OnClick(R.id.rp_detail_add_or_update)
        //加入处方
    void onAddOrupdate() {
        if (isCanAdd) {

            try {
                // The amount must be a positive integer. Empty text or text like "1.5" throws
                // NumberFormatException and shows the format error instead.
                if (Integer.parseInt(rpPackEt.getText().toString().trim()) <= 0) {
                    ToastUtils.show(getApplicationContext(), R.string.app_rp_detail_use_pack_unit_zero);
                    return;
                }
            } catch (NumberFormatException e) {
                ToastUtils.show(getApplicationContext(), R.string.app_rp_detail_use_pack_error_format);
                return;
            }


            try {
                // The dose may be decimal but must be greater than 0. Empty or unparseable text
                // shows the format error.
                if (Double.parseDouble(rpUseEt.getText().toString().trim()) <= 0) {
                    ToastUtils.show(getApplicationContext(), R.string.app_rp_detail_use_once_limit);
                    return;
                }
            } catch (NumberFormatException e) {
                ToastUtils.show(getApplicationContext(), R.string.app_rp_detail_use_once_error_format);
                return;
            }

            // If the network load has not delivered an entity yet, the tap does nothing.
            if (rpEntityData != null) {
                if (rxId != -1) {
                    rpEntityData.rxId = rxId;
                }
                rpEntityData.doctorPin = LoginSession.getPin();
                rpEntityData.modifier = LoginSession.getPin();
                rpEntityData.drugAmount = Integer.parseInt(rpPackEt.getText().toString().trim());

                // For route, timing and frequency, the stored value is either the selected item's
                // text or, when the other item is selected, whatever was typed into its other
                // field.
                rpEntityData.usageMethod = path.getCheckedText().equals("其他") ? pathOther.getText().toString() : path.getCheckedText();
                rpEntityData.drugUsage = usage.getCheckedText().equals("其他") ? usageOther.getText().toString() : usage.getCheckedText();
                rpEntityData.frequency = frequency.getCheckedText().equals("其他") ? frequencyOther.getText().toString() : frequency.getCheckedText();
                rpEntityData.perDosage = rpUseEt.getText().toString().trim();
                String rpUseDaysStr = rpUseDays.getText().toString().trim();
                // An empty days field is stored as 0, which rendererView later shows as an empty
                // field again.
                if (!TextUtils.isEmpty(rpUseDaysStr)) {
                    rpEntityData.days = Integer.parseInt(rpUseDaysStr);
                } else {
                    rpEntityData.days = 0;
                }

                // Cleared before the request so that taps arriving while it runs are ignored.
                isCanAdd = false;
                Subscription subscription = null;
                if (state == 0) {
                    createLoadingDialog();
                    subscription = rxRepository.addRp(rpEntityData).subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
                        @Override
                        public void onErrorCompleted() {
                            // Closes the progress dialog and re-opens submission so that another
                            // tap can send the request again.
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }

                            isCanAdd = true;
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            // Only a true response sets RESULT_OK and closes the screen. A false
                            // response leaves the form open for another attempt.
                            if (aBoolean) {
                                setResult(RESULT_OK);
                                finish();
                            }
                            isCanAdd = true;
                        }
                    });
                } else if (state == 1) {
                    createLoadingDialog();
                    subscription = rxRepository.updateRp(rpEntityData).subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
                        @Override
                        public void onErrorCompleted() {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            isCanAdd = true;
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            if (aBoolean) {
                                setResult(RESULT_OK);
                                finish();
                            }
                            isCanAdd = true;
                        }
                    });
                }
                // Hands the request to managerSubscription.
                managerSubscription(subscription);
            }
        }
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.title_rp_detail;
    }

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_rp_detail;
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly. It asks for confirmation first.
        showCancelDialog();
    }

    @Override
    protected boolean isCanGoBack() {
        return true;
    }

    MaterialDialog cancelDialog;

    /**
     * Asks before leaving: what was entered for the drug is dropped.
     */
    private void showCancelDialog() {
        // The negative button only closes the dialog. The positive button closes it and finishes
        // the screen without a result.
        cancelDialog = MdDialogUtils.getCustomPnDialog(this, "是否放弃编辑该药品", "", "取消", "放弃",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelDialog.dismiss();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelDialog.dismiss();
                        finish();
                    }
                });
        cancelDialog.show();
    }
}
