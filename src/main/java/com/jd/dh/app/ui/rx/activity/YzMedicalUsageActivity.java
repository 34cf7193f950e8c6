/*
 * Lets the user adjust the usage and dosage of one Western drug: per-dose amount and unit,
 * frequency, route, days, package count and a remark. On start it reads ids and an optional edit
 * entity from the intent, then loads the drug's usage data and option lists from the repository
 * behind a blocking loading dialog, and fills the form. Every text watcher and picker selection
 * calls updateSubmitState, whose validation also copies form values into detailEntity, so that
 * entity is the shared state that submit sends. Submission either returns the entity through
 * EventBus when no prescription id exists yet, or posts it to the repository and finishes on
 * success.
 */
package com.jd.dh.app.ui.rx.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.yz.rx.YZOpenRxRepository;
import com.jd.dh.app.ui.prescription.template.event.TemplateIdHolder;
import com.jd.dh.app.ui.prescription.template.event.UsageDetailHolder;
import com.jd.dh.app.ui.rx.adapter.YzMedicalPropertyAdapter;
import com.jd.dh.app.ui.rx.adapter.entity.YzMedicalPropertyEntity;
import com.jd.dh.app.ui.rx.adapter.entity.YzMedicalUsageDetailEntity;
import com.jd.dh.app.ui.rx.adapter.entity.YzMedicalUsageDosageEntity;
import com.jd.dh.app.ui.rx.adapter.entity.YzMedicalUsageFrequencyEntity;
import com.jd.dh.app.ui.rx.adapter.entity.YzSingleMedicalUsageEntity;
import com.jd.dh.app.ui.view.YzWmUsageDialog;
import com.jd.dh.app.utils.ClickUtils;
import com.jd.dh.app.widgets.ContainsEmojiEditText;
import com.jd.dh.base.util.StatusBarUtils;
import com.jd.dh.base.util.ToastUtils;
import com.jd.dh.base.http.callback.ErrorHandlingSubscriber;
import com.jd.dh.base.ui.activity.BaseActivity;
import com.jd.dh.base.widget.TitleBar;
import com.jd.yz.R;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 西药用法用量页
 */
public class YzMedicalUsageActivity extends BaseActivity implements View.OnClickListener {

  /**
   * Type tags passed to the shared picker dialog and handed back in onItemClick, so one dialog and
   * one listener can serve the unit, frequency and route lists.
   */
  public static final int DIALOG_UNIT = 1;
  public static final int DIALOG_FREQUENCY = 2;
  public static final int DIALOG_USAGE = 3;

  /**
   * Picker options built from the loaded usage data; each stays null if the response lacks that
   * list, and onClick passes them to the dialog as they are.
   */
  private List<YzMedicalPropertyEntity> unitList;
  private List<YzMedicalPropertyEntity> frequencyList;
  private List<YzMedicalPropertyEntity> usageList;

  /**
   * Positions preselected in each picker. unitIndex starts at 0 and the other two at -1 until a
   * build method finds the current value or the user picks an item.
   */
  private int unitIndex;
  private int usageIndex = -1;
  private int frequencyIndex = -1;

  private YzWmUsageDialog unitDialog;
  /**
   * submit treats an rxId of 0 or below as no prescription yet; it is -1 when the intent has no
   * "rxId" extra.
   */
  private long rxId;
  private long diagId;
  private String drugManufacturer;

  private Dialog loadingDialog;
  public YZOpenRxRepository repository = new YZOpenRxRepository();

  /**
   * Codes copied from the filled entity so buildFrequencyList and buildUsageList can locate the
   * matching picker positions.
   */
  private String frequencyCode;
  private String drugUsageCode;

  /**
   * detailEntity is the entity the form edits and submits. intentDetailEntity is an optional
   * entity from the intent, used instead of the template drug when the loaded data has no drug
   * already on the prescription.
   */
  YzMedicalUsageDetailEntity detailEntity;
  YzMedicalUsageDetailEntity intentDetailEntity;

  /**
   * Raw unit copied from the filled entity, used only to find unitIndex in buildUnitList.
   */
  private String useUnit;

