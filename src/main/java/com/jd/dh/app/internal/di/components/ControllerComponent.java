/*
 * Lists every type that a ControllerComponent can fill through Dagger members injection. A caller
 * gets the component from ApplicationComponent.newControllerComponent with a ControllerModule,
 * then calls inject with itself to have its @Inject fields and methods set. Objects bound with
 * @ControllerScope are made once per component instance, so two callers share such an object only
 * when they inject through the same component. Each method returns nothing and fills only the
 * object passed in.
 */
package com.jd.dh.app.internal.di.components;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.MainActivity;
import com.jd.dh.app.NotifyProxyActivity;
import com.jd.dh.app.account.DoctorBindPageActivity;
import com.jd.dh.app.data.DoctorBindInfoManager;
import com.jd.dh.app.data.InquireSelectManager;
import com.jd.dh.app.data.InquiryDataManager;
import com.jd.dh.app.internal.di.ControllerScope;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.login.web.WebViewActivity;
import com.jd.dh.app.net.InquiryOrderRequest;
import com.jd.dh.app.plaster.contractor.PdPlasterAddAcuPointContractor;
import com.jd.dh.app.plaster.viewmodel.PdOpenPlasterActivityViewModel;
import com.jd.dh.app.plaster.viewmodel.PdOpenPlasterViewModel;
import com.jd.dh.app.plaster.viewmodel.PdPlasterListViewModel;
import com.jd.dh.app.plaster.viewmodel.PdReviewPlasterViewModel;
import com.jd.dh.app.push.JDPushReceiver;
import com.jd.dh.app.ui.AdActivity;
import com.jd.dh.app.ui.BaseToolbarActivity;
import com.jd.dh.app.ui.BaseWhiteToolbarActivity;
import com.jd.dh.app.ui.PortalActivity;
import com.jd.dh.app.ui.UploadPictureProxyActivity;
import com.jd.dh.app.ui.appointment.fragment.AppointmentDetailFragment;
import com.jd.dh.app.ui.appointment.fragment.AppointmentHistoryFragment;
import com.jd.dh.app.ui.certify.CertifyAdept;
import com.jd.dh.app.ui.certify.CertifyFailedRepostActivity;
import com.jd.dh.app.ui.certify.CertifyLicense;
import com.jd.dh.app.ui.certify.CertifyOnline;
import com.jd.dh.app.ui.certify.CertifyStep1;
import com.jd.dh.app.ui.certify.CertifyStep2;
import com.jd.dh.app.ui.certify.CertifySuccessPopActivity;
import com.jd.dh.app.ui.certify.DepartmentChooseActivity;
import com.jd.dh.app.ui.certify.DepartmentChooseFragment;
import com.jd.dh.app.ui.certify.SearchHospitalActivity;
import com.jd.dh.app.ui.certify.panel.CertifyAdeptPanel;
import com.jd.dh.app.ui.certify.panel.CertifyLicensePanel;
import com.jd.dh.app.ui.certify.panel.CertifyOnlinePanel;
import com.jd.dh.app.ui.certify.panel.CertifyStep1Panel;
import com.jd.dh.app.ui.certify.panel.CertifyStep2Panel;
import com.jd.dh.app.ui.certify.panel.EditDoctorInfoItemPanel;
import com.jd.dh.app.ui.grab_task.GrabTaskActivity;
import com.jd.dh.app.ui.home.fragment.HomeFragment;
import com.jd.dh.app.ui.inquiry.activity.EditCommonUseActivity;
import com.jd.dh.app.ui.inquiry.activity.ManageReplyGroupsActivity;
import com.jd.dh.app.ui.inquiry.activity.PatientRemarkNewActivity;
import com.jd.dh.app.ui.inquiry.activity.ResponseSpeechActivity;
import com.jd.dh.app.ui.inquiry.activity.WelfareSendingActivity;
import com.jd.dh.app.ui.inquiry.adapter.ChattingMessageAdapter;
import com.jd.dh.app.ui.inquiry.dialog.QuickChangePhoneDiagTimeDialog;
import com.jd.dh.app.ui.inquiry.fragment.ChattingDialogueFragment;
import com.jd.dh.app.ui.inquiry.fragment.ChattingPatientFileFragmentNew;
import com.jd.dh.app.ui.inquiry.fragment.RecentConversationListFragment;
import com.jd.dh.app.ui.login.FindPasswordContractor;
import com.jd.dh.app.ui.login.LoginContractor;
import com.jd.dh.app.ui.login.ModifyPasswordContractor;
import com.jd.dh.app.ui.login.SettingPasswordContractor;
import com.jd.dh.app.ui.message_center.MessageCenterActivity;
import com.jd.dh.app.ui.message_list.MessageListActivity;
import com.jd.dh.app.ui.mine.activity.AvatarEditActivity;
import com.jd.dh.app.ui.mine.activity.BaseQrcodeActivity;
import com.jd.dh.app.ui.mine.activity.GoodAtEditActivity;
import com.jd.dh.app.ui.mine.activity.MyCardActivity;
import com.jd.dh.app.ui.mine.activity.MyQrcodeActivity;
import com.jd.dh.app.ui.mine.activity.NewDocInfoActivity;
import com.jd.dh.app.ui.mine.activity.PatientReinquiryActivity;
import com.jd.dh.app.ui.mine.activity.SetInquriyPriceActivity;
import com.jd.dh.app.ui.mine.activity.WelcomeMessageEditActivity;
import com.jd.dh.app.ui.mine.activity.YzSettingActivity;
import com.jd.dh.app.ui.phone.YzPhoneInquireViewModel;
import com.jd.dh.app.ui.prescription.activity.PrescriptionEditActivity;
import com.jd.dh.app.ui.prescription.activity.RpDetailActivity;
import com.jd.dh.app.ui.prescription.activity.SearchRpActivity;
import com.jd.dh.app.ui.prescription.activity.SearchRxActivity;
import com.jd.dh.app.ui.prescription.fragment.SinglePrescriptionListFragment;
import com.jd.dh.app.ui.prescription.template.MedicineKeyboard;
import com.jd.dh.app.ui.rx.activity.YzMedicalUsageActivity;
import com.jd.dh.app.ui.rx.activity.YzSearchMedicalActivity;
import com.jd.dh.app.ui.rx.fragment.YzSearchRxTemplateFragment;
import com.jd.dh.app.ui.rx.fragment.YzSelectRxHistoryFragment;
import com.jd.dh.app.ui.rx.fragment.YzSelectRxTemplateFragment;
import com.jd.dh.app.ui.rx.viewmodel.YzOpenRxViewModel;
import com.jd.dh.app.ui.rx.viewmodel.YzOrViewModel;
import com.jd.dh.app.ui.rx.viewmodel.YzPatientRxListViewModel;
import com.jd.dh.app.ui.rx.viewmodel.YzReviewRxViewModel;
import com.jd.dh.app.ui.rx.viewmodel.YzRxDetailViewModel;
import com.jd.dh.app.ui.rx.viewmodel.YzSelectPharmacyViewModel;
import com.jd.dh.app.ui.view.YzRxWmItemView;
import com.jd.dh.app.video_inquire.VideoCallActivity;
import jd.cdyjy.inquire.ui.BaseActivityHandleWithReason;
import jd.cdyjy.inquire.ui.BaseInquireListFragment;
import jd.cdyjy.inquire.ui.ChattingPanelQuickReplyFragment;
import jd.cdyjy.inquire.ui.FragmentCompleteInquire;
import jd.cdyjy.inquire.ui.FragmentInquiring;
import jd.cdyjy.inquire.ui.FragmentInquiryHistoryDetail;
import jd.cdyjy.inquire.ui.FragmentWaitingInquire;
import jd.cdyjy.inquire.ui.InquirePageFragment;
import jd.cdyjy.inquire.ui.adapter.InquireBaseRecyclerAdapter2;
import jd.cdyjy.inquire.ui.adapter.InquireListRecyclerAdapter;

