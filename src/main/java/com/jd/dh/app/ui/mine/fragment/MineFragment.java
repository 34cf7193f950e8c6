/*
 * Builds the doctor's "mine" page: ButterKnife binds the header views and menu rows, click
 * handlers route each row to a screen through Navigater and log most of them with
 * StatisticsEngine, and the repositories are injected in onCreate. Each time the page becomes
 * visible, onVisiable starts three requests (certification status, doctor profile and extended
 * info), and their subscriptions are handed to managerSubscription. The certification callback
 * stores mQualificationStatus and the shared state in DocStateHelper, then switches between the
 * doctor header and the not-a-doctor view. The profile callback caches the profile in
 * Contants.docInfo and DoctorInfoManager and redraws the name, avatar and badges. The income and
 * bank-card clicks read the cached profile, and bank-card also reads mQualificationStatus, so what
 * they do depends on which replies have arrived.
 */
package com.jd.dh.app.ui.mine.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.Base.ErrrorCodeHelper;
import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.DocRepository;
import com.jd.dh.app.api.certify.DocSaveExtendInfo;
import com.jd.dh.app.api.home.DocState;
import com.jd.dh.app.api.home.DocStateHelper;
import com.jd.dh.app.api.home.HomeDoctorAuditInfo;
import com.jd.dh.app.api.mine.DocInfoEntity;
import com.jd.dh.app.config.Contants;
import com.jd.dh.app.data.DoctorInfoManager;
import com.jd.dh.app.doctorCertify.DoctorCertifyImp;
import com.jd.dh.app.doctorCertify.DoctorCertifyInterface;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.ui.BaseToolbarFragment;
import com.jd.dh.app.ui.login.LoginSession;
import com.jd.dh.app.ui.view.DocStateCustomRelativeLayout;
import com.jd.dh.app.utils.JfsImgUtil;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.app.widgets.CenterTitleToolbar;
import com.jd.dh.app.widgets.GlideRoundTransform;
import com.jd.dh.app.widgets.dialog.JDAlertDialog;
import com.jd.dh.statistics.StatisticsEngine;
import com.jd.yz.R;

import javax.inject.Inject;

import jd.cdyjy.jimcore.core.utils.DateTimeUtils;

import rx.Subscription;

public class MineFragment extends BaseToolbarFragment implements DoctorCertifyInterface {

  @BindView(R.id.mine_is_doc_view)
  View isDocView;

  @BindView(R.id.mine_doc_avatar)
  ImageView avatar;

  @BindView(R.id.mine_doc_name)
  TextView nameWithTitle;

  @BindView(R.id.mine_doc_cerity1_ic)
  View cerity1View;

  @BindView(R.id.mine_doc_cerity2_ic)
  View cerity2View;

  @BindView(R.id.mine_item_docinfo)
  View docinfoView;

  @BindView(R.id.mine_doc_goodat)
  TextView goodatTv;

  @BindView(R.id.mine_doc_state_tips)
  DocStateCustomRelativeLayout docStateTips;

  @BindView(R.id.mine_not_doc_view)
  View notDocView;

  @BindView(R.id.mine_scroll_container)
  LinearLayout scrollContainer;