  private TextView submitButton;
  private ContainsEmojiEditText remarkEdit;
  private ImageView numAddButton;
  private ImageView numReduceButton;
  private TextView numUnitView;
  private EditText numEdit;
  private EditText timeEdit;
  private TextView timeDayView;
  private TextView administrationView;
  private EditText administrationOtherEdit;
  private FrameLayout administrationLayout;
  private TextView frequencyView;
  private EditText frequencyOtherEdit;
  private FrameLayout frequencyLayout;
  private TextView dosageUnitView;
  private EditText dosageNumEdit;
  private TextView specView;
  private TextView nameView;
  private TextView remarkCountView;
  private TextView manufacturerView;
  /**
   * Maximum package count from the "usable" extra; -1 turns off the stock check in the count
   * watcher.
   */
  private long stockLimit = -1;

  private FrameLayout dosageUnitLayout;
  private ConstraintLayout titleBarLayout;

  @Override
  protected boolean useStatusBar() {
    return false;
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_western_medical_usage;
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    initTitleBar();
    nameView = findViewById(R.id.wm_usage_name);
    specView = findViewById(R.id.wm_usage_spec);
    dosageNumEdit = findViewById(R.id.wm_usage_dosage_num);
    manufacturerView = findViewById(R.id.wm_usage_manufacturer);

    // Allows a decimal number, and the watcher then limits it to four integer digits and two
    // decimals, so "12.345" becomes "12.34".
    dosageNumEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    dosageNumEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        // limitDecimalInput may replace the text, which re-enters this watcher, so
        // updateSubmitState also runs on the corrected value.
        limitDecimalInput(editable, dosageNumEdit, 4, 2);
        updateSubmitState();
      }
    });
    dosageUnitView = findViewById(R.id.wm_usage_dosage_unit);
    dosageUnitLayout = findViewById(R.id.wm_usage_dosage_unit_layout);
    dosageUnitLayout.setOnClickListener(this);

    frequencyView = findViewById(R.id.wm_usage_frequency);
    frequencyOtherEdit = findViewById(R.id.wm_usage_frequency_other);
    // The free-text frequency is only read when the picker shows "其他", but any edit here can
    // change validity, so submit state is refreshed.
    frequencyOtherEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        updateSubmitState();
      }
    });
    frequencyLayout = findViewById(R.id.wm_usage_frequency_layout);
    frequencyLayout.setOnClickListener(this);

    administrationView = findViewById(R.id.wm_usage_administration);
    administrationOtherEdit = findViewById(R.id.wm_usage_administration_other);
    administrationOtherEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        updateSubmitState();
      }
    });
    administrationLayout = findViewById(R.id.wm_usage_administration_layout);
    administrationLayout.setOnClickListener(this);

    timeDayView = findViewById(R.id.wm_usage_time_day);
    timeEdit = findViewById(R.id.wm_usage_time);
    // Days keep at most two digits: limitDecimalInput with 2 and 1 cuts "123" to "12".
    timeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
    timeEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        limitDecimalInput(editable, timeEdit, 2, 1);
        updateSubmitState();
      }
    });
    numEdit = findViewById(R.id.wm_usage_num);
    numEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
    numEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        String text = editable.toString();
        // The stock check runs before the length limit. With usable 5, typing 8 shows the
        // out-of-stock toast and replaces the text with 5. The add and reduce buttons are enabled
        // from the value as typed, which keeps the buttons inside 1..99.
        if (!TextUtils.isEmpty(text)) {
          // 库存限制
          int num = Integer.parseInt(text);
          if (stockLimit != -1 && (num > stockLimit)) {
            ToastUtils.show(getString(R.string.wm_drug_out_of_stock));
            editable.replace(0, editable.length(), String.valueOf(stockLimit));
          }
          numAddButton.setEnabled(num < 99);
          numReduceButton.setEnabled(num > 1);
        }
        // With no decimal point possible, this keeps at most two digits, so "150" becomes "15".
        limitDecimalInput(editable, numEdit, 2, 1);
        updateSubmitState();
      }
    });
    numAddButton = findViewById(R.id.wm_usage_num_add);
    numAddButton.setOnClickListener(this);
    numReduceButton = findViewById(R.id.wm_usage_num_reduce);
    numReduceButton.setOnClickListener(this);
    numUnitView = findViewById(R.id.wm_usage_num_unit);
    remarkEdit = findViewById(R.id.wm_usage_additional);
    remarkCountView = findViewById(R.id.wm_usage_remark_text_count);
    submitButton = findViewById(R.id.wm_usage_submit_btn);
    submitButton.setOnClickListener(this);
    // Intent loading comes last because fillDetail writes into the views bound above.
    initRemarkCounter();

    loadIntentData();
  }

  private void initRemarkCounter() {
    // Shows the remark length as a count out of 100 after each change.
    remarkEdit.addAfterTextChangeListener(new ContainsEmojiEditText.TextChangeListener() {
      @Override
      public void onChanged(String s) {
        if (remarkCountView != null) {
          int count = s.length();
          remarkCountView.setText(count + "/100");
        }
      }
    });
  }

  /**
   * Keeps a number to integerNum digits before the point and digitNum after it. The length filter
   * is swapped depending on whether a point is present: without one it allows integerNum + 1
   * characters so a point can still be typed, and with one it allows integerNum + digitNum + 1.
   * With 4 and 2, "12345" is cut to "1234". Each replace re-triggers the calling watcher, which
   * runs this method again on the new text.
   */
  private void limitDecimalInput(Editable editable, EditText editText, int integerNum, int digitNum) {
    String text = editable.toString();
    if (text.contains(".")) {
      if (integerNum > 0) {
        editText.setFilters(new InputFilter[]
            {new InputFilter.LengthFilter(integerNum + digitNum + 1)});
      }
      // Counts the characters after the point. For "1.234" with digitNum 2 that count is 3, so the
      // text is cut to the point's index + 3, giving "1.23".
      if (text.length() - 1 - text.indexOf(".") > digitNum) {
        text = text.substring(0,
            text.indexOf(".") + digitNum + 1);
        editable.replace(0, editable.length(), text.trim());
      }
    } else {
      // 如果不包含小数点
      if (integerNum > 0) {
        editText.setFilters(new InputFilter[]
            {new InputFilter.LengthFilter(integerNum + 1)});
        if (text.length() > integerNum) {
          text = text.substring(0, integerNum);
          editable.replace(0, editable.length(), text.trim());
        }
      }
    }
    // A lone "." becomes "0.". This check uses the text after any truncation above.
    if (text.trim().equals(".")) {
      text = "0" + text;
      editable.replace(0, editable.length(), text.trim());
    }
    // A leading zero survives only when a point follows it. "05" or "007" collapses to "0".
    if (text.startsWith("0") && text.trim().length() > 1) {
      if (!text.substring(1, 2).equals(".")) {
        editable.replace(0, editable.length(), "0");
      }
    }
  }

  /**
   * 更新提交按钮状态
   */
  private void updateSubmitState() {
    // Enables submit only when isInputValid passes. Because isInputValid also writes the current
    // form values into detailEntity, this call is what keeps the entity in sync with the form.
    if (submitButton != null) {
      submitButton.setEnabled(isInputValid());
    }
  }

  private void loadIntentData() {
    Intent intent = getIntent();
    if (intent == null && repository == null) {
      return;
    }
    // Missing extras default to -1. rxId, drugId and templateId go to the repository as they are,
    // and a stockLimit of -1 means no stock limit.
    rxId = intent.getLongExtra("rxId", -1);
    long drugId = intent.getLongExtra("drugId", -1);
    diagId = intent.getLongExtra("diagId", -1);
    stockLimit = intent.getLongExtra("usable", -1);
    drugManufacturer = intent.getStringExtra("drugManufacturer");

    Serializable entity = intent.getSerializableExtra("entity");
    // The extra is used only if it is a YzMedicalUsageDetailEntity; anything else leaves
    // intentDetailEntity null.
    if (entity instanceof YzMedicalUsageDetailEntity) {
      intentDetailEntity = (YzMedicalUsageDetailEntity) entity;
    }

    long templateId = intent.getLongExtra("templateId", -1);

    // The loading dialog blocks the form until the request ends. It is dismissed both when data
    // arrives and in onFinish; dismissLoading's isShowing check turns the second call into a
    // no-op.
    showLoading();
    repository.getSingleMedicalUsage(rxId, drugId, templateId)
        .subscribe(new ErrorHandlingSubscriber() {
          @Override
          public void onNext(Object o) {
            onEntityLoaded((YzSingleMedicalUsageEntity) o);
          }

          public void onEntityLoaded(YzSingleMedicalUsageEntity data) {
            dismissLoading();
            // A null response leaves detailEntity null, so the form stays empty and submit stays
            // disabled.
            if (data == null) {
              return;
            }
            fillFromSingleEntity(data, diagId);
          }

          @Override
          public void onFinish() {
            dismissLoading();

          }
        });
  }

  private void showLoading() {
    if (isFinishing()) {
      return;
    }

    // One dialog is reused across calls. It cannot be cancelled by back or by an outside tap, so
    // only dismissLoading closes it.
    if (loadingDialog == null) {
      loadingDialog = new Dialog(this, R.style.CustomProgressDialog);
    }
    loadingDialog.setCanceledOnTouchOutside(false);
    loadingDialog.setCancelable(false);
    loadingDialog.setContentView(R.layout.dialog_custom_load);
    loadingDialog.show();
  }

  private void dismissLoading() {
    // Skips dismissal once the activity is finishing.
    if (loadingDialog != null
        && loadingDialog.isShowing()
        && !isFinishing()) {
      loadingDialog.dismiss();
    }
  }

  private void initTitleBar() {
    // The status bar is made translucent and the title bar gets a top margin equal to its height
    // so it sits below it. The cast requires the title bar's parent to be a LinearLayout.
    StatusBarUtils.setTranslucent(this,0,null);
    titleBarLayout = findViewById(R.id.rl_titlebar);
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleBarLayout.getLayoutParams();
    layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(DoctorHelperApplication.getAppInstance());
    titleBarLayout.setLayoutParams(layoutParams);

    new TitleBar(this)
        .setTitle("调整用法用量")
        .setTitleTextColor(this,R.color.white)
        .setBarBackgroundColor(getResources().getColor(R.color.transparent))
        .setLeftIcon(R.drawable.common_back)
        .setLeftClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            finish();
          }
        });
  }

  /**
   * Chooses the entity to edit: a drug already on the prescription wins, then the intent entity,
   * then the template drug. fillDetail runs before the lists are built because the build methods
   * compare against useUnit, frequencyCode and drugUsageCode, which fillDetail sets, to find the
   * preselected positions.
   */
  private void fillFromSingleEntity(YzSingleMedicalUsageEntity singleEntity, long diagId) {
    if (singleEntity != null) {
      if (singleEntity.singleAddDrugParam != null) {
        // 已添加在处方中的药品
        singleEntity.singleAddDrugParam.diagId = diagId;
        fillDetail(singleEntity.singleAddDrugParam);
      } else if (singleEntity.rxTemplateDrugVO != null) {
        singleEntity.rxTemplateDrugVO.diagId = diagId;
        if (intentDetailEntity != null) {
          // 编辑时的药品
          fillDetail(intentDetailEntity);
        } else {
          // 添加时的药品
          fillDetail(singleEntity.rxTemplateDrugVO);
        }
      }
      // 填充下拉数据
      if (singleEntity.drugUsageList != null) {
        usageList = buildUsageList(singleEntity.drugUsageList);
      }
      if (singleEntity.frequencyList != null) {
        frequencyList = buildFrequencyList(singleEntity.frequencyList);
      }
      if (singleEntity.singleUseUnit != null) {
        unitList = buildUnitList(singleEntity.singleUseUnit);
      }
    }
  }

  private void fillDetail(YzMedicalUsageDetailEntity detailEntity) {
    // Assigning the field first matters, because the setText calls below fire the watchers and
    // isInputValid reads detailEntity. A frequency or route code of "9" is shown as "其他", with the
    // stored name moved into the matching free-text field. An empty code shows a prompt in the
    // lighter colour and hides that field.
    this.detailEntity = detailEntity;
    nameView.setText(detailEntity.drugName);
    if (!TextUtils.isEmpty(drugManufacturer)) {
      manufacturerView.setText(drugManufacturer);
    }
    specView.setText(getString(R.string.wm_rx_spec, detailEntity.specification));
    dosageNumEdit.setText(detailEntity.perDosage);
    // The unit is shown per dose with the "/次" suffix, while useUnit keeps the raw value.
    dosageUnitView.setText(detailEntity.useUnit + "/次");
    useUnit = detailEntity.useUnit;
    // 给药频率,如果为其他,显示name给药频率
    if (TextUtils.isEmpty(detailEntity.frequencyCode)) {
      frequencyView.setText("请输入给药频率");
      frequencyView.setTextColor(Color.parseColor("#FFCEB894"));
      frequencyOtherEdit.setText("");
      frequencyOtherEdit.setVisibility(View.GONE);
    } else {
      frequencyView.setTextColor(Color.parseColor("#FF262626"));
      if (TextUtils.equals(detailEntity.frequencyCode, "9")) {
        frequencyView.setText("其他");
        frequencyOtherEdit.setText(detailEntity.frequency);
        frequencyOtherEdit.setVisibility(View.VISIBLE);
      } else {
        frequencyView.setText(detailEntity.frequency);
        frequencyOtherEdit.setText("");
        frequencyOtherEdit.setVisibility(View.GONE);
      }
    }
    frequencyCode = detailEntity.frequencyCode;


    if (TextUtils.isEmpty(detailEntity.drugUsageCode)) {
      administrationView.setText("请输入给药途径");
      administrationView.setTextColor(Color.parseColor("#FFCEB894"));
      administrationOtherEdit.setText("");
      administrationOtherEdit.setVisibility(View.GONE);
    } else {
      administrationView.setTextColor(Color.parseColor("#FF262626"));
      if (TextUtils.equals(detailEntity.drugUsageCode, "9")) {
        administrationView.setText("其他");
        // 其他的情况下,将drugUsage名称设置到其他输入框
        administrationOtherEdit.setText(detailEntity.drugUsage);
        administrationOtherEdit.setVisibility(View.VISIBLE);
      } else {
        // 非其他,显示给药途径
        administrationView.setText(detailEntity.drugUsage);
        administrationOtherEdit.setText("");
        administrationOtherEdit.setVisibility(View.GONE);
      }
    }
    drugUsageCode = detailEntity.drugUsageCode;


    String day = "";
    // Zero days is shown as an empty field, which keeps submit disabled until days are entered.
    if (detailEntity.days != 0) {
      day = String.valueOf(detailEntity.days);
    }
    timeEdit.setText(day);
    numUnitView.setText(detailEntity.packageUnit);
    remarkEdit.setText(detailEntity.remark);

    // A count of zero or less is shown as 1. At the bounds 1 and 99 the reduce or add button is
    // disabled, so at 99 only reduce stays enabled.
    int amount = detailEntity.drugAmount > 0 ? detailEntity.drugAmount : 1;
    numEdit.setText(String.valueOf(amount));
    if (amount <= 1) {
      numReduceButton.setEnabled(false);
    }
    if (amount >= 99) {
      numAddButton.setEnabled(false);
    }
  }

  private List<YzMedicalPropertyEntity> buildUnitList(List<String> list) {
    // Skips null or empty names. unitIndex is set to the position in the input list of the entry
    // equal to useUnit, and is left unchanged if none matches.
    int length = list.size();
    List<YzMedicalPropertyEntity> dataList = new ArrayList<>();
    for (int i = 0; i < length; i++) {
      String s = list.get(i);
      if (!TextUtils.isEmpty(s)) {
        YzMedicalPropertyEntity entity = new YzMedicalPropertyEntity();
        entity.name = s;
        if (TextUtils.equals(s, useUnit)) {
          unitIndex = i;
        }
        dataList.add(entity);
      }
    }
    return dataList;
  }

  private List<YzMedicalPropertyEntity> buildFrequencyList(List<YzMedicalUsageFrequencyEntity> list) {
    // Skips null entries. frequencyIndex takes the input position of the entry whose code equals
    // frequencyCode, and stays -1 if none matches.
    int length = list.size();
    List<YzMedicalPropertyEntity> dataList = new ArrayList<>();
    for (int i = 0; i < length; i++) {
      YzMedicalUsageFrequencyEntity frequencyEntity = list.get(i);
      if (frequencyEntity != null) {
        YzMedicalPropertyEntity entity = new YzMedicalPropertyEntity();
        entity.code = frequencyEntity.code;
        entity.name = frequencyEntity.name;
        if (TextUtils.equals(frequencyEntity.code, frequencyCode)) {
          frequencyIndex = i;
        }
        dataList.add(entity);
      }
    }
    return dataList;
  }

  private List<YzMedicalPropertyEntity> buildUsageList(List<YzMedicalUsageDosageEntity> list) {
    // Works like buildFrequencyList, matching drugUsageCode to set usageIndex.
    int length = list.size();
    List<YzMedicalPropertyEntity> dataList = new ArrayList<>();
    for (int i = 0; i < length; i++) {
      YzMedicalUsageDosageEntity dosageEntity = list.get(i);
      if (dosageEntity != null) {
        YzMedicalPropertyEntity entity = new YzMedicalPropertyEntity();
        entity.code = dosageEntity.code;
        entity.name = dosageEntity.name;
        if (TextUtils.equals(dosageEntity.code, drugUsageCode)) {
          usageIndex = i;
        }
        dataList.add(entity);
      }
    }
    return dataList;
  }

  /**
   * Steps the count by one within 1..99. Add keeps 99 at 99, reduce keeps 1 at 1, and an empty
   * field becomes 1 either way. setText fires the count watcher, which updates the buttons and
   * submit state, and then the cursor moves to the end.
   */
  private void changeAmount(boolean shouldIncrease) {
    if (numEdit == null || numEdit.getText() == null) {
      return;
    }
    String number = numEdit.getText().toString();
    int amount;
    if (TextUtils.isEmpty(number)) {
      // 默认值没有设置,设为1
      amount = 1;
    } else {
      amount = Integer.parseInt(number);
      if (shouldIncrease) {
        amount = amount < 99 ? amount + 1 : 99;
      } else {
        amount = amount > 1 ? amount - 1 : 1;
      }
    }
    numEdit.setText(String.valueOf(amount));
    if (!TextUtils.isEmpty(numEdit.getText()) && !TextUtils.isEmpty(numEdit.getText().toString())) {
      numEdit.setSelection(numEdit.getText().toString().length());
    }
  }

  private void showSelectDialog(String title, List<YzMedicalPropertyEntity> list, int type, int index) {
    // One dialog and one listener are created on first use and reused for all three pickers; each
    // call only swaps the title, list, type and preselected index. The listener stores the picked
    // position in the matching index field before applying it, so reopening a picker highlights
    // the last choice.
    if (unitDialog == null) {
      unitDialog = new YzWmUsageDialog(this);
      unitDialog.setOnItemClickListener(new YzMedicalPropertyAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position, int type) {
          if (type == DIALOG_UNIT) {
            unitIndex = position;
            onUnitSelected(position);
          } else if (type == DIALOG_FREQUENCY) {
            frequencyIndex = position;
            onFrequencySelected(position);
          } else if (type == DIALOG_USAGE) {
            usageIndex = position;
            onUsageSelected(position);
          }
          unitDialog.dismiss();
        }
      });
    }
    unitDialog.setTitleText(title);
    unitDialog.showProperties(list, type, index);
    unitDialog.show();
  }

  private void onUnitSelected(int position) {
    // Writes the unit straight into detailEntity. The unit is not checked by isInputValid, so
    // submit state is not refreshed here.
    if (unitList != null) {
      YzMedicalPropertyEntity entity = unitList.get(position);
      detailEntity.useUnit = entity.name;
      dosageUnitView.setText(entity.name + "/次");
    }
  }

  private void onFrequencySelected(int position) {
    // Stores the code and shows the option name, and code "9" reveals the free-text field. If the
    // shown name is "其他", isInputValid reads the free-text field instead, so an empty field keeps
    // submit disabled until text is typed.
    if (frequencyList != null) {
      YzMedicalPropertyEntity entity = frequencyList.get(position);
      detailEntity.frequencyCode = entity.code;
      frequencyView.setText(entity.name);
      frequencyView.setTextColor(Color.parseColor("#FF262626"));
      updateSubmitState();
      if (TextUtils.equals(entity.code, "9")) {
        // 其他
        frequencyOtherEdit.setVisibility(View.VISIBLE);
      } else {
        frequencyOtherEdit.setVisibility(View.GONE);
      }
    }
  }

  private void onUsageSelected(int position) {
    // Mirrors onFrequencySelected for the route picker and its free-text field.
    if (usageList != null) {
      YzMedicalPropertyEntity entity = usageList.get(position);
      detailEntity.drugUsageCode = entity.code;
      administrationView.setText(entity.name);
      administrationView.setTextColor(Color.parseColor("#FF262626"));
      updateSubmitState();
      if (TextUtils.equals(entity.code, "9")) {
        // 其他
        administrationOtherEdit.setVisibility(View.VISIBLE);
      } else {
        administrationOtherEdit.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Checks per-dose amount, frequency, route, days and count in that order and returns false at
   * the first one missing. Each value that passes is written into detailEntity before the next
   * check, so a failure leaves earlier fields updated and later ones at their previous values.
   * Frequency and route names come from the free-text fields when the picker label is "其他", and
   * otherwise from the label.
   */
  private boolean isInputValid() {
    if (detailEntity == null) {
      return false;
    }
    String perDosage = dosageNumEdit.getText().toString();
    if (TextUtils.isEmpty(perDosage)) {
      return false;
    }
    detailEntity.perDosage = perDosage;
    if (TextUtils.isEmpty(detailEntity.frequencyCode)) {
      return false;
    }
    String frequency = frequencyView.getText().toString();
    if (TextUtils.equals(frequency, "其他")) {
      frequency = frequencyOtherEdit.getText().toString();
    }
    if (TextUtils.isEmpty(frequency)) {
      return false;
    }
    detailEntity.frequency = frequency;
    if (TextUtils.isEmpty(detailEntity.drugUsageCode)) {
      return false;
    }
    String usage = administrationView.getText().toString();
    if (TextUtils.equals(usage, "其他")) {
      usage = administrationOtherEdit.getText().toString();
    }
    if (TextUtils.isEmpty(usage)) {
      return false;
    }
    detailEntity.drugUsage = usage;
    String time = timeEdit.getText().toString();
    if (TextUtils.isEmpty(time)) {
      return false;
    }
    detailEntity.days = Integer.parseInt(time);
    String amount = numEdit.getText().toString();
    if (TextUtils.isEmpty(amount)) {
      return false;
    }
    detailEntity.drugAmount = Integer.parseInt(amount);
    return true;
  }

  private void submit() {

    // Relies on detailEntity already holding the form values, which updateSubmitState copies on
    // every change; only the remark is read here.
    if (ClickUtils.isFastDoubleClick()) {
      // 过滤掉双击操作
      return;
    }
    if (detailEntity == null) {
      return;
    }
    // 存储备注信息
    detailEntity.remark = remarkEdit.getText().toString();
    // Without a prescription id, the entity goes back through EventBus with result code 2001 and
    // nothing is sent to the repository. Otherwise the Boolean from the repository decides the
    // outcome in onResult.
    if (rxId <= 0) {
      // 处方id小于等于0,还未生成处方id
      // 该页面退出并传递结果
      EventBus.getDefault().post(new UsageDetailHolder(1, detailEntity));
      setResult(2001);
      finish();
      return;
    }
    repository.medicalUsageSubmit(detailEntity)
        .subscribe(new ErrorHandlingSubscriber() {
          @Override
          public void onNext(Object o) {
            onEntityLoaded((Boolean) o);
          }

          public void onEntityLoaded(Boolean data) {
            onResult(data);
          }

          @Override
          public void onFinish() {

          }
        });
  }

  /**
   * On success, sets result 2000 and posts the prescription id through EventBus before finishing,
   * skipping both if the activity is already finishing. On failure the page stays open so the user
   * can submit again.
   */
  private void onResult(Boolean isSuccess) {
    // 是否提交添加成功
    if (isSuccess) {
      ToastUtils.show("药品添加成功");
      if (!isFinishing()) {
        setResult(2000);
        EventBus.getDefault().post(new TemplateIdHolder(rxId));
        finish();
      }
    } else {
      ToastUtils.show("药品添加失败");
    }
  }

  @Override
  public void onClick(View v) {
    // Routes clicks by view id. The picker rows pass their current list and saved index, so before
    // loading completes a list can still reach the dialog as null.
    int viewId = v.getId();
    if (viewId == R.id.wm_usage_num_add) {
      changeAmount(true);
    } else if (viewId == R.id.wm_usage_num_reduce) {
      changeAmount(false);
    } else if (viewId == R.id.wm_usage_dosage_unit_layout) {
      showSelectDialog("单次药量", unitList, DIALOG_UNIT, unitIndex);
    } else if (viewId == R.id.wm_usage_frequency_layout) {
      showSelectDialog("给药频率", frequencyList, DIALOG_FREQUENCY, frequencyIndex);
    } else if (viewId == R.id.wm_usage_administration_layout) {
      showSelectDialog("给药途径", usageList, DIALOG_USAGE, usageIndex);
    } else if (viewId == R.id.wm_usage_submit_btn) {
      submit();
    }
  }
}