import dagger.Subcomponent;

/**
 * The component of one controller (activity, fragment, view model ...): injects the services and
 * repositories of ControllerModule.
 */
@ControllerScope
@Subcomponent(modules = ControllerModule.class)
public interface ControllerComponent {
  void inject(DoctorBindPageActivity bindActivity);

  /**
   * Members injection serves objects whose constructors Dagger does not run: they are built
   * elsewhere and handed in after creation.
   */
  void inject(ChattingMessageAdapter adapter);

  void inject(InquireListRecyclerAdapter adapter);

  void inject(InquireBaseRecyclerAdapter2 adapter);

  /**
   * The overload is chosen by the argument's static type. A subclass with no method of its own
   * that passes itself gets the overload of its nearest listed supertype, and that fills only the
   * members that supertype and its own supertypes declare.
   */
  void inject(MainActivity mainActivity);

  void inject(BaseWhiteToolbarActivity activity);

  void inject(BaseToolbarActivity activity);

  void inject(DepartmentChooseActivity activity);

  void inject(SearchHospitalActivity activity);

  /**
   * Each listed type needs its own method, because Dagger generates one injector per parameter
   * type.
   */
  void inject(CertifyStep1 activity);

  void inject(CertifyStep2 activity);

  void inject(CertifyAdept activity);

  void inject(CertifyLicense activity);

  void inject(CertifyOnline activity);

  void inject(CertifySuccessPopActivity activity);

  void inject(CertifyFailedRepostActivity activity);

  void inject(PrescriptionEditActivity activity);

  void inject(RpDetailActivity activity);

  void inject(SearchRpActivity activity);

  void inject(SearchRxActivity activity);

  void inject(GoodAtEditActivity activity);

  void inject(WelcomeMessageEditActivity activity);

  void inject(SetInquriyPriceActivity activity);

  void inject(MyQrcodeActivity activity);

  void inject(NewDocInfoActivity activity);

  void inject(AvatarEditActivity activity);

