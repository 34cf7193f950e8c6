/*
 * Drives step 1 of a doctor's certification form and gathers its data into a single
 * DocCerStep1Entity (step1Data). Text watchers, the radio group, a title bottom sheet and
 * activities started for a result each write a field and set a validity flag. After every change
 * checkBtnable enables or disables an external next button. The required order is: construct
 * (which injects the repositories), setCheckBtn, init, then initListeners, because the listeners
 * write step1Data and read next. getStep1O compresses and uploads the avatar, then saves the
 * entity, and verify applies format checks before submission.
 */
package com.jd.dh.app.ui.certify.panel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jd.dh.app.BaseForResultActivity;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.certify.DocCerStep1Entity;
import com.jd.dh.app.api.common.DepartmentHitDTOEntity;
import com.jd.dh.app.api.common.DoctorTitleEntity;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.ui.certify.DepartmentChooseActivity;
import com.jd.dh.app.ui.certify.SearchHospitalActivity;
import com.jd.dh.app.ui.imgselector.ImageLoaderImp;
import com.jd.dh.app.ui.imgselector.ImgSelActivity;
import com.jd.dh.app.ui.imgselector.ImgSelConfig;
import com.jd.dh.app.ui.imgselector.common.Constant;
import com.jd.dh.app.ui.login.LoginSession;
import com.jd.dh.app.utils.IdcardUtil;
import com.jd.dh.app.utils.JfsImgUtil;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.app.widgets.JdDraweeView;
import com.jd.dh.app.widgets.choice.Choice;
import com.jd.dh.app.widgets.picker.BottomSheetDialogFragment;
import com.jd.dh.app.widgets.picker.UniversalPickerDialog;
import com.jd.dh.statistics.StatisticsEngine;
import com.jd.yz.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

/**
 * 认证流程第一步
 */

public class CertifyStep1Panel implements ICheckE {
    /**
     * Both repositories are filled by the component call in the constructor and are null before it
     * runs.
     */
    @Inject
    CommonRepository commonRepository;
    @Inject
    CertifyRepository certifyRepository;

    @BindView(R.id.qualify_step1_avatar)
    JdDraweeView avatar;
    @BindView(R.id.certify_step1_name)
    EditText name;
    @BindView(R.id.certify_step1_idcard)
    EditText idCard;
    @BindView(R.id.rb_gender)
    RadioGroup genderRadiogroup;
    @BindView(R.id.tv_hospital_name)
    TextView tvHospital;
    @BindView(R.id.certify_step1_hospital_department)
    TextView tvDepartment;
    @BindView(R.id.certify_step1_hospital_zhichen)
    TextView tvZhicheng;
    @BindView(R.id.et_bianhao)
    EditText tvBianhao;

    /**
     * Not bound from the layout; it must be supplied through setCheckBtn before init or any
     * listener runs, because both call setEnabled on it.
     */
    Button next;
    /**
     * Optional validity check of another panel; when it is null, only this panel's flags decide
     * the button state.
     */
    private ICheckE iCheckE;

    /**
     * Several methods cast this to BaseForResultActivity, so the panel only works when it is
     * created with such an activity.
     */
    Context context;
    /**
     * Picker settings: a single image with camera and crop enabled. They are installed globally
     * through Constant.config each time the picker opens.
     */
    ImgSelConfig config;
    ImageLoaderImp imageLoader = new ImageLoaderImp();

    /**
     * Stays null until the first successful title fetch in initDocTitle, and clickZhichen does
     * nothing while it is null.
     */
    BottomSheetDialogFragment zhichenBottom;
    private static List<Choice> sChoosePics = new ArrayList<>(2);
    /**
     * Static, so it is shared by every panel instance; it is cleared and refilled only when a new
     * title sheet is built.
     */
    private static ArrayList<Choice> sZhichenChoices = new ArrayList<>();

    static {
        sChoosePics.add(new Choice(1, "拍照"));
        sChoosePics.add(new Choice(2, "从手机相册选择"));
    }