  @Nullable
  @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                     @Nullable Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_mine, container, false);
    // Binding here, before onActivityCreated, is what makes scrollContainer and the other
    // annotated fields usable in the later callbacks.
    ButterKnife.bind(this, v);
    return v;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    decideWhenToshowTitle(view);
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Setting even an empty listener makes the container clickable, so taps on its blank areas are
    // consumed by it.
    scrollContainer.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {

      }
    });
  }

  @OnClick(R.id.mine_item_contact_staff) public void onContactStaffClick() {
    Navigater.gotoDongdong(getActivity());
    StatisticsEngine.trackSimpleEvent(getActivity(), "HomePage_Doctor_Assistent");
  }

  @OnClick(R.id.mine_item_docinfo) public void onDocInfoClick() {
    Navigater.gotoMineDocInfoActivity(getActivity());
  }

  @OnClick(R.id.mine_item_price) public void onPriceClick() {
    Navigater.gotoMedicalService(getActivity());
  }

  @OnClick(R.id.mine_doc_goodat) public void onGoodAtClick() {
    Navigater.gotoMineGoodAtEditActivity(getActivity());
    StatisticsEngine.trackSimpleEvent(getActivity(), "Mine_introduction_adept");
  }

  @OnClick(R.id.mine_doc_avatar) public void onAvatar() {
    Navigater.gotoMineAvatarEditActivity(getActivity());
    StatisticsEngine.trackSimpleEvent(getActivity(), "Mine_Avatar_Click");
  }

  @OnClick(R.id.mine_doc_name) public void onName() {
    Navigater.gotoMineDocInfoActivity(getActivity());
  }

  @OnClick(R.id.mine_item_settings) public void onSettings() {
    Navigater.gotoSettingsActivity(getActivity());
    StatisticsEngine.trackSimpleEvent(getActivity(), "Mine_Setting");
  }

  @OnClick(R.id.mine_item_myqrcode) public void onMyQrcodeClick() {
    Navigater.gotoMyQrcodeActivity(getActivity());
    StatisticsEngine.trackSimpleEvent(getActivity(), "Mine_My_Card");
  }

  @OnClick(R.id.mine_patient_reinquiry) public void onPatientReinquiry() {
    Navigater.gotoPatientReinquiryActivity(getActivity());
    StatisticsEngine.trackSimpleEvent(getActivity(), "Mine_Patient_Reinquiry");
  }

  @OnClick(R.id.mine_item_myincome) public void onMyIncomeClick() {
    // A cached profile with a non-empty partnerCode shows a dialog that refers income and bank
    // questions to the doctor's association instead of opening the income screen. A missing
    // profile, as before getDoctorInfo returns, counts as no partner code. The click is tracked in
    // both cases.
    if (Contants.docInfo != null && !TextUtils.isEmpty(Contants.docInfo.partnerCode)) {
      new JDAlertDialog.Builder(getActivity())
              .setMessage("收入及银行相关信息，请联系所属协会咨询。")
              .setCancelable(false)
              .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
              }).create().show();
    } else {
      Navigater.gotoMyIncomeActivity(getActivity());
    }
    StatisticsEngine.trackSimpleEvent(getActivity(), "Mine_MineIncome");
  }

  @OnClick(R.id.mine_item_my_prescription_manage) public void onMyPrescriptionManage() {
    Navigater.previewPrescriptionForResult(getActivity(), null, 2, "medicationManage");
  }

  @OnClick(R.id.mine_item_jd_answer) public void onJdAnswer() {
    Navigater.gotoJdAnswer(getActivity());
    StatisticsEngine.trackSimpleEvent(getActivity(), "Mine_JD_Answer");
  }

  @OnClick(R.id.mine_item_jd_learn) public void onJdLearn() {
    Navigater.gotoJdLearn(getActivity());
    StatisticsEngine.trackSimpleEvent(getActivity(), "Mine_JD_College");
  }

  @OnClick(R.id.mine_item_comment) public void onComment() {
    Navigater.gotoPatientsEvaluationActivity(getActivity());
    StatisticsEngine.trackSimpleEvent(getActivity(), "Mine_Comment");
  }

  @OnClick(R.id.mine_item_bank_card) public void onBankCard() {
    // This is the inverse of the income check. Without a partnerCode, a qualification status of 5
    // opens the plain bank-card screen and is tracked. Any other status opens
    // gotoMyBankCardWithHead without tracking, including -1 for never certified and the default 0
    // before the certification reply arrives.
    if (Contants.docInfo == null || TextUtils.isEmpty(Contants.docInfo.partnerCode)) {
      if (mQualificationStatus == 5) {
        Navigater.gotoMyBankCard(getActivity());
        StatisticsEngine.trackSimpleEvent(getActivity(), "Mine_My_Bank_Card");
      } else {
        Navigater.gotoMyBankCardWithHead(getActivity());
      }
    } else {
      new JDAlertDialog.Builder(getActivity())
              .setMessage("收入及银行相关信息，请联系所属协会咨询。")
              .setCancelable(false)
              .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
              }).create().show();
    }
  }

  @OnClick(R.id.mine_to_certify)
  public void onGotoCertify() {
    Navigater.goToQualifyCertH5(getActivity());
  }

  @Override
  protected CenterTitleToolbar getToolbar() {
    return null;
  }

  @Override
  protected int toolbarTitleRes() {
    return R.string.picker_null;
  }

  private void refreshMineData(DocInfoEntity docInfo) {
    // A null profile, which the error path passes, leaves every header view as it was.
    if (docInfo != null) {
      // avatar
      Glide.with(this).load(JfsImgUtil.getHttpUrl(docInfo.img))
              .transform(new GlideRoundTransform(getActivity(), 50)).into(avatar);
      // name and title
      StringBuilder sb = new StringBuilder();
      // The name is wrapped in bold tags and followed by a space and the title, if present, then
      // parsed with Html.fromHtml. For example, name A and title B give a bold "A" followed by "
      // B", and an empty title leaves just the bold name and a trailing space.
      sb.append("<b>").append(docInfo.name).append("</b> ");
      sb.append(TextUtils.isEmpty(docInfo.titleName) ? "" : docInfo.titleName);
      nameWithTitle.setText(Html.fromHtml(sb.toString()));
      // cerity
      int state = DocStateHelper.getState();
      // Both badge checks rely on the ordering of DocState indexes. States from DONE_NOT_NOT
      // through DONE_FAILED_FAILED show the first badge and the doctor-info row, and states from
      // DONE_DONE_NOT through DONE_DONE_FAILED show the second badge. The state comes from
      // DocStateHelper, so it is whatever the certification callback last stored, not something
      // carried in this profile.
      if (state >= DocState.DONE_NOT_NOT.index && state <= DocState.DONE_FAILED_FAILED.index) {
        cerity1View.setVisibility(View.VISIBLE);
        docinfoView.setVisibility(View.VISIBLE);
      } else {
        cerity1View.setVisibility(View.GONE);
        docinfoView.setVisibility(View.GONE);
      }

      if (state >= DocState.DONE_DONE_NOT.index && state <= DocState.DONE_DONE_FAILED.index) {
        cerity2View.setVisibility(View.VISIBLE);
      } else {
        cerity2View.setVisibility(View.GONE);
      }
    }
  }

  public void onLoginClick(View view) {
    Navigater.gotoLoginCanBack(getActivity());
  }

  public void onExitClick(View view) {
  }

  private void decideWhenToshowTitle(View root) {
  }

  @Override protected boolean isNeedTrackWithHidden() {
    return true;
  }

  /**
   * The three requests are started together, and nothing orders their callbacks, so
   * refreshMineData may read the state stored by an earlier certification reply.
   */
  @Override protected void onVisiable() {
    getDoctorCertify();
    getDoctorInfo();
    getDoctorEditInfoState();
  }

  private void getDoctorEditInfoState() {
    Subscription exsubscription = docRepository.getExtendInfo(LoginSession.getPin())
            .subscribe(new DefaultErrorHandlerSubscriber<DocSaveExtendInfo>() {
              // On error goodatTv keeps its current text.
              @Override public void onErrorCompleted() {

              }

              @Override public void onNext(DocSaveExtendInfo docSaveExtendInfo) {
                if (docSaveExtendInfo != null
                        && docSaveExtendInfo.diagPrice != null && !TextUtils.isEmpty(docSaveExtendInfo.diagPrice.toString())) {
                }
                // If the reply is null or adept is empty, the prompt inviting the doctor to fill
                // in expertise and introduction is shown. Otherwise the label, adept and
                // introduction are joined with a space.
                if (docSaveExtendInfo != null && !TextUtils.isEmpty(docSaveExtendInfo.adept)) {
                  goodatTv.setText("擅长与简介：" + docSaveExtendInfo.adept + " " + docSaveExtendInfo.introduction);
                } else {
                  goodatTv.setText("填写擅长与简介，让患者更好地了解你");
                }
              }
            });
    managerSubscription(exsubscription);
  }

  private void getDoctorInfo() {
    Subscription subscription = docRepository.queryDoctorInfo()
            .subscribe(new DefaultErrorHandlerSubscriber<DocInfoEntity>() {
              // Passing null makes refreshMineData do nothing, so the header keeps its previous
              // content.
              @Override public void onErrorCompleted() {
                refreshMineData(null);
              }

              @Override public void onNext(DocInfoEntity docInfo) {
                if (docInfo != null) {
                  // practiceTimeStr is filled only for a positive timestamp; zero or a negative
                  // value leaves the field as received.
                  if (docInfo.practiceTimeLong > 0) {
                    docInfo.practiceTimeStr = DateTimeUtils.formatData(docInfo.practiceTimeLong);
                  }
                  // The static Contants.docInfo is the copy that the income and bank-card clicks
                  // read; DoctorInfoManager stores it under the login pin.
                  Contants.docInfo = docInfo;
                  DoctorInfoManager.getInstance().setDoctorInfo(getContext(), LoginSession.getPin(), docInfo);
                }
                refreshMineData(docInfo);
              }
            });
    managerSubscription(subscription);
  }

  private void initDocState() {
    // The banner is redrawn from the stored state, so this must run after
    // DocStateHelper.updateState, as it does in both callers.
    docStateTips.updateViewFromLocal(true);
  }

  /**
   * true shows the doctor header and hides the not-a-doctor view, and false does the reverse, so
   * exactly one of the two is visible after each call.
   */
  private void showOrnotHeader(boolean bool) {
    if (bool) {
      notDocView.setVisibility(View.GONE);
      isDocView.setVisibility(View.VISIBLE);
    } else {
      notDocView.setVisibility(View.VISIBLE);
      isDocView.setVisibility(View.GONE);
    }
  }

  /**
   * It is 0 until a certification reply arrives, then -1 when the doctor never applied or the
   * operation is unsupported, and otherwise the audit's qualificationStatus. Only onBankCard reads
   * it, comparing it with 5.
   */
  private int mQualificationStatus;
  @Inject CertifyRepository certifyRepository;
  @Inject DocRepository docRepository;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injecting in onCreate gives both repositories values before onVisiable can start any
    // request.
    DoctorHelperApplication.getApplicationComponent()
            .newControllerComponent(new ControllerModule())
            .inject(this);
  }

  @Override
  public void getDoctorCertify() {
    // This fragment is passed as the DoctorCertifyInterface whose handle methods below receive the
    // result.
    Subscription doctorCertifySubscription = DoctorCertifyImp.getDoctorCertify(certifyRepository,
            getActivity(), this);
    managerSubscription(doctorCertifySubscription);
  }

  @Override
  public void handleDoctorCertifySuccess(HomeDoctorAuditInfo homeDoctorAuditInfo, Context context) {
    // A null audit means the doctor never applied: the state is reset to NOT_NOT_NOT and the
    // not-a-doctor view is shown, without redrawing the state banner.
    if (homeDoctorAuditInfo == null) {
      //用户从未认证
      mQualificationStatus = -1;
      DocStateHelper.updateState(DocState.NOT_NOT_NOT.index);

      showOrnotHeader(false);
    } else {
      mQualificationStatus = homeDoctorAuditInfo.qualificationStatus.shortValue();

      DocState docState = DocStateHelper.convertState(homeDoctorAuditInfo);
      DocStateHelper.updateState(docState.index);

      // The state is read back after updateState instead of being taken from docState, so the
      // checks below match what DocStateHelper holds.
      int stateIndex = DocStateHelper.getState();

      initDocState();

      // Any state at or past ING_NOT_NOT in index order counts as certification started and shows
      // the doctor header.
      if (stateIndex >= DocState.ING_NOT_NOT.index) {
        showOrnotHeader(true);
      } else {
        showOrnotHeader(false);
      }

      // Only the fully completed state hides the state banner.
      if (stateIndex == DocState.DONE_DONE_DONE.index) {
        docStateTips.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void handleDoctorCertifyError(String errorCode, Context context) {
    // Only two codes are handled. UNSUPPORT_OPERATION is treated like a doctor who never applied.
    // LOGIN_INFORMATION_EXPIRED shows a toast saying the login has expired and opens login with
    // the back stack cleared. Any other code is ignored.
    switch (ErrrorCodeHelper.convertCodeEnum(errorCode)) {
      case UNSUPPORT_OPERATION:
        mQualificationStatus = -1;
        DocStateHelper.updateState(DocState.NOT_NOT_NOT.index);

        initDocState();
        showOrnotHeader(false);
        break;
      case LOGIN_INFORMATION_EXPIRED:
        ToastUtils.show(getActivity(), "登录信息过期，请重新登录。");
        Navigater.gotoLoginWithClearStack(getActivity());
        break;
    }
  }
}