  void inject(BaseQrcodeActivity activity);

  void inject(PatientReinquiryActivity activity);

  void inject(MyCardActivity activity);

  void inject(BaseActivityHandleWithReason activity);

  void inject(WebViewActivity activity);

  void inject(PortalActivity activity);

  void inject(AdActivity activity);

  /**
   * Types that are not screens inject the same way; whichever component they are handed decides
   * which scoped instances they receive.
   */
  void inject(CertifyStep1Panel certifyStep1Panel);

  void inject(CertifyStep2Panel certifyStep2Panel);

  void inject(CertifyLicensePanel certifyLicensePanel);

  void inject(CertifyOnlinePanel certifyOnlinePanel);

  void inject(CertifyAdeptPanel certifyOnlinePanel);

  void inject(EditDoctorInfoItemPanel editDoctorInfoItemPanel);

  /**
   * A request or data manager injected through the component of the screen that made it shares
   * that screen's scoped objects; a new component gives fresh ones.
   */
  void inject(InquiryOrderRequest request);

  void inject(WelfareSendingActivity activity);

  void inject(HomeFragment fragment);

  void inject(RecentConversationListFragment fragment);

  void inject(SinglePrescriptionListFragment fragment);

  /**
   * When several listed types are related, Java picks the most specific overload that fits the
   * argument, so each listed type gets its own injector.
   */
  void inject(FragmentWaitingInquire fragment);

  void inject(FragmentInquiring fragment);

  void inject(FragmentCompleteInquire fragment);

  void inject(BaseInquireListFragment fragment);

  void inject(FragmentInquiryHistoryDetail fragment);

  void inject(InquirePageFragment fragment);

  void inject(ChattingPanelQuickReplyFragment fragment);

  void inject(ChattingDialogueFragment fragment);

  void inject(DepartmentChooseFragment fragment);

  void inject(EditCommonUseActivity activity);

  void inject(ResponseSpeechActivity activity);

  void inject(ManageReplyGroupsActivity activity);

  void inject(InquiryDataManager dataManager);

  void inject(DoctorBindInfoManager bindInfoManager);

  void inject(UploadPictureProxyActivity activity);

  void inject(MessageCenterActivity messageCenterActivity);

  void inject(MessageListActivity messageListActivity);

  void inject(NotifyProxyActivity activity);

  void inject(InquireSelectManager inquireSelectManager);

  void inject(YzReviewRxViewModel viewModel);

  void inject(YzSelectPharmacyViewModel viewModel);

  void inject(YzOrViewModel viewModel);

  void inject(YzOpenRxViewModel viewModel);

  void inject(YzRxDetailViewModel viewModel);

  void inject(YzPatientRxListViewModel viewModel);

  void inject(MedicineKeyboard kb);

  void inject(YzSelectRxTemplateFragment yzSelectRxTemplateFragment);

  void inject(YzSearchRxTemplateFragment yzSearchRxTemplateFragment);

  void inject(YzSelectRxHistoryFragment yzSelectRxHistoryFragment);

  /**
   * Nested types such as this Presenter are named through their outer type, and their injectors
   * are generated like any other.
   */
  void inject(LoginContractor.Presenter presenter);

  void inject(ModifyPasswordContractor.Presenter presenter);

  void inject(YzPhoneInquireViewModel yzPhoneInquireViewModel);

  void inject(FindPasswordContractor.Presenter presenter);

  void inject(SettingPasswordContractor.Presenter presenter);

  void inject(QuickChangePhoneDiagTimeDialog dialog);

  void inject(YzSearchMedicalActivity activity);

  void inject(YzMedicalUsageActivity activity);

  void inject(YzRxWmItemView itemView);

  void inject(VideoCallActivity activity);

  void inject(ChattingPatientFileFragmentNew chattingPatientFileFragmentNew);

  void inject(PatientRemarkNewActivity patientRemarkNewActivity);

  /**
   * Even a receiver passes itself here, and it needs a ControllerComponent to call it on, made
   * through ApplicationComponent like every other.
   */
  void inject(JDPushReceiver receiver);

  /**
   * The application object injects through this subcomponent as well, so its controller-scoped
   * objects are those of the component it uses, apart from any screen's own component.
   */
  void inject(DoctorHelperApplication application);

  /**
   * Parameter names play no part in injection; only the parameter type selects the generated
   * injector.
   */
  void inject(YzSettingActivity application);

  void inject(PdPlasterListViewModel application);

  void inject(PdPlasterAddAcuPointContractor.Presenter application);

  void inject(PdOpenPlasterViewModel application);

  void inject(PdOpenPlasterActivityViewModel application);

  void inject(PdReviewPlasterViewModel viewModel);

  void inject(AppointmentHistoryFragment appointmentHistoryFragment);

  void inject(AppointmentDetailFragment appointmentDetailFragment);

  /**
   * A new type needs a method here with its exact type. Without one, passing it either fails to
   * compile or silently uses a supertype's overload and leaves its own fields unset.
   */
  void inject(GrabTaskActivity activity);
}