    public CertifyStep1Panel(Context context) {
        this.context = context;
        // Built here so that every avatar pick reuses the same one-image, cropping configuration.
        config = new ImgSelConfig.Builder(context, imageLoader)
                .multiSelect(false)
                .maxNum(1)
                .needCamera(true)
                .needCrop(true)
                .rememberSelected(false)
                .build();

        // Injection happens last in the constructor, so commonRepository and certifyRepository
        // cannot be used from code that runs earlier in it.
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule()).inject(this);
    }

    //获取有效的数据
    DocCerStep1Entity step1Data;

    /**
     * Only idCard and practiceCode are reread from their fields here; every other value, including
     * name, is whatever the listeners and pickers last wrote. It requires init to have created
     * step1Data first.
     */
    public DocCerStep1Entity getStep1Data() {
        step1Data.idCard = idCard.getText().toString().trim();
        step1Data.practiceCode = tvBianhao.getText().toString().trim();
        return step1Data;
    }

    /**
     * The button is enabled only when all eight local flags are true and the other checker, if
     * set, also passes.
     */
    private void checkBtnable() {
        if (isE() && (iCheckE == null || iCheckE.checkIsE())) {
            next.setEnabled(true);
        } else {
            next.setEnabled(false);
        }
    }


    public void setOtherCheckE(ICheckE iCheckE) {
        this.iCheckE = iCheckE;
    }

    public void setCheckBtn(Button btn) {
        this.next = btn;
    }

    /**
     * All flags start false. The three text flags switch back to false when their field is trimmed
     * empty, while the avatar, gender, hospital, department and title flags, once true, are never
     * reset by this class.
     */
    boolean avatarIsE;
    boolean nameIsE;
    boolean idCardIsE;
    boolean genderIsE;
    boolean hospitalIsE;
    boolean departmentIsE;
    boolean zhichengIsE;
    boolean bianhaoIsE;

    private boolean isE() {
        return avatarIsE && nameIsE && idCardIsE && genderIsE && hospitalIsE && departmentIsE && zhichengIsE && bianhaoIsE;
    }

    /**
     * Used only when restoring a saved entity, on the assumption that restored data already
     * satisfies every field.
     */
    private void initE() {
        avatarIsE = true;
        nameIsE = true;
        idCardIsE = true;
        genderIsE = true;
        hospitalIsE = true;
        departmentIsE = true;
        zhichengIsE = true;
        bianhaoIsE = true;
    }

    /**
     * Lets another panel treat this one as its iCheckE, so that each panel's button can depend on
     * both.
     */
    @Override
    public boolean checkIsE() {
        return isE();
    }

    /**
     * Must run after the views are bound and after init, because the gender listener writes into
     * step1Data.
     */
    public void initListeners() {
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Whitespace-only input counts as empty; for example, "  " trims to length 0 and
                // clears nameIsE.
                if (charSequence.toString().trim().length() == 0) {
                    nameIsE = false;
                } else {
                    nameIsE = true;
                }
                checkBtnable();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        //姓名输入框事件
        name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    StatisticsEngine.trackSimpleEvent(context, "Qualification_Name");
                }
            }

        });

        idCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().trim().length() == 0) {
                    idCardIsE = false;
                } else {
                    idCardIsE = true;
                }
                checkBtnable();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Any checked id marks gender as valid, but only the two known button ids set sex: 1 for
        // man and 2 for woman.
        genderRadiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {

                genderIsE = true;
                checkBtnable();
                if (i == R.id.rb_gender_man)
                        /*性别：1男2女*/
                    step1Data.sex = 1;
                else if (i == R.id.rb_gender_woman)
                    step1Data.sex = 2;
            }
        });
        tvBianhao.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().trim().length() == 0) {
                    bianhaoIsE = false;
                } else {
                    bianhaoIsE = true;
                }
                checkBtnable();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //医师资格证编号输入框事件
        tvBianhao.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    StatisticsEngine.trackSimpleEvent(context, "Qualification_PracticeCode");
                }
            }

        });


    }

    /**
     * A null entity starts an empty form, leaving every flag false and the button untouched. A
     * saved entity is shown in the views, and then all flags are forced true and next is enabled.
     * If the listeners are already attached, the setText calls in initData fire them and may
     * disable the button first, which the explicit setEnabled(true) afterwards overrides.
     */
    public void init(DocCerStep1Entity entity) {
        if (entity == null) {
            this.step1Data = new DocCerStep1Entity();
        } else {
            this.step1Data = entity;
            initData();
            initE();
            next.setEnabled(true);
        }

    }

    /**
     * Making the field focusable in touch mode first lets requestFocus succeed on a touch device.
     */
    public void requestFocus() {
        name.setFocusable(true);
        name.setFocusableInTouchMode(true);
        name.requestFocus();
    }

    public String getIdCardStr() {
        return idCard.getText().toString().trim();
    }

    public String getName() {
        return name.getText().toString().trim();
    }

    public String getZhiYe() {
        return tvBianhao.getText().toString().trim();
    }

    /**
     * Nothing runs until the caller subscribes. The avatar path is wrapped in a one-element list
     * and compressed, and the compressed list is uploaded. The single uploaded string then
     * replaces step1Data.img before pin and the three text fields are copied in and the entity is
     * saved. The emitted Boolean is the save result.
     */
    public Observable<Boolean> getStep1O() {
        List<String> imgs = new ArrayList<>();
        imgs.clear();
        imgs.add(step1Data.img);
        return commonRepository.compressImg(imgs)
                .flatMap(new Func1<List<String>, Observable<String>>() {
                    @Override
                    public Observable<String> call(List<String> strings) {
                        return commonRepository.upload(strings);
                    }
                })
                .flatMap(new Func1<String, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(String s) {
                        // Overwrites the local avatar path with the uploaded value, so the saved
                        // entity carries the upload result.
                        step1Data.img = s;
                        step1Data.pin = LoginSession.getPin();
                        step1Data.name = name.getText().toString().trim();
                        step1Data.idCard = idCard.getText().toString().trim();
                        step1Data.practiceCode = tvBianhao.getText().toString().trim();
                        return certifyRepository.saveCertifyStep1(step1Data);
                    }
                });
    }

    /**
     * Writes a saved entity into the views; the avatar image is shown from the URL that
     * JfsImgUtil.getHttpUrl makes from the stored value.
     */
    private void initData() {
        //头像设置
        avatar.setImageURI(JfsImgUtil.getHttpUrl(step1Data.img));
        //姓名设置
        name.setText(step1Data.name);
        idCard.setText(step1Data.idCard);
        // Any sex other than 1 shows as woman; for example, a sex of 0 checks rb_gender_woman.
        genderRadiogroup.check(step1Data.sex == 1 ? R.id.rb_gender_man : R.id.rb_gender_woman);
        tvHospital.setText(step1Data.hospitalName);
        tvDepartment.setText(step1Data.secondDepartmentName);
        tvZhicheng.setText(step1Data.titleName);
        tvBianhao.setText(step1Data.practiceCode);
    }


    /**
     * Loads the doctor titles and builds the title bottom sheet once, on the first emission. Later
     * emissions are ignored because zhichenBottom is no longer null. The subscription is handed to
     * the activity so it is managed with the activity's lifecycle.
     */
    public void initDocTitle() {
        Subscription subscription = commonRepository.queryDoctorTitleDTO().subscribe(new DefaultErrorHandlerSubscriber<List<DoctorTitleEntity>>() {
            @Override
            public void onErrorCompleted() {
                ToastUtils.show(context, "获取职称信息失败");
            }

            @Override
            public void onNext(List<DoctorTitleEntity> doctorTitleEntities) {
                if (zhichenBottom == null) {
                    zhichenBottom = new BottomSheetDialogFragment();
                    sZhichenChoices.clear();
                    for (DoctorTitleEntity title : doctorTitleEntities) {
                        sZhichenChoices.add(new Choice(title.id, title.name));
                    }
                    zhichenBottom.setInput(new UniversalPickerDialog.Input(0, sZhichenChoices),
                            new BottomSheetDialogFragment.OnSelectListener() {
                                @Override
                                public void onSelect(Object text) {
                                    // The picker input was built from Choice objects, so the
                                    // selected item can be cast back to read its id and content.
                                    Choice c = (Choice) text;
                                    tvZhicheng.setText(c.content);

                                    zhichengIsE = true;
                                    checkBtnable();
                                    step1Data.titleId = c.id;
                                    step1Data.titleName = c.content;
                                }
                            });
                }
            }
        });

        ((BaseForResultActivity) context).managerSubscription(subscription);
    }

    /**
     * Opens department selection and expects two serializable extras. The form updates only when
     * both levels are present, and only the level-2 name is displayed. The tracking event fires on
     * any OK result, even when the extras are missing.
     */
    @OnClick(R.id.certify_step1_hospital_department)
    void chooseDepartment() {
        Intent intent = new Intent(context, DepartmentChooseActivity.class);
        ((BaseForResultActivity) context).startActivityForResult(intent, new BaseForResultActivity.ResultHandler() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    DepartmentHitDTOEntity dpLeve1 = (DepartmentHitDTOEntity) data.getSerializableExtra(
                            "picked_level_1");
                    DepartmentHitDTOEntity dpLeve2 = (DepartmentHitDTOEntity) data.getSerializableExtra(
                            "picked_level_2");
                    if (dpLeve1 != null && dpLeve2 != null) {
                        tvDepartment.setText(dpLeve2.thirdDepartName);
                        departmentIsE = true;
                        checkBtnable();
                        step1Data.firstDepartmentId = dpLeve1.thirdDepartId;
                        step1Data.firstDepartmentName = dpLeve1.thirdDepartName;
                        step1Data.secondDepartmentId = dpLeve2.thirdDepartId;
                        step1Data.secondDepartmentName = dpLeve2.thirdDepartName;
                    }
                    StatisticsEngine.trackSimpleEvent(context, "Qualification_Department");
                }
            }
        });
    }

    /**
     * Does nothing until the titles have loaded, and it also avoids showing the sheet a second
     * time while it is already visible.
     */
    @OnClick(R.id.certify_step1_hospital_zhichen)
    void clickZhichen() {
        if (zhichenBottom != null && !zhichenBottom.isVisible()) {
            zhichenBottom.show(((BaseForResultActivity) context).getFragmentManager(), "zhicheng");
            StatisticsEngine.trackSimpleEvent(context, "Qualification_Title");
        }
    }

    /**
     * Takes the hospital name and id from the result; a missing id is stored as 0, while
     * hospitalIsE is still set true.
     */
    @OnClick(R.id.tv_hospital_name)
    void clickHospital() {
        ((BaseForResultActivity) context).startActivityForResult(
                new Intent(context, SearchHospitalActivity.class), new BaseForResultActivity.ResultHandler() {
                    @Override
                    public void onResult(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK) {
                            tvHospital.setText(data.getStringExtra("name"));

                            step1Data.hospitalId = data.getLongExtra("id", 0);
                            step1Data.hospitalName = data.getStringExtra("name");

                            hospitalIsE = true;
                            checkBtnable();
                            StatisticsEngine.trackSimpleEvent(context, "Qualification_Hospital");
                        }
                    }
                }
        );
    }

    /**
     * Uses the first picked path, converted by JfsImgUtil.getLocalUrl, for both the preview and
     * step1Data.img. That local path is what getStep1O later compresses and uploads.
     */
    @OnClick(R.id.qualify_step1_avatar)
    void clickAvatar() {
        onImgItemClick(new CertifyStep2Panel.MiddleSuccessResultHandler() {
            @Override
            public void onRealResult(List<String> data) {
                String path = JfsImgUtil.getLocalUrl(data.get(0));
                avatar.setImageURI(path);

                avatarIsE = true;
                checkBtnable();

                step1Data.img = path;
                StatisticsEngine.trackSimpleEvent(context, "Qualification_Avatar");
            }
        });
    }

    /**
     * Sets the static Constant.config before launching so that the picker opens with this panel's
     * settings, then passes the "result" path list to the given handler.
     */
    private void onImgItemClick(final CertifyStep2Panel.MiddleSuccessResultHandler successResulthandler) {
        Constant.config = config;
        Intent intent = new Intent(context, ImgSelActivity.class);
        ((BaseForResultActivity) context).startActivityForResult(intent, -1, new BaseForResultActivity.SuccessResultHandler() {
            @Override
            public void onResult(Intent data) {
                List<String> pathList = data.getStringArrayListExtra("result");
                successResulthandler.onRealResult(pathList);
            }
        });
    }

    /**
     * Checks the fields in order and stops at the first failure, showing its toast. The name must
     * have at least 2 characters (the upper limit in the message is not checked). The ID card must
     * produce an empty error string from IdcardUtil. The practice code must have at least 14
     * characters.
     */
    public boolean verify() {
        String name = getName();
        boolean verifyResult;
        if (name.length() < 2) {
            ToastUtils.show(context, "姓名字数需在2~10个汉字以内");
            return verifyResult = false;
        }

        String idCard = getIdCardStr();
        String errorIdCard = "";
        try {
            errorIdCard = IdcardUtil.IDCardValidate(idCard);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(errorIdCard)) {
            ToastUtils.show(context, "请输入正确身份证号");
            return verifyResult = false;
        }

        String zhiye = getZhiYe();
        // Only the lower bound is checked; for example, a 13-character code fails, while an
        // 18-character code passes even though the message says 14 to 17.
        if (zhiye.length() < 14) {
            ToastUtils.show(context, "医师职业证书编号字数为14~17位");
            return verifyResult = false;
        }
        verifyResult = true;
        return verifyResult;
    }
}
