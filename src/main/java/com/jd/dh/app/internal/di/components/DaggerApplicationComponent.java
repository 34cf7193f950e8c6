/*
 * Wires the app's activities, fragments, view models, presenters, adapters and managers to shared
 * network repositories using Dagger. The outer component keeps no state: each
 * newControllerComponent call builds a fresh ControllerComponentImpl around the given
 * ControllerModule. Its constructor creates one memoized OkHttpClient provider, one memoized
 * provider per service built on that client, and a provider per repository built on its service.
 * It then creates one members injector per target type, holding the repository providers that type
 * needs. Each inject overload passes its argument to the matching injector, or to Dagger's no-op
 * injector for types that receive nothing.
 */
package com.jd.dh.app.internal.di.components;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.DoctorHelperApplication_MembersInjector;
import com.jd.dh.app.MainActivity;
import com.jd.dh.app.MainActivity_MembersInjector;
import com.jd.dh.app.NotifyProxyActivity;
import com.jd.dh.app.account.DoctorBindPageActivity;
import com.jd.dh.app.account.DoctorBindPageActivity_MembersInjector;
import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.CertifyService;
import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.CommonService;
import com.jd.dh.app.api.DocRepository;
import com.jd.dh.app.api.DocService;
import com.jd.dh.app.api.InquireRepository;
import com.jd.dh.app.api.InquireService;
import com.jd.dh.app.api.MessageRepository;
import com.jd.dh.app.api.MessageService;
import com.jd.dh.app.api.OpenRpRepository;
import com.jd.dh.app.api.OpenRpService;
import com.jd.dh.app.api.RxRepository;
import com.jd.dh.app.api.RxService;
import com.jd.dh.app.api.plaster.PdPlasterRepository;
import com.jd.dh.app.api.plaster.PdPlasterService;
import com.jd.dh.app.api.template.RxTemplateRepository;
import com.jd.dh.app.api.template.RxTemplateService;
import com.jd.dh.app.api.yz.YZCommonRepository;
import com.jd.dh.app.api.yz.YZCommonService;
import com.jd.dh.app.api.yz.diag.YZDiagRepository;
import com.jd.dh.app.api.yz.diag.YZDiagService;
import com.jd.dh.app.api.yz.doctor.YZDoctorRepository;
import com.jd.dh.app.api.yz.doctor.YZDoctorService;
import com.jd.dh.app.api.yz.grabbing.PdGrabOrderRepository;
import com.jd.dh.app.api.yz.grabbing.PdGrabOrderService;
import com.jd.dh.app.api.yz.inquire.YZInquireRepository;
import com.jd.dh.app.api.yz.inquire.YZInquireService;
import com.jd.dh.app.api.yz.rx.YZOpenRxRepository;
import com.jd.dh.app.api.yz.rx.YZOpenRxService;
import com.jd.dh.app.api.yz.template.YzRxTemplateRepository;
import com.jd.dh.app.api.yz.template.YzRxTemplateService;
import com.jd.dh.app.data.DoctorBindInfoManager;
import com.jd.dh.app.data.DoctorBindInfoManager_MembersInjector;
import com.jd.dh.app.data.InquireSelectManager;
import com.jd.dh.app.data.InquireSelectManager_MembersInjector;
import com.jd.dh.app.data.InquiryDataManager;
import com.jd.dh.app.data.InquiryDataManager_MembersInjector;
import com.jd.dh.app.internal.di.modules.AppModule;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.internal.di.modules.ControllerModule_ProvideAppointmentRepositoryFactory;
import com.jd.dh.app.internal.di.modules.ControllerModule_ProvideCertifyRepositoryFactory;
import com.jd.dh.app.internal.di.modules.ControllerModule_ProvideCertifyServiceFactory;
import com.jd.dh.app.internal.di.modules.ControllerModule_ProvideCommonRepositoryFactory;
import com.jd.dh.app.internal.di.modules.ControllerModule_ProvideCommonServiceFactory;
import com.jd.dh.app.internal.di.modules.ControllerModule_ProvideDocRepositoryFactory;
import com.jd.dh.app.internal.di.modules.ControllerModule_ProvideDocServiceFactory;
import com.jd.dh.app.internal.di.modules.ControllerModule_ProvideIAppointmentServiceFactory;
import com.jd.dh.app.internal.di.modules.ControllerModule_ProvideInquireRepositoryFactory;
import com.jd.dh.app.internal.di.modules.ControllerModule_ProvideInquireServiceFactory;
import com.jd.dh.app.internal.di.modules.ControllerModule_ProvideLoginRepositoryFactory;
import com.jd.dh.app.internal.di.modules.ControllerModule_ProvideLoginServiceFactory;
import com.jd.dh.app.internal.di.modules.ControllerModule_ProvideMessageRepositoryFactory;
import com.jd.dh.app.internal.di.modules.ControllerModule_ProvideMessageServiceFactory;
import com.jd.dh.app.internal.di.modules.ControllerModule_ProvideOkHttpClientFactory;
import com.jd.dh.app.internal.di.modules.ControllerModule_ProvideOpenRpRepositoryFactory;
import com.jd.dh.app.internal.di.modules.ControllerModule_ProvideOpenRpServiceFactory;
import com.jd.dh.app.internal.di.modules.ControllerModule_ProvidePdGrabOrderRepositoryFactory;
import com.jd.dh.app.internal.di.modules.ControllerModule_ProvidePdGrabOrderServiceFactory;
import com.jd.dh.app.internal.di.modules.ControllerModule_ProvidePdPlasterRepositoryFactory;
import com.jd.dh.app.internal.di.modules.ControllerModule_ProvidePdPlasterServiceFactory;
import com.jd.dh.app.internal.di.modules.ControllerModule_ProvideRxRepositoryFactory;
import com.jd.dh.app.internal.di.modules.ControllerModule_ProvideRxServiceFactory;
import com.jd.dh.app.internal.di.modules.ControllerModule_ProvideRxTemplateRepositoryFactory;
import com.jd.dh.app.internal.di.modules.ControllerModule_ProvideRxTemplateServiceFactory;
import com.jd.dh.app.internal.di.modules.ControllerModule_ProvideYZCommonRepositoryFactory;
import com.jd.dh.app.internal.di.modules.ControllerModule_ProvideYZCommonServiceFactory;
import com.jd.dh.app.internal.di.modules.ControllerModule_ProvideYZDiagRepositoryFactory;
import com.jd.dh.app.internal.di.modules.ControllerModule_ProvideYZDiagServiceFactory;
import com.jd.dh.app.internal.di.modules.ControllerModule_ProvideYZDoctorRepositoryFactory;
import com.jd.dh.app.internal.di.modules.ControllerModule_ProvideYZDoctorServiceFactory;
import com.jd.dh.app.internal.di.modules.ControllerModule_ProvideYZInquireRepositoryFactory;
import com.jd.dh.app.internal.di.modules.ControllerModule_ProvideYZInquireServiceFactory;
import com.jd.dh.app.internal.di.modules.ControllerModule_ProvideYZOpenRxRepositoryFactory;
import com.jd.dh.app.internal.di.modules.ControllerModule_ProvideYZOpenRxServiceFactory;
import com.jd.dh.app.internal.di.modules.ControllerModule_ProvideYzRxTemplateRepositoryFactory;
import com.jd.dh.app.internal.di.modules.ControllerModule_ProvideYzRxTemplateServiceFactory;
import com.jd.dh.app.login.web.WebViewActivity;
import com.jd.dh.app.login.web.WebViewActivity_MembersInjector;
import com.jd.dh.app.net.InquiryOrderRequest;
import com.jd.dh.app.net.InquiryOrderRequest_MembersInjector;
import com.jd.dh.app.plaster.contractor.PdPlasterAddAcuPointContractor;
import com.jd.dh.app.plaster.contractor.PdPlasterAddAcuPointContractor_Presenter_MembersInjector;
import com.jd.dh.app.plaster.viewmodel.PdOpenPlasterActivityViewModel;
import com.jd.dh.app.plaster.viewmodel.PdOpenPlasterActivityViewModel_MembersInjector;
import com.jd.dh.app.plaster.viewmodel.PdOpenPlasterViewModel;
import com.jd.dh.app.plaster.viewmodel.PdOpenPlasterViewModel_MembersInjector;
import com.jd.dh.app.plaster.viewmodel.PdPlasterListViewModel;
import com.jd.dh.app.plaster.viewmodel.PdPlasterListViewModel_MembersInjector;
import com.jd.dh.app.plaster.viewmodel.PdReviewPlasterViewModel;
import com.jd.dh.app.plaster.viewmodel.PdReviewPlasterViewModel_MembersInjector;
import com.jd.dh.app.push.JDPushReceiver;
import com.jd.dh.app.push.JDPushReceiver_MembersInjector;
import com.jd.dh.app.ui.AdActivity;
import com.jd.dh.app.ui.AdActivity_MembersInjector;
import com.jd.dh.app.ui.BaseToolbarActivity;
import com.jd.dh.app.ui.BaseWhiteToolbarActivity;
import com.jd.dh.app.ui.PortalActivity;
import com.jd.dh.app.ui.UploadPictureProxyActivity;
import com.jd.dh.app.ui.appointment.fragment.AppointmentDetailFragment;
import com.jd.dh.app.ui.appointment.fragment.AppointmentHistoryFragment;
import com.jd.dh.app.ui.appointment.service.AppointmentRepository;
import com.jd.dh.app.ui.appointment.service.IAppointmentService;
import com.jd.dh.app.ui.certify.CertifyAdept;
import com.jd.dh.app.ui.certify.CertifyAdept_MembersInjector;
import com.jd.dh.app.ui.certify.CertifyFailedRepostActivity;
import com.jd.dh.app.ui.certify.CertifyFailedRepostActivity_MembersInjector;
import com.jd.dh.app.ui.certify.CertifyLicense;
import com.jd.dh.app.ui.certify.CertifyLicense_MembersInjector;
import com.jd.dh.app.ui.certify.CertifyOnline;
import com.jd.dh.app.ui.certify.CertifyOnline_MembersInjector;
import com.jd.dh.app.ui.certify.CertifyStep1;
import com.jd.dh.app.ui.certify.CertifyStep1_MembersInjector;
import com.jd.dh.app.ui.certify.CertifyStep2;
import com.jd.dh.app.ui.certify.CertifyStep2_MembersInjector;
import com.jd.dh.app.ui.certify.CertifySuccessPopActivity;
import com.jd.dh.app.ui.certify.CertifySuccessPopActivity_MembersInjector;
import com.jd.dh.app.ui.certify.DepartmentChooseActivity;
import com.jd.dh.app.ui.certify.DepartmentChooseActivity_MembersInjector;
import com.jd.dh.app.ui.certify.DepartmentChooseFragment;
import com.jd.dh.app.ui.certify.DepartmentChooseFragment_MembersInjector;
import com.jd.dh.app.ui.certify.SearchHospitalActivity;
import com.jd.dh.app.ui.certify.SearchHospitalActivity_MembersInjector;
import com.jd.dh.app.ui.certify.panel.CertifyAdeptPanel;
import com.jd.dh.app.ui.certify.panel.CertifyAdeptPanel_MembersInjector;
import com.jd.dh.app.ui.certify.panel.CertifyLicensePanel;
import com.jd.dh.app.ui.certify.panel.CertifyLicensePanel_MembersInjector;
import com.jd.dh.app.ui.certify.panel.CertifyOnlinePanel;
import com.jd.dh.app.ui.certify.panel.CertifyOnlinePanel_MembersInjector;
import com.jd.dh.app.ui.certify.panel.CertifyStep1Panel;
import com.jd.dh.app.ui.certify.panel.CertifyStep1Panel_MembersInjector;
import com.jd.dh.app.ui.certify.panel.CertifyStep2Panel;
import com.jd.dh.app.ui.certify.panel.CertifyStep2Panel_MembersInjector;
import com.jd.dh.app.ui.certify.panel.EditDoctorInfoItemPanel;
import com.jd.dh.app.ui.certify.panel.EditDoctorInfoItemPanel_MembersInjector;
import com.jd.dh.app.ui.grab_task.GrabTaskActivity;
import com.jd.dh.app.ui.grab_task.GrabTaskActivity_MembersInjector;
import com.jd.dh.app.ui.home.fragment.HomeFragment;
import com.jd.dh.app.ui.inquiry.activity.EditCommonUseActivity;
import com.jd.dh.app.ui.inquiry.activity.ManageReplyGroupsActivity;
import com.jd.dh.app.ui.inquiry.activity.ManageReplyGroupsActivity_MembersInjector;
import com.jd.dh.app.ui.inquiry.activity.PatientRemarkNewActivity;
import com.jd.dh.app.ui.inquiry.activity.PatientRemarkNewActivity_MembersInjector;
import com.jd.dh.app.ui.inquiry.activity.ResponseSpeechActivity;
import com.jd.dh.app.ui.inquiry.activity.ResponseSpeechActivity_MembersInjector;
import com.jd.dh.app.ui.inquiry.activity.WelfareSendingActivity;
import com.jd.dh.app.ui.inquiry.activity.WelfareSendingActivity_MembersInjector;
import com.jd.dh.app.ui.inquiry.adapter.ChattingMessageAdapter;
import com.jd.dh.app.ui.inquiry.dialog.QuickChangePhoneDiagTimeDialog;
import com.jd.dh.app.ui.inquiry.fragment.ChattingDialogueFragment;
import com.jd.dh.app.ui.inquiry.fragment.ChattingDialogueFragment_MembersInjector;
import com.jd.dh.app.ui.inquiry.fragment.ChattingPatientFileFragmentNew;
import com.jd.dh.app.ui.inquiry.fragment.ChattingPatientFileFragmentNew_MembersInjector;
import com.jd.dh.app.ui.inquiry.fragment.RecentConversationListFragment;
import com.jd.dh.app.ui.login.FindPasswordContractor;
import com.jd.dh.app.ui.login.FindPasswordContractor_Presenter_MembersInjector;
import com.jd.dh.app.ui.login.LoginContractor;
import com.jd.dh.app.ui.login.LoginContractor_Presenter_MembersInjector;
import com.jd.dh.app.ui.login.ModifyPasswordContractor;
import com.jd.dh.app.ui.login.ModifyPasswordContractor_Presenter_MembersInjector;
import com.jd.dh.app.ui.login.SettingPasswordContractor;
import com.jd.dh.app.ui.login.SettingPasswordContractor_Presenter_MembersInjector;
import com.jd.dh.app.ui.login.api.LoginRepository;
import com.jd.dh.app.ui.login.api.LoginService;
import com.jd.dh.app.ui.message_center.MessageCenterActivity;
import com.jd.dh.app.ui.message_center.MessageCenterActivity_MembersInjector;
import com.jd.dh.app.ui.message_list.MessageListActivity;
import com.jd.dh.app.ui.message_list.MessageListActivity_MembersInjector;
import com.jd.dh.app.ui.mine.activity.AvatarEditActivity;
import com.jd.dh.app.ui.mine.activity.AvatarEditActivity_MembersInjector;
import com.jd.dh.app.ui.mine.activity.BaseQrcodeActivity;
import com.jd.dh.app.ui.mine.activity.BaseQrcodeActivity_MembersInjector;
import com.jd.dh.app.ui.mine.activity.GoodAtEditActivity;
import com.jd.dh.app.ui.mine.activity.GoodAtEditActivity_MembersInjector;
import com.jd.dh.app.ui.mine.activity.MyCardActivity;
import com.jd.dh.app.ui.mine.activity.MyCardActivity_MembersInjector;
import com.jd.dh.app.ui.mine.activity.MyQrcodeActivity;
import com.jd.dh.app.ui.mine.activity.MyQrcodeActivity_MembersInjector;
import com.jd.dh.app.ui.mine.activity.NewDocInfoActivity;
import com.jd.dh.app.ui.mine.activity.NewDocInfoActivity_MembersInjector;
import com.jd.dh.app.ui.mine.activity.PatientReinquiryActivity;
import com.jd.dh.app.ui.mine.activity.PatientReinquiryActivity_MembersInjector;
import com.jd.dh.app.ui.mine.activity.SetInquriyPriceActivity;
import com.jd.dh.app.ui.mine.activity.SetInquriyPriceActivity_MembersInjector;
import com.jd.dh.app.ui.mine.activity.WelcomeMessageEditActivity;
import com.jd.dh.app.ui.mine.activity.WelcomeMessageEditActivity_MembersInjector;
import com.jd.dh.app.ui.mine.activity.YzSettingActivity;
import com.jd.dh.app.ui.mine.activity.YzSettingActivity_MembersInjector;
import com.jd.dh.app.ui.phone.YzPhoneInquireViewModel;
import com.jd.dh.app.ui.phone.YzPhoneInquireViewModel_MembersInjector;
import com.jd.dh.app.ui.prescription.activity.PrescriptionEditActivity;
import com.jd.dh.app.ui.prescription.activity.PrescriptionEditActivity_MembersInjector;
import com.jd.dh.app.ui.prescription.activity.RpDetailActivity;
import com.jd.dh.app.ui.prescription.activity.RpDetailActivity_MembersInjector;
import com.jd.dh.app.ui.prescription.activity.SearchRpActivity;
import com.jd.dh.app.ui.prescription.activity.SearchRpActivity_MembersInjector;
import com.jd.dh.app.ui.prescription.activity.SearchRxActivity;
import com.jd.dh.app.ui.prescription.activity.SearchRxActivity_MembersInjector;
import com.jd.dh.app.ui.prescription.fragment.SinglePrescriptionListFragment;
import com.jd.dh.app.ui.prescription.fragment.SinglePrescriptionListFragment_MembersInjector;
import com.jd.dh.app.ui.prescription.template.MedicineKeyboard;
import com.jd.dh.app.ui.rx.activity.YzMedicalUsageActivity;
import com.jd.dh.app.ui.rx.activity.YzMedicalUsageActivity_MembersInjector;
import com.jd.dh.app.ui.rx.activity.YzSearchMedicalActivity;
import com.jd.dh.app.ui.rx.activity.YzSearchMedicalActivity_MembersInjector;
import com.jd.dh.app.ui.rx.fragment.YzSearchRxTemplateFragment;
import com.jd.dh.app.ui.rx.fragment.YzSearchRxTemplateFragment_MembersInjector;
import com.jd.dh.app.ui.rx.fragment.YzSelectRxHistoryFragment;
import com.jd.dh.app.ui.rx.fragment.YzSelectRxHistoryFragment_MembersInjector;
import com.jd.dh.app.ui.rx.fragment.YzSelectRxTemplateFragment;
import com.jd.dh.app.ui.rx.fragment.YzSelectRxTemplateFragment_MembersInjector;
import com.jd.dh.app.ui.rx.viewmodel.YzOpenRxViewModel;
import com.jd.dh.app.ui.rx.viewmodel.YzOpenRxViewModel_MembersInjector;
import com.jd.dh.app.ui.rx.viewmodel.YzOrViewModel;
import com.jd.dh.app.ui.rx.viewmodel.YzOrViewModel_MembersInjector;
import com.jd.dh.app.ui.rx.viewmodel.YzPatientRxListViewModel;
import com.jd.dh.app.ui.rx.viewmodel.YzPatientRxListViewModel_MembersInjector;
import com.jd.dh.app.ui.rx.viewmodel.YzReviewRxViewModel;
import com.jd.dh.app.ui.rx.viewmodel.YzReviewRxViewModel_MembersInjector;
import com.jd.dh.app.ui.rx.viewmodel.YzRxDetailViewModel;
import com.jd.dh.app.ui.rx.viewmodel.YzRxDetailViewModel_MembersInjector;
import com.jd.dh.app.ui.rx.viewmodel.YzSelectPharmacyViewModel;
import com.jd.dh.app.ui.rx.viewmodel.YzSelectPharmacyViewModel_MembersInjector;
import com.jd.dh.app.ui.view.YzRxWmItemView;
import com.jd.dh.app.ui.view.YzRxWmItemView_MembersInjector;
import com.jd.dh.app.video_inquire.VideoCallActivity;
import com.jd.dh.app.video_inquire.VideoCallActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import jd.cdyjy.inquire.ui.BaseActivityHandleWithReason;
import jd.cdyjy.inquire.ui.BaseActivityHandleWithReason_MembersInjector;
import jd.cdyjy.inquire.ui.BaseInquireListFragment;
import jd.cdyjy.inquire.ui.BaseInquireListFragment_MembersInjector;
import jd.cdyjy.inquire.ui.ChattingPanelQuickReplyFragment;
import jd.cdyjy.inquire.ui.ChattingPanelQuickReplyFragment_MembersInjector;
import jd.cdyjy.inquire.ui.FragmentCompleteInquire;
import jd.cdyjy.inquire.ui.FragmentCompleteInquire_MembersInjector;
import jd.cdyjy.inquire.ui.FragmentInquiring;
import jd.cdyjy.inquire.ui.FragmentInquiring_MembersInjector;
import jd.cdyjy.inquire.ui.FragmentInquiryHistoryDetail;
import jd.cdyjy.inquire.ui.FragmentInquiryHistoryDetail_MembersInjector;
import jd.cdyjy.inquire.ui.FragmentWaitingInquire;
import jd.cdyjy.inquire.ui.FragmentWaitingInquire_MembersInjector;
import jd.cdyjy.inquire.ui.InquirePageFragment;
import jd.cdyjy.inquire.ui.adapter.InquireBaseRecyclerAdapter2;
import jd.cdyjy.inquire.ui.adapter.InquireBaseRecyclerAdapter2_MembersInjector;
import jd.cdyjy.inquire.ui.adapter.InquireListRecyclerAdapter;
import jd.cdyjy.inquire.ui.adapter.InquireListRecyclerAdapter_MembersInjector;

import okhttp3.OkHttpClient;

/**
 * Has no fields, so each ControllerComponentImpl it creates is independent and shares no cached
 * provider with any other controller component made from the same root.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Private, so a component can only be made through Builder.build, which passes its own builder;
   * the builder carries no configuration, so nothing is copied from it.
   */
  private DaggerApplicationComponent(Builder builder) {
    // Runs only when the JVM has assertions enabled. Since build is the only caller and passes
    // this, the argument is non-null on every path shown here.
    assert builder != null;
  }

  /**
   * Returns a new, empty builder; appModule is its only setter, and build needs nothing set, so
   * builder().build() and create() give equivalent components.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Shortcut for builder().build(); it works because no module has to be supplied before building.
   */
  public static ApplicationComponent create() {
    return new Builder().build();
  }

  /**
   * Every call creates a new ControllerComponentImpl with its own DoubleCheck caches. Two calls,
   * even with the same module, give two separate caches: each controller component builds its own
   * client, services and repositories through the module, and none of them are reused across
   * components by this class.
   */
  @Override
  public ControllerComponent newControllerComponent(ControllerModule controllerModule) {
    // The module is null-checked in the ControllerComponentImpl constructor, so passing null
    // throws NullPointerException from Preconditions.checkNotNull before any provider is created.
    return new ControllerComponentImpl(controllerModule);
  }

  /**
   * Private constructor: instances come only from builder() or create(), never from outside code
   * directly.
   */
  public static final class Builder {
    private Builder() {}

    /**
     * The builder is not consumed or reset, so calling build repeatedly yields independent root
     * components.
     */
    public ApplicationComponent build() {
      return new DaggerApplicationComponent(this);
    }

    /**
     * Optional: build works whether or not this is called, and it keeps the deprecated marking, so
     * callers see a warning when they use it.
     */
    @Deprecated
    public Builder appModule(AppModule appModule) {
      // Rejects a null module with NullPointerException; a non-null module passes the check.
      Preconditions.checkNotNull(appModule);
      // Returns the same builder so the call can be chained straight into build().
      return this;
    }
  }

  /**
   * Per-controller object graph. The constructor assigns every field exactly once, the service and
   * repository providers before the injectors that capture them; after that the inject overloads
   * only read fields, so no state changes after construction apart from what the DoubleCheck
   * providers cache on first use.
   */
  private final class ControllerComponentImpl implements ControllerComponent {
    /**
     * Root of the graph: each service provider in this class is created from this one, so within
     * one controller component the services all share the client it yields on first request.
     */
    private Provider<OkHttpClient> provideOkHttpClientProvider;

    /**
     * Besides backing the common repository, this provider goes directly to the MyQrcode,
     * BaseQrcode, PatientReinquiry, MyCard and WebView injectors, so those screens reach the same
     * cached service instance the repository wraps.
     */
    private Provider<CommonService> provideCommonServiceProvider;

    /**
     * Shared by the largest group of targets here, among them DoctorBindPageActivity,
     * MainActivity, the certify screens and panels, both DepartmentChoose types,
     * SearchHospitalActivity, AdActivity, DoctorBindInfoManager and InquireSelectManager; being
     * memoized, all of them get one repository instance per controller component.
     */
    private Provider<CommonRepository> provideCommonRepositoryProvider;

    private MembersInjector<DoctorBindPageActivity> doctorBindPageActivityMembersInjector;

    private Provider<InquireService> provideInquireServiceProvider;

    /**
     * Read by both list adapters, FragmentInquiryHistoryDetail, InquiryOrderRequest,
     * WelfareSendingActivity and InquiryDataManager.
     */
    private Provider<InquireRepository> provideInquireRepositoryProvider;

    private Provider<RxService> provideRxServiceProvider;

    /**
     * Read by the list adapters, FragmentInquiryHistoryDetail, PrescriptionEditActivity,
     * RpDetailActivity, SearchRxActivity and SinglePrescriptionListFragment.
     */
    private Provider<RxRepository> provideRxRepositoryProvider;

    private Provider<YZInquireService> provideYZInquireServiceProvider;

    /**
     * Read by the inquire list fragments, the chat fragments and activities, VideoCallActivity,
     * JDPushReceiver and DoctorHelperApplication, so a single cached instance serves those callers
     * within one controller component.
     */
    private Provider<YZInquireRepository> provideYZInquireRepositoryProvider;

    private MembersInjector<InquireListRecyclerAdapter> inquireListRecyclerAdapterMembersInjector;

    private MembersInjector<InquireBaseRecyclerAdapter2> inquireBaseRecyclerAdapter2MembersInjector;

    private Provider<YZDiagService> provideYZDiagServiceProvider;

    private Provider<YZDiagRepository> provideYZDiagRepositoryProvider;

    private Provider<YZDoctorService> provideYZDoctorServiceProvider;

    private Provider<YZDoctorRepository> provideYZDoctorRepositoryProvider;

    private MembersInjector<MainActivity> mainActivityMembersInjector;

    private MembersInjector<DepartmentChooseActivity> departmentChooseActivityMembersInjector;

    private MembersInjector<SearchHospitalActivity> searchHospitalActivityMembersInjector;

    private Provider<CertifyService> provideCertifyServiceProvider;

    /**
     * Read by the certify screens, the certify panels and the four inquire list fragments, which
     * take it together with the YZInquire repository.
     */
    private Provider<CertifyRepository> provideCertifyRepositoryProvider;

    private MembersInjector<CertifyStep1> certifyStep1MembersInjector;

    private MembersInjector<CertifyStep2> certifyStep2MembersInjector;

    private MembersInjector<CertifyAdept> certifyAdeptMembersInjector;

    private MembersInjector<CertifyLicense> certifyLicenseMembersInjector;

    private MembersInjector<CertifyOnline> certifyOnlineMembersInjector;

    private Provider<DocService> provideDocServiceProvider;

    /**
     * Read by CertifySuccessPopActivity, SetInquriyPriceActivity and EditDoctorInfoItemPanel.
     */
    private Provider<DocRepository> provideDocRepositoryProvider;

    private MembersInjector<CertifySuccessPopActivity> certifySuccessPopActivityMembersInjector;

    private MembersInjector<CertifyFailedRepostActivity> certifyFailedRepostActivityMembersInjector;

    private MembersInjector<PrescriptionEditActivity> prescriptionEditActivityMembersInjector;

    private Provider<OpenRpService> provideOpenRpServiceProvider;

    private Provider<OpenRpRepository> provideOpenRpRepositoryProvider;

    private MembersInjector<RpDetailActivity> rpDetailActivityMembersInjector;

    private MembersInjector<SearchRpActivity> searchRpActivityMembersInjector;

    private MembersInjector<SearchRxActivity> searchRxActivityMembersInjector;

    private MembersInjector<GoodAtEditActivity> goodAtEditActivityMembersInjector;

    private MembersInjector<WelcomeMessageEditActivity> welcomeMessageEditActivityMembersInjector;

    private MembersInjector<SetInquriyPriceActivity> setInquriyPriceActivityMembersInjector;

    private MembersInjector<MyQrcodeActivity> myQrcodeActivityMembersInjector;

    private MembersInjector<NewDocInfoActivity> newDocInfoActivityMembersInjector;

    private MembersInjector<AvatarEditActivity> avatarEditActivityMembersInjector;

    private MembersInjector<BaseQrcodeActivity> baseQrcodeActivityMembersInjector;

    private MembersInjector<PatientReinquiryActivity> patientReinquiryActivityMembersInjector;

    private MembersInjector<MyCardActivity> myCardActivityMembersInjector;

    private MembersInjector<BaseActivityHandleWithReason> baseActivityHandleWithReasonMembersInjector;

    private MembersInjector<WebViewActivity> webViewActivityMembersInjector;

    private MembersInjector<AdActivity> adActivityMembersInjector;

    private MembersInjector<CertifyStep1Panel> certifyStep1PanelMembersInjector;

    private MembersInjector<CertifyStep2Panel> certifyStep2PanelMembersInjector;

    private MembersInjector<CertifyLicensePanel> certifyLicensePanelMembersInjector;

    private MembersInjector<CertifyOnlinePanel> certifyOnlinePanelMembersInjector;

    private MembersInjector<CertifyAdeptPanel> certifyAdeptPanelMembersInjector;

    private MembersInjector<EditDoctorInfoItemPanel> editDoctorInfoItemPanelMembersInjector;

    private MembersInjector<InquiryOrderRequest> inquiryOrderRequestMembersInjector;

    private MembersInjector<WelfareSendingActivity> welfareSendingActivityMembersInjector;

    private Provider<MessageService> provideMessageServiceProvider;

    private Provider<MessageRepository> provideMessageRepositoryProvider;

    private Provider<YZCommonService> provideYZCommonServiceProvider;

    private Provider<YZCommonRepository> provideYZCommonRepositoryProvider;

    private Provider<PdGrabOrderService> providePdGrabOrderServiceProvider;

    private Provider<PdGrabOrderRepository> providePdGrabOrderRepositoryProvider;

    /**
     * Field declarations wrap onto two lines here only for length; the type is an ordinary
     * MembersInjector like the others.
     */
    private MembersInjector<SinglePrescriptionListFragment>
        singlePrescriptionListFragmentMembersInjector;

    private MembersInjector<FragmentWaitingInquire> fragmentWaitingInquireMembersInjector;

    private MembersInjector<FragmentInquiring> fragmentInquiringMembersInjector;

    private MembersInjector<FragmentCompleteInquire> fragmentCompleteInquireMembersInjector;

    private MembersInjector<BaseInquireListFragment> baseInquireListFragmentMembersInjector;

    private MembersInjector<FragmentInquiryHistoryDetail> fragmentInquiryHistoryDetailMembersInjector;

    private MembersInjector<ChattingPanelQuickReplyFragment>
        chattingPanelQuickReplyFragmentMembersInjector;

    private Provider<YZOpenRxService> provideYZOpenRxServiceProvider;

    /**
     * Read by the YZ view models, the plaster view models and presenter, ChattingDialogueFragment,
     * YzMedicalUsageActivity and YzRxWmItemView.
     */
    private Provider<YZOpenRxRepository> provideYZOpenRxRepositoryProvider;

    private Provider<PdPlasterService> providePdPlasterServiceProvider;

    /**
     * Read by ChattingDialogueFragment and the plaster view models and presenter; it is created in
     * initialize so that initialize2 can hand it to the plaster injectors.
     */
    private Provider<PdPlasterRepository> providePdPlasterRepositoryProvider;

    private MembersInjector<ChattingDialogueFragment> chattingDialogueFragmentMembersInjector;

    private MembersInjector<DepartmentChooseFragment> departmentChooseFragmentMembersInjector;

    private MembersInjector<ResponseSpeechActivity> responseSpeechActivityMembersInjector;

    private MembersInjector<ManageReplyGroupsActivity> manageReplyGroupsActivityMembersInjector;

    private MembersInjector<InquiryDataManager> inquiryDataManagerMembersInjector;

    private MembersInjector<DoctorBindInfoManager> doctorBindInfoManagerMembersInjector;

    private MembersInjector<MessageCenterActivity> messageCenterActivityMembersInjector;

    private MembersInjector<MessageListActivity> messageListActivityMembersInjector;

    private MembersInjector<InquireSelectManager> inquireSelectManagerMembersInjector;

    private Provider<LoginService> provideLoginServiceProvider;

    /**
     * Unlike each other repository provider in this class, this one is not wrapped in DoubleCheck,
     * so every get() runs the factory again instead of returning a cached repository; only the
     * LoginService beneath it is memoized.
     */
    private Provider<LoginRepository> provideLoginRepositoryProvider;

    private MembersInjector<YzReviewRxViewModel> yzReviewRxViewModelMembersInjector;

    private Provider<RxTemplateService> provideRxTemplateServiceProvider;

    /**
     * Separate from provideYzRxTemplateRepositoryProvider below: a different service type and its
     * own cache, read by YzOpenRxViewModel, YzSearchMedicalActivity and the plaster presenter.
     */
    private Provider<RxTemplateRepository> provideRxTemplateRepositoryProvider;

    private MembersInjector<YzSelectPharmacyViewModel> yzSelectPharmacyViewModelMembersInjector;

    private MembersInjector<YzOrViewModel> yzOrViewModelMembersInjector;

    private MembersInjector<YzOpenRxViewModel> yzOpenRxViewModelMembersInjector;

    private MembersInjector<YzRxDetailViewModel> yzRxDetailViewModelMembersInjector;

    private MembersInjector<YzPatientRxListViewModel> yzPatientRxListViewModelMembersInjector;

    private Provider<YzRxTemplateService> provideYzRxTemplateServiceProvider;

    /**
     * Read only by the three Yz template and history fragments; it does not share a cache with the
     * RxTemplate repository above.
     */
    private Provider<YzRxTemplateRepository> provideYzRxTemplateRepositoryProvider;

    private MembersInjector<YzSelectRxTemplateFragment> yzSelectRxTemplateFragmentMembersInjector;

    private MembersInjector<YzSearchRxTemplateFragment> yzSearchRxTemplateFragmentMembersInjector;

    private MembersInjector<YzSelectRxHistoryFragment> yzSelectRxHistoryFragmentMembersInjector;

    /**
     * Injector for LoginContractor.Presenter; like the numbered fields that follow, its name only
     * tells the presenter injectors apart.
     */
    private MembersInjector<LoginContractor.Presenter>
        presenterMembersInjector2;

    private MembersInjector<ModifyPasswordContractor.Presenter>
        presenterMembersInjector3;

    private MembersInjector<YzPhoneInquireViewModel> yzPhoneInquireViewModelMembersInjector;

    private MembersInjector<FindPasswordContractor.Presenter>
        presenterMembersInjector4;

    private MembersInjector<SettingPasswordContractor.Presenter>
        presenterMembersInjector5;

    private MembersInjector<YzSearchMedicalActivity> yzSearchMedicalActivityMembersInjector;

    private MembersInjector<YzMedicalUsageActivity> yzMedicalUsageActivityMembersInjector;

    private MembersInjector<YzRxWmItemView> yzRxWmItemViewMembersInjector;

    private MembersInjector<VideoCallActivity> videoCallActivityMembersInjector;

    private MembersInjector<ChattingPatientFileFragmentNew>
        chattingPatientFileFragmentNewMembersInjector;

    private MembersInjector<PatientRemarkNewActivity> patientRemarkNewActivityMembersInjector;

    private MembersInjector<JDPushReceiver> jDPushReceiverMembersInjector;

    private MembersInjector<DoctorHelperApplication> doctorHelperApplicationMembersInjector;

    private MembersInjector<YzSettingActivity> yzSettingActivityMembersInjector;

    private MembersInjector<PdPlasterListViewModel> pdPlasterListViewModelMembersInjector;

    /**
     * Injector for PdPlasterAddAcuPointContractor.Presenter, holding three repository providers.
     */
    private MembersInjector<PdPlasterAddAcuPointContractor.Presenter>
        presenterMembersInjector6;

    private MembersInjector<PdOpenPlasterViewModel> pdOpenPlasterViewModelMembersInjector;

    private MembersInjector<PdOpenPlasterActivityViewModel>
        pdOpenPlasterActivityViewModelMembersInjector;

    private MembersInjector<PdReviewPlasterViewModel> pdReviewPlasterViewModelMembersInjector;

    private Provider<IAppointmentService> provideIAppointmentServiceProvider;

    private Provider<AppointmentRepository> provideAppointmentRepositoryProvider;

    private MembersInjector<GrabTaskActivity> grabTaskActivityMembersInjector;

    /**
     * Final and assigned before initialize runs; each factory created below receives this
     * reference.
     */
    private final ControllerModule controllerModule;

    /**
     * Order matters. The null check comes first because the factories capture the module.
     * initialize must then precede initialize2, because the second reads providers the first
     * assigns; swapped, those reads would see fields still null.
     */
    private ControllerComponentImpl(ControllerModule controllerModuleParam) {
      // A null module throws NullPointerException here, so no half-built graph is left behind.
      this.controllerModule = Preconditions.checkNotNull(controllerModuleParam);
      // Assigns the client, nearly every service and repository provider, and the injectors that
      // need only those.
      initialize();
      // Assigns the remaining injectors plus the IAppointment service and Appointment repository
      // providers, all built on providers that already exist.
      initialize2();
    }

    /**
     * Builds providers in dependency order: OkHttp client, then each service on it, then each
     * repository on its service, with every injector placed after the providers it takes.
     * Factories and injectors receive the field's current value at create time. Moved above its
     * provider, an injector would receive null instead of the provider.
     */
    private void initialize() {
      // DoubleCheck defers building the client until the first get() and then returns that same
      // instance on every later call; its synchronized first creation lets concurrent first
      // callers share one client.
      this.provideOkHttpClientProvider =
          DoubleCheck.provider(ControllerModule_ProvideOkHttpClientFactory.create(controllerModule));

      // The factory is handed the memoized client provider, not a client, so no network object is
      // built yet. When a service is first needed it obtains the client through that provider, and
      // any later service asks the same provider and receives the same cached client.
      this.provideCommonServiceProvider =
          DoubleCheck.provider(
              ControllerModule_ProvideCommonServiceFactory.create(
                  controllerModule, provideOkHttpClientProvider));

      // Built over the memoized service; a second get() returns the cached repository without
      // touching the service provider again.
      this.provideCommonRepositoryProvider =
          DoubleCheck.provider(
              ControllerModule_ProvideCommonRepositoryFactory.create(
                  controllerModule, provideCommonServiceProvider));

      // The injector holds the repository provider rather than a repository, so building the
      // component creates no repository; creation waits until an injection reads the provider.
      this.doctorBindPageActivityMembersInjector =
          DoctorBindPageActivity_MembersInjector.create(provideCommonRepositoryProvider);

      // Each of the following service providers follows the same pattern: memoized, and created
      // from provideOkHttpClientProvider, which is why the client provider must be assigned first.
      this.provideInquireServiceProvider =
          DoubleCheck.provider(
              ControllerModule_ProvideInquireServiceFactory.create(
                  controllerModule, provideOkHttpClientProvider));

      // Placed directly after its service provider, which it captures; reversing these two
      // statements would hand the factory a null service provider.
      this.provideInquireRepositoryProvider =
          DoubleCheck.provider(
              ControllerModule_ProvideInquireRepositoryFactory.create(
                  controllerModule, provideInquireServiceProvider));

      this.provideRxServiceProvider =
          DoubleCheck.provider(
              ControllerModule_ProvideRxServiceFactory.create(
                  controllerModule, provideOkHttpClientProvider));

      this.provideRxRepositoryProvider =
          DoubleCheck.provider(
              ControllerModule_ProvideRxRepositoryFactory.create(
                  controllerModule, provideRxServiceProvider));

      this.provideYZInquireServiceProvider =
          DoubleCheck.provider(
              ControllerModule_ProvideYZInquireServiceFactory.create(
                  controllerModule, provideOkHttpClientProvider));

      this.provideYZInquireRepositoryProvider =
          DoubleCheck.provider(
              ControllerModule_ProvideYZInquireRepositoryFactory.create(
                  controllerModule, provideYZInquireServiceProvider));

      // The adapter receives three repository providers; InquireBaseRecyclerAdapter2 below takes
      // only the first two of the same providers, so both adapters see the same cached Inquire and
      // Rx repositories.
      this.inquireListRecyclerAdapterMembersInjector =
          InquireListRecyclerAdapter_MembersInjector.create(
              provideInquireRepositoryProvider,
              provideRxRepositoryProvider,
              provideYZInquireRepositoryProvider);

      this.inquireBaseRecyclerAdapter2MembersInjector =
          InquireBaseRecyclerAdapter2_MembersInjector.create(
              provideInquireRepositoryProvider, provideRxRepositoryProvider);

      // Assigned before the MainActivity injector because that injector captures this repository
      // provider.
      this.provideYZDiagServiceProvider =
          DoubleCheck.provider(
              ControllerModule_ProvideYZDiagServiceFactory.create(
                  controllerModule, provideOkHttpClientProvider));

      this.provideYZDiagRepositoryProvider =
          DoubleCheck.provider(
              ControllerModule_ProvideYZDiagRepositoryFactory.create(
                  controllerModule, provideYZDiagServiceProvider));

      this.provideYZDoctorServiceProvider =
          DoubleCheck.provider(
              ControllerModule_ProvideYZDoctorServiceFactory.create(
                  controllerModule, provideOkHttpClientProvider));

      this.provideYZDoctorRepositoryProvider =
          DoubleCheck.provider(
              ControllerModule_ProvideYZDoctorRepositoryFactory.create(
                  controllerModule, provideYZDoctorServiceProvider));

      // Takes the common, YZDiag and YZDoctor repository providers, which is why it sits after all
      // three provider pairs; the argument order must match the injector's create signature.
      this.mainActivityMembersInjector =
          MainActivity_MembersInjector.create(
              provideCommonRepositoryProvider,
              provideYZDiagRepositoryProvider,
              provideYZDoctorRepositoryProvider);

      // DepartmentChooseActivity and SearchHospitalActivity each take only the common repository.
      this.departmentChooseActivityMembersInjector =
          DepartmentChooseActivity_MembersInjector.create(provideCommonRepositoryProvider);

      this.searchHospitalActivityMembersInjector =
          SearchHospitalActivity_MembersInjector.create(provideCommonRepositoryProvider);

      // The certify service and repository are created here, after the common pair, because the
      // certify injectors below take both.
      this.provideCertifyServiceProvider =
          DoubleCheck.provider(
              ControllerModule_ProvideCertifyServiceFactory.create(
                  controllerModule, provideOkHttpClientProvider));

      this.provideCertifyRepositoryProvider =
          DoubleCheck.provider(
              ControllerModule_ProvideCertifyRepositoryFactory.create(
                  controllerModule, provideCertifyServiceProvider));

      // CertifyStep1 and CertifyStep2 take the same two providers in opposite argument order.
      // Because the two provider types differ, a swap would be rejected at compile time rather
      // than silently misrouting a dependency.
      this.certifyStep1MembersInjector =
          CertifyStep1_MembersInjector.create(
              provideCertifyRepositoryProvider, provideCommonRepositoryProvider);

      this.certifyStep2MembersInjector =
          CertifyStep2_MembersInjector.create(
              provideCommonRepositoryProvider, provideCertifyRepositoryProvider);

      // CertifyAdept and CertifyLicense receive only the certify repository, while CertifyOnline
      // below takes the common one too.
      this.certifyAdeptMembersInjector =
          CertifyAdept_MembersInjector.create(provideCertifyRepositoryProvider);

      this.certifyLicenseMembersInjector =
          CertifyLicense_MembersInjector.create(provideCertifyRepositoryProvider);

      this.certifyOnlineMembersInjector =
          CertifyOnline_MembersInjector.create(
              provideCommonRepositoryProvider, provideCertifyRepositoryProvider);

      // Created before the three injectors that take the Doc repository:
      // CertifySuccessPopActivity, SetInquriyPriceActivity and EditDoctorInfoItemPanel.
      this.provideDocServiceProvider =
          DoubleCheck.provider(
              ControllerModule_ProvideDocServiceFactory.create(
                  controllerModule, provideOkHttpClientProvider));

      this.provideDocRepositoryProvider =
          DoubleCheck.provider(
              ControllerModule_ProvideDocRepositoryFactory.create(
                  controllerModule, provideDocServiceProvider));

      this.certifySuccessPopActivityMembersInjector =
          CertifySuccessPopActivity_MembersInjector.create(provideDocRepositoryProvider);

      // Takes only the certify repository, unlike CertifySuccessPopActivity above, which takes the
      // Doc repository.
      this.certifyFailedRepostActivityMembersInjector =
          CertifyFailedRepostActivity_MembersInjector.create(provideCertifyRepositoryProvider);

      this.prescriptionEditActivityMembersInjector =
          PrescriptionEditActivity_MembersInjector.create(provideRxRepositoryProvider);

      // The OpenRp pair is created here, just before RpDetailActivity and SearchRpActivity, the
      // two injectors that read it.
      this.provideOpenRpServiceProvider =
          DoubleCheck.provider(
              ControllerModule_ProvideOpenRpServiceFactory.create(
                  controllerModule, provideOkHttpClientProvider));

      this.provideOpenRpRepositoryProvider =
          DoubleCheck.provider(
              ControllerModule_ProvideOpenRpRepositoryFactory.create(
                  controllerModule, provideOpenRpServiceProvider));

      // Receives the OpenRp and Rx repositories; both cached instances are the same ones that
      // other screens in this component receive.
      this.rpDetailActivityMembersInjector =
          RpDetailActivity_MembersInjector.create(
              provideOpenRpRepositoryProvider, provideRxRepositoryProvider);

      this.searchRpActivityMembersInjector =
          SearchRpActivity_MembersInjector.create(provideOpenRpRepositoryProvider);

      this.searchRxActivityMembersInjector =
          SearchRxActivity_MembersInjector.create(provideRxRepositoryProvider);

      // GoodAtEdit, WelcomeMessageEdit, NewDocInfo and AvatarEdit activities each take only the
      // YZDoctor repository.
      this.goodAtEditActivityMembersInjector =
          GoodAtEditActivity_MembersInjector.create(provideYZDoctorRepositoryProvider);

      this.welcomeMessageEditActivityMembersInjector =
          WelcomeMessageEditActivity_MembersInjector.create(provideYZDoctorRepositoryProvider);

      this.setInquriyPriceActivityMembersInjector =
          SetInquriyPriceActivity_MembersInjector.create(provideDocRepositoryProvider);

      // Receives the common service and the repository built over it; because both are memoized,
      // the service it holds is the same instance inside the repository it holds.
      this.myQrcodeActivityMembersInjector =
          MyQrcodeActivity_MembersInjector.create(
              provideCommonServiceProvider, provideCommonRepositoryProvider);

      this.newDocInfoActivityMembersInjector =
          NewDocInfoActivity_MembersInjector.create(provideYZDoctorRepositoryProvider);

      this.avatarEditActivityMembersInjector =
          AvatarEditActivity_MembersInjector.create(provideYZDoctorRepositoryProvider);

      this.baseQrcodeActivityMembersInjector =
          BaseQrcodeActivity_MembersInjector.create(
              provideCommonServiceProvider, provideCommonRepositoryProvider);

      this.patientReinquiryActivityMembersInjector =
          PatientReinquiryActivity_MembersInjector.create(
              provideCommonServiceProvider, provideCommonRepositoryProvider);

      this.myCardActivityMembersInjector =
          MyCardActivity_MembersInjector.create(
              provideCommonServiceProvider, provideCommonRepositoryProvider);

      // A type from the jd.cdyjy.inquire package, wired here with the YZDiag repository like the
      // app's own screens.
      this.baseActivityHandleWithReasonMembersInjector =
          BaseActivityHandleWithReason_MembersInjector.create(provideYZDiagRepositoryProvider);

      this.webViewActivityMembersInjector =
          WebViewActivity_MembersInjector.create(
              provideCommonServiceProvider, provideCommonRepositoryProvider);

      this.adActivityMembersInjector =
          AdActivity_MembersInjector.create(provideCommonRepositoryProvider);

      // The five certify panels take the common and certify repositories in the same order,
      // whereas EditDoctorInfoItemPanel below adds the Doc repository as a third argument.
      this.certifyStep1PanelMembersInjector =
          CertifyStep1Panel_MembersInjector.create(
              provideCommonRepositoryProvider, provideCertifyRepositoryProvider);

      this.certifyStep2PanelMembersInjector =
          CertifyStep2Panel_MembersInjector.create(
              provideCommonRepositoryProvider, provideCertifyRepositoryProvider);

      this.certifyLicensePanelMembersInjector =
          CertifyLicensePanel_MembersInjector.create(
              provideCommonRepositoryProvider, provideCertifyRepositoryProvider);

      this.certifyOnlinePanelMembersInjector =
          CertifyOnlinePanel_MembersInjector.create(
              provideCommonRepositoryProvider, provideCertifyRepositoryProvider);

      this.certifyAdeptPanelMembersInjector =
          CertifyAdeptPanel_MembersInjector.create(
              provideCommonRepositoryProvider, provideCertifyRepositoryProvider);

      this.editDoctorInfoItemPanelMembersInjector =
          EditDoctorInfoItemPanel_MembersInjector.create(
              provideCommonRepositoryProvider,
              provideCertifyRepositoryProvider,
              provideDocRepositoryProvider);

      // InquiryOrderRequest and WelfareSendingActivity take only the Inquire repository.
      this.inquiryOrderRequestMembersInjector =
          InquiryOrderRequest_MembersInjector.create(provideInquireRepositoryProvider);

      this.welfareSendingActivityMembersInjector =
          WelfareSendingActivity_MembersInjector.create(provideInquireRepositoryProvider);

      // Message pair created before MessageCenterActivity and MessageListActivity, which both read
      // the one cached message repository.
      this.provideMessageServiceProvider =
          DoubleCheck.provider(
              ControllerModule_ProvideMessageServiceFactory.create(
                  controllerModule, provideOkHttpClientProvider));

      this.provideMessageRepositoryProvider =
          DoubleCheck.provider(
              ControllerModule_ProvideMessageRepositoryFactory.create(
                  controllerModule, provideMessageServiceProvider));

      // Built in the same service-then-repository pattern over the shared client.
      this.provideYZCommonServiceProvider =
          DoubleCheck.provider(
              ControllerModule_ProvideYZCommonServiceFactory.create(
                  controllerModule, provideOkHttpClientProvider));

      this.provideYZCommonRepositoryProvider =
          DoubleCheck.provider(
              ControllerModule_ProvideYZCommonRepositoryFactory.create(
                  controllerModule, provideYZCommonServiceProvider));

      // The PdGrabOrder pair is created here because YzPatientRxListViewModel, also in initialize,
      // reads it, as does GrabTaskActivity in initialize2.
      this.providePdGrabOrderServiceProvider =
          DoubleCheck.provider(
              ControllerModule_ProvidePdGrabOrderServiceFactory.create(
                  controllerModule, provideOkHttpClientProvider));

      this.providePdGrabOrderRepositoryProvider =
          DoubleCheck.provider(
              ControllerModule_ProvidePdGrabOrderRepositoryFactory.create(
                  controllerModule, providePdGrabOrderServiceProvider));

      // Takes only the Rx repository.
      this.singlePrescriptionListFragmentMembersInjector =
          SinglePrescriptionListFragment_MembersInjector.create(provideRxRepositoryProvider);

      // The three inquire list fragments and BaseInquireListFragment each take the YZInquire and
      // certify repositories in that order.
      this.fragmentWaitingInquireMembersInjector =
          FragmentWaitingInquire_MembersInjector.create(
              provideYZInquireRepositoryProvider, provideCertifyRepositoryProvider);

      this.fragmentInquiringMembersInjector =
          FragmentInquiring_MembersInjector.create(
              provideYZInquireRepositoryProvider, provideCertifyRepositoryProvider);

      this.fragmentCompleteInquireMembersInjector =
          FragmentCompleteInquire_MembersInjector.create(
              provideYZInquireRepositoryProvider, provideCertifyRepositoryProvider);

      this.baseInquireListFragmentMembersInjector =
          BaseInquireListFragment_MembersInjector.create(
              provideYZInquireRepositoryProvider, provideCertifyRepositoryProvider);

      // Takes four repository providers, all assigned earlier in this method: Inquire, Rx,
      // YZInquire and YZDiag.
      this.fragmentInquiryHistoryDetailMembersInjector =
          FragmentInquiryHistoryDetail_MembersInjector.create(
              provideInquireRepositoryProvider,
              provideRxRepositoryProvider,
              provideYZInquireRepositoryProvider,
              provideYZDiagRepositoryProvider);

      this.chattingPanelQuickReplyFragmentMembersInjector =
          ChattingPanelQuickReplyFragment_MembersInjector.create(provideYZInquireRepositoryProvider);

      // The YZOpenRx and PdPlaster pairs are created before ChattingDialogueFragment, whose
      // injector takes both repositories.
      this.provideYZOpenRxServiceProvider =
          DoubleCheck.provider(
              ControllerModule_ProvideYZOpenRxServiceFactory.create(
                  controllerModule, provideOkHttpClientProvider));

      this.provideYZOpenRxRepositoryProvider =
          DoubleCheck.provider(
              ControllerModule_ProvideYZOpenRxRepositoryFactory.create(
                  controllerModule, provideYZOpenRxServiceProvider));

      this.providePdPlasterServiceProvider =
          DoubleCheck.provider(
              ControllerModule_ProvidePdPlasterServiceFactory.create(
                  controllerModule, provideOkHttpClientProvider));

      this.providePdPlasterRepositoryProvider =
          DoubleCheck.provider(
              ControllerModule_ProvidePdPlasterRepositoryFactory.create(
                  controllerModule, providePdPlasterServiceProvider));

      // Takes four providers; the plaster repository assigned just above is one of them, so the
      // plaster pair cannot move below this statement.
      this.chattingDialogueFragmentMembersInjector =
          ChattingDialogueFragment_MembersInjector.create(
              provideYZOpenRxRepositoryProvider,
              provideYZInquireRepositoryProvider,
              provideYZDiagRepositoryProvider,
              providePdPlasterRepositoryProvider);

      this.departmentChooseFragmentMembersInjector =
          DepartmentChooseFragment_MembersInjector.create(provideCommonRepositoryProvider);

      this.responseSpeechActivityMembersInjector =
          ResponseSpeechActivity_MembersInjector.create(provideYZInquireRepositoryProvider);

      this.manageReplyGroupsActivityMembersInjector =
          ManageReplyGroupsActivity_MembersInjector.create(provideYZInquireRepositoryProvider);

      // The manager receives Inquire, YZInquire and YZDiag repositories; a repository it gets this
      // way is the same cached instance screens injected from this component receive.
      this.inquiryDataManagerMembersInjector =
          InquiryDataManager_MembersInjector.create(
              provideInquireRepositoryProvider,
              provideYZInquireRepositoryProvider,
              provideYZDiagRepositoryProvider);

      // DoctorBindInfoManager and InquireSelectManager take the common repository, like the
      // activities above.
      this.doctorBindInfoManagerMembersInjector =
          DoctorBindInfoManager_MembersInjector.create(provideCommonRepositoryProvider);

      this.messageCenterActivityMembersInjector =
          MessageCenterActivity_MembersInjector.create(provideMessageRepositoryProvider);

      this.messageListActivityMembersInjector =
          MessageListActivity_MembersInjector.create(provideMessageRepositoryProvider);

      this.inquireSelectManagerMembersInjector =
          InquireSelectManager_MembersInjector.create(provideCommonRepositoryProvider);

      // The login service is memoized like the other services.
      this.provideLoginServiceProvider =
          DoubleCheck.provider(
              ControllerModule_ProvideLoginServiceFactory.create(
                  controllerModule, provideOkHttpClientProvider));

      // Not wrapped in DoubleCheck: the bare factory is stored, so every get() calls the factory
      // again and no repository instance is cached at this level.
      this.provideLoginRepositoryProvider =
          ControllerModule_ProvideLoginRepositoryFactory.create(
              controllerModule, provideLoginServiceProvider);

      // YzReviewRx, YzSelectPharmacy, YzOr and YzRxDetail view models each take only the YZOpenRx
      // repository.
      this.yzReviewRxViewModelMembersInjector =
          YzReviewRxViewModel_MembersInjector.create(provideYZOpenRxRepositoryProvider);

      this.provideRxTemplateServiceProvider =
          DoubleCheck.provider(
              ControllerModule_ProvideRxTemplateServiceFactory.create(
                  controllerModule, provideOkHttpClientProvider));

      this.provideRxTemplateRepositoryProvider =
          DoubleCheck.provider(
              ControllerModule_ProvideRxTemplateRepositoryFactory.create(
                  controllerModule, provideRxTemplateServiceProvider));

      this.yzSelectPharmacyViewModelMembersInjector =
          YzSelectPharmacyViewModel_MembersInjector.create(provideYZOpenRxRepositoryProvider);

      this.yzOrViewModelMembersInjector =
          YzOrViewModel_MembersInjector.create(provideYZOpenRxRepositoryProvider);

      // Takes YZOpenRx and RxTemplate repositories; the RxTemplate pair is created just above for
      // this reason.
      this.yzOpenRxViewModelMembersInjector =
          YzOpenRxViewModel_MembersInjector.create(
              provideYZOpenRxRepositoryProvider, provideRxTemplateRepositoryProvider);

      this.yzRxDetailViewModelMembersInjector =
          YzRxDetailViewModel_MembersInjector.create(provideYZOpenRxRepositoryProvider);

      // Reads the PdGrabOrder repository assigned earlier in this method.
      this.yzPatientRxListViewModelMembersInjector =
          YzPatientRxListViewModel_MembersInjector.create(
              provideYZOpenRxRepositoryProvider, providePdGrabOrderRepositoryProvider);

      // Its own service and repository, independent of the RxTemplate pair above even though both
      // are built on the same client.
      this.provideYzRxTemplateServiceProvider =
          DoubleCheck.provider(
              ControllerModule_ProvideYzRxTemplateServiceFactory.create(
                  controllerModule, provideOkHttpClientProvider));

      this.provideYzRxTemplateRepositoryProvider =
          DoubleCheck.provider(
              ControllerModule_ProvideYzRxTemplateRepositoryFactory.create(
                  controllerModule, provideYzRxTemplateServiceProvider));

      // The three Yz template and history fragments each take only the YzRxTemplate repository.
      this.yzSelectRxTemplateFragmentMembersInjector =
          YzSelectRxTemplateFragment_MembersInjector.create(provideYzRxTemplateRepositoryProvider);

      this.yzSearchRxTemplateFragmentMembersInjector =
          YzSearchRxTemplateFragment_MembersInjector.create(provideYzRxTemplateRepositoryProvider);

      this.yzSelectRxHistoryFragmentMembersInjector =
          YzSelectRxHistoryFragment_MembersInjector.create(provideYzRxTemplateRepositoryProvider);
    }

    /**
     * Second half of wiring. It reads the login, YZDiag, RxTemplate, YZOpenRx, YZInquire,
     * YZDoctor, PdPlaster, PdGrabOrder and OkHttp providers, all assigned in initialize, and
     * creates only the IAppointment and Appointment providers itself; run first, it would capture
     * nulls.
     */
    private void initialize2() {
      // Four presenter injectors share the uncached login provider. Because each get() reaches the
      // factory again, a LoginContractor.Presenter and a ModifyPasswordContractor.Presenter
      // injected in turn are not guaranteed one repository instance, unlike screens sharing a
      // DoubleCheck provider; they do share one LoginService.
      this.presenterMembersInjector2 =
          LoginContractor_Presenter_MembersInjector.create(provideLoginRepositoryProvider);

      this.presenterMembersInjector3 =
          ModifyPasswordContractor_Presenter_MembersInjector.create(provideLoginRepositoryProvider);

      // Takes only the YZDiag repository, as do ChattingPatientFileFragmentNew and
      // PatientRemarkNewActivity below.
      this.yzPhoneInquireViewModelMembersInjector =
          YzPhoneInquireViewModel_MembersInjector.create(provideYZDiagRepositoryProvider);

      this.presenterMembersInjector4 =
          FindPasswordContractor_Presenter_MembersInjector.create(provideLoginRepositoryProvider);

      this.presenterMembersInjector5 =
          SettingPasswordContractor_Presenter_MembersInjector.create(provideLoginRepositoryProvider);

      // Takes the RxTemplate repository, not the YzRxTemplate one, despite the Yz prefix.
      this.yzSearchMedicalActivityMembersInjector =
          YzSearchMedicalActivity_MembersInjector.create(provideRxTemplateRepositoryProvider);

      // YzMedicalUsageActivity and YzRxWmItemView take only the YZOpenRx repository.
      this.yzMedicalUsageActivityMembersInjector =
          YzMedicalUsageActivity_MembersInjector.create(provideYZOpenRxRepositoryProvider);

      this.yzRxWmItemViewMembersInjector =
          YzRxWmItemView_MembersInjector.create(provideYZOpenRxRepositoryProvider);

      // VideoCallActivity, JDPushReceiver and DoctorHelperApplication each take only the YZInquire
      // repository.
      this.videoCallActivityMembersInjector =
          VideoCallActivity_MembersInjector.create(provideYZInquireRepositoryProvider);

      this.chattingPatientFileFragmentNewMembersInjector =
          ChattingPatientFileFragmentNew_MembersInjector.create(provideYZDiagRepositoryProvider);

      this.patientRemarkNewActivityMembersInjector =
          PatientRemarkNewActivity_MembersInjector.create(provideYZDiagRepositoryProvider);

      this.jDPushReceiverMembersInjector =
          JDPushReceiver_MembersInjector.create(provideYZInquireRepositoryProvider);

      this.doctorHelperApplicationMembersInjector =
          DoctorHelperApplication_MembersInjector.create(provideYZInquireRepositoryProvider);

      // Takes only the YZDoctor repository.
      this.yzSettingActivityMembersInjector =
          YzSettingActivity_MembersInjector.create(provideYZDoctorRepositoryProvider);

      // PdPlasterListViewModel and PdOpenPlasterViewModel take only the plaster repository.
      this.pdPlasterListViewModelMembersInjector =
          PdPlasterListViewModel_MembersInjector.create(providePdPlasterRepositoryProvider);

      // Three providers in the order RxTemplate, YZOpenRx, PdPlaster; all come from initialize.
      this.presenterMembersInjector6 =
          PdPlasterAddAcuPointContractor_Presenter_MembersInjector.create(
              provideRxTemplateRepositoryProvider,
              provideYZOpenRxRepositoryProvider,
              providePdPlasterRepositoryProvider);

      this.pdOpenPlasterViewModelMembersInjector =
          PdOpenPlasterViewModel_MembersInjector.create(providePdPlasterRepositoryProvider);

      // The two plaster view models take the same pair in opposite orders; each order follows that
      // injector's create signature, and the differing types make a swap a compile error.
      this.pdOpenPlasterActivityViewModelMembersInjector =
          PdOpenPlasterActivityViewModel_MembersInjector.create(
              provideYZOpenRxRepositoryProvider, providePdPlasterRepositoryProvider);

      this.pdReviewPlasterViewModelMembersInjector =
          PdReviewPlasterViewModel_MembersInjector.create(
              providePdPlasterRepositoryProvider, provideYZOpenRxRepositoryProvider);

      // The IAppointment service is memoized and built from the client created in initialize.
      this.provideIAppointmentServiceProvider =
          DoubleCheck.provider(
              ControllerModule_ProvideIAppointmentServiceFactory.create(
                  controllerModule, provideOkHttpClientProvider));

      // Created right after its service, which it captures; memoized like the other repositories.
      this.provideAppointmentRepositoryProvider =
          DoubleCheck.provider(
              ControllerModule_ProvideAppointmentRepositoryFactory.create(
                  controllerModule, provideIAppointmentServiceProvider));

      // Reads the PdGrabOrder repository created in initialize, so GrabTaskActivity and
      // YzPatientRxListViewModel share one cached instance.
      this.grabTaskActivityMembersInjector =
          GrabTaskActivity_MembersInjector.create(providePdGrabOrderRepositoryProvider);
    }

    /**
     * Each inject overload hands its argument to the injector built for that exact type. Java
     * picks the overload from the argument's static type, so a reference typed as a supertype with
     * its own overload here (such as BaseInquireListFragment) gets that supertype's injector.
     */
    @Override
    public void inject(DoctorBindPageActivity bindActivity) {
      // Repository creation is deferred until an injector reads its provider, so with an empty
      // cache, a call such as this one is what first builds the client, the service and the
      // repository.
      doctorBindPageActivityMembersInjector.injectMembers(bindActivity);
    }

    /**
     * ChattingMessageAdapter has no injector field; Dagger's no-op injector sets nothing, and the
     * method exists to implement ControllerComponent.
     */
    @Override
    public void inject(ChattingMessageAdapter adapter) {
      MembersInjectors.<ChattingMessageAdapter>noOp().injectMembers(adapter);
    }

    @Override
    public void inject(InquireListRecyclerAdapter adapter) {
      // Sets the Inquire, Rx and YZInquire repositories from this component's caches.
      inquireListRecyclerAdapterMembersInjector.injectMembers(adapter);
    }

    @Override
    public void inject(InquireBaseRecyclerAdapter2 adapter) {
      // Receives two of the three providers the list adapter above gets, so the two adapters share
      // those cached repositories.
      inquireBaseRecyclerAdapter2MembersInjector.injectMembers(adapter);
    }

    @Override
    public void inject(MainActivity mainActivity) {
      // Sets the common, YZDiag and YZDoctor repositories; a later injection of another screen
      // from the same component reuses whichever of these are already cached.
      mainActivityMembersInjector.injectMembers(mainActivity);
    }

    @Override
    public void inject(BaseWhiteToolbarActivity activity) {
      // No-op: BaseWhiteToolbarActivity, like BaseToolbarActivity below, receives nothing from
      // this component.
      MembersInjectors.<BaseWhiteToolbarActivity>noOp().injectMembers(activity);
    }

    @Override
    public void inject(BaseToolbarActivity activity) {
      MembersInjectors.<BaseToolbarActivity>noOp().injectMembers(activity);
    }

    @Override
    public void inject(DepartmentChooseActivity activity) {
      departmentChooseActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(SearchHospitalActivity activity) {
      searchHospitalActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(CertifyStep1 activity) {
      // Sets the certify and common repositories. For example, after this call CertifyStep2
      // injected from the same component receives those same two cached instances, only passed in
      // a different order.
      certifyStep1MembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(CertifyStep2 activity) {
      certifyStep2MembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(CertifyAdept activity) {
      certifyAdeptMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(CertifyLicense activity) {
      certifyLicenseMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(CertifyOnline activity) {
      certifyOnlineMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(CertifySuccessPopActivity activity) {
      // Sets the Doc repository, the only certify-package screen here that takes it instead of the
      // certify repository.
      certifySuccessPopActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(CertifyFailedRepostActivity activity) {
      certifyFailedRepostActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(PrescriptionEditActivity activity) {
      // Sets only the Rx repository.
      prescriptionEditActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(RpDetailActivity activity) {
      // Sets the OpenRp and Rx repositories.
      rpDetailActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(SearchRpActivity activity) {
      searchRpActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(SearchRxActivity activity) {
      searchRxActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(GoodAtEditActivity activity) {
      goodAtEditActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(WelcomeMessageEditActivity activity) {
      welcomeMessageEditActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(SetInquriyPriceActivity activity) {
      setInquriyPriceActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(MyQrcodeActivity activity) {
      // Sets both the common service and the common repository; the four QR, reinquiry, card and
      // web view activities below receive the same pair.
      myQrcodeActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(NewDocInfoActivity activity) {
      newDocInfoActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(AvatarEditActivity activity) {
      avatarEditActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(BaseQrcodeActivity activity) {
      baseQrcodeActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(PatientReinquiryActivity activity) {
      patientReinquiryActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(MyCardActivity activity) {
      myCardActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(BaseActivityHandleWithReason activity) {
      // Sets the YZDiag repository on this jd.cdyjy.inquire base activity.
      baseActivityHandleWithReasonMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(WebViewActivity activity) {
      webViewActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(PortalActivity activity) {
      // No-op: PortalActivity has no injector field here.
      MembersInjectors.<PortalActivity>noOp().injectMembers(activity);
    }

    @Override
    public void inject(AdActivity activity) {
      adActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(CertifyStep1Panel certifyStep1Panel) {
      // Each certify panel overload sets the common and certify repositories;
      // EditDoctorInfoItemPanel also receives the Doc repository.
      certifyStep1PanelMembersInjector.injectMembers(certifyStep1Panel);
    }

    @Override
    public void inject(CertifyStep2Panel certifyStep2Panel) {
      certifyStep2PanelMembersInjector.injectMembers(certifyStep2Panel);
    }

    @Override
    public void inject(CertifyLicensePanel certifyLicensePanel) {
      certifyLicensePanelMembersInjector.injectMembers(certifyLicensePanel);
    }

    @Override
    public void inject(CertifyOnlinePanel certifyOnlinePanel) {
      certifyOnlinePanelMembersInjector.injectMembers(certifyOnlinePanel);
    }

    @Override
    public void inject(CertifyAdeptPanel certifyOnlinePanel) {
      // Routes a CertifyAdeptPanel to its own injector; the parameter name does not affect which
      // injector runs, only the declared type does.
      certifyAdeptPanelMembersInjector.injectMembers(certifyOnlinePanel);
    }

    @Override
    public void inject(EditDoctorInfoItemPanel editDoctorInfoItemPanel) {
      editDoctorInfoItemPanelMembersInjector.injectMembers(editDoctorInfoItemPanel);
    }

    @Override
    public void inject(InquiryOrderRequest request) {
      // Sets the Inquire repository on a request object, not a screen, from the same cache the
      // screens use.
      inquiryOrderRequestMembersInjector.injectMembers(request);
    }

    @Override
    public void inject(WelfareSendingActivity activity) {
      welfareSendingActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(HomeFragment fragment) {
      // No-op for HomeFragment, and below for RecentConversationListFragment and
      // InquirePageFragment.
      MembersInjectors.<HomeFragment>noOp().injectMembers(fragment);
    }

    @Override
    public void inject(RecentConversationListFragment fragment) {
      MembersInjectors.<RecentConversationListFragment>noOp().injectMembers(fragment);
    }

    @Override
    public void inject(SinglePrescriptionListFragment fragment) {
      singlePrescriptionListFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(FragmentWaitingInquire fragment) {
      // The three inquire list fragments each get the YZInquire and certify repositories through
      // their own injector fields, although the injectors take the same providers.
      fragmentWaitingInquireMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(FragmentInquiring fragment) {
      fragmentInquiringMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(FragmentCompleteInquire fragment) {
      fragmentCompleteInquireMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(BaseInquireListFragment fragment) {
      baseInquireListFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(FragmentInquiryHistoryDetail fragment) {
      // Sets four repositories, the most passed to any target in this class.
      fragmentInquiryHistoryDetailMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(InquirePageFragment fragment) {
      MembersInjectors.<InquirePageFragment>noOp().injectMembers(fragment);
    }

    @Override
    public void inject(ChattingPanelQuickReplyFragment fragment) {
      chattingPanelQuickReplyFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(ChattingDialogueFragment fragment) {
      // Sets YZOpenRx, YZInquire, YZDiag and PdPlaster repositories.
      chattingDialogueFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(DepartmentChooseFragment fragment) {
      departmentChooseFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(EditCommonUseActivity activity) {
      // No-op for EditCommonUseActivity.
      MembersInjectors.<EditCommonUseActivity>noOp().injectMembers(activity);
    }

    @Override
    public void inject(ResponseSpeechActivity activity) {
      responseSpeechActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(ManageReplyGroupsActivity activity) {
      manageReplyGroupsActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(InquiryDataManager dataManager) {
      // Populates the manager from this component's caches, so its repositories are the same
      // instances screens injected from the same component receive.
      inquiryDataManagerMembersInjector.injectMembers(dataManager);
    }

    @Override
    public void inject(DoctorBindInfoManager bindInfoManager) {
      doctorBindInfoManagerMembersInjector.injectMembers(bindInfoManager);
    }

    @Override
    public void inject(UploadPictureProxyActivity activity) {
      // No-op for UploadPictureProxyActivity, and below for NotifyProxyActivity.
      MembersInjectors.<UploadPictureProxyActivity>noOp().injectMembers(activity);
    }

    @Override
    public void inject(MessageCenterActivity messageCenterActivity) {
      messageCenterActivityMembersInjector.injectMembers(messageCenterActivity);
    }

    @Override
    public void inject(MessageListActivity messageListActivity) {
      messageListActivityMembersInjector.injectMembers(messageListActivity);
    }

    @Override
    public void inject(NotifyProxyActivity activity) {
      MembersInjectors.<NotifyProxyActivity>noOp().injectMembers(activity);
    }

    @Override
    public void inject(InquireSelectManager inquireSelectManager) {
      // Sets the common repository on the manager.
      inquireSelectManagerMembersInjector.injectMembers(inquireSelectManager);
    }

    @Override
    public void inject(YzReviewRxViewModel viewModel) {
      // The YZ view model overloads below each set the YZOpenRx repository; YzOpenRx and
      // YzPatientRxList view models add RxTemplate and PdGrabOrder respectively.
      yzReviewRxViewModelMembersInjector.injectMembers(viewModel);
    }

    @Override
    public void inject(YzSelectPharmacyViewModel viewModel) {
      yzSelectPharmacyViewModelMembersInjector.injectMembers(viewModel);
    }

    @Override
    public void inject(YzOrViewModel viewModel) {
      yzOrViewModelMembersInjector.injectMembers(viewModel);
    }

    @Override
    public void inject(YzOpenRxViewModel viewModel) {
      yzOpenRxViewModelMembersInjector.injectMembers(viewModel);
    }

    @Override
    public void inject(YzRxDetailViewModel viewModel) {
      yzRxDetailViewModelMembersInjector.injectMembers(viewModel);
    }

    @Override
    public void inject(YzPatientRxListViewModel viewModel) {
      yzPatientRxListViewModelMembersInjector.injectMembers(viewModel);
    }

    @Override
    public void inject(MedicineKeyboard kb) {
      // No-op: MedicineKeyboard receives nothing.
      MembersInjectors.<MedicineKeyboard>noOp().injectMembers(kb);
    }

    @Override
    public void inject(YzSelectRxTemplateFragment yzSelectRxTemplateFragment) {
      // The three Yz fragment overloads share the one cached YzRxTemplate repository.
      yzSelectRxTemplateFragmentMembersInjector.injectMembers(yzSelectRxTemplateFragment);
    }

    @Override
    public void inject(YzSearchRxTemplateFragment yzSearchRxTemplateFragment) {
      yzSearchRxTemplateFragmentMembersInjector.injectMembers(yzSearchRxTemplateFragment);
    }

    @Override
    public void inject(YzSelectRxHistoryFragment yzSelectRxHistoryFragment) {
      yzSelectRxHistoryFragmentMembersInjector.injectMembers(yzSelectRxHistoryFragment);
    }

    @Override
    public void inject(LoginContractor.Presenter presenter) {
      // Sets the login repository through the uncached provider; unlike the screens above, this
      // presenter is not promised the repository instance another login presenter received.
      presenterMembersInjector2.injectMembers(presenter);
    }

    @Override
    public void inject(ModifyPasswordContractor.Presenter presenter) {
      presenterMembersInjector3.injectMembers(presenter);
    }

    @Override
    public void inject(YzPhoneInquireViewModel yzPhoneInquireViewModel) {
      // Sets the YZDiag repository.
      yzPhoneInquireViewModelMembersInjector.injectMembers(yzPhoneInquireViewModel);
    }

    @Override
    public void inject(FindPasswordContractor.Presenter presenter) {
      presenterMembersInjector4.injectMembers(presenter);
    }

    @Override
    public void inject(SettingPasswordContractor.Presenter presenter) {
      presenterMembersInjector5.injectMembers(presenter);
    }

    @Override
    public void inject(QuickChangePhoneDiagTimeDialog dialog) {
      // No-op for QuickChangePhoneDiagTimeDialog.
      MembersInjectors.<QuickChangePhoneDiagTimeDialog>noOp().injectMembers(dialog);
    }

    @Override
    public void inject(YzSearchMedicalActivity activity) {
      // Sets the RxTemplate repository.
      yzSearchMedicalActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(YzMedicalUsageActivity activity) {
      yzMedicalUsageActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(YzRxWmItemView itemView) {
      yzRxWmItemViewMembersInjector.injectMembers(itemView);
    }

    @Override
    public void inject(VideoCallActivity activity) {
      // Sets the YZInquire repository, the same cached instance the chat screens receive.
      videoCallActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(ChattingPatientFileFragmentNew chattingPatientFileFragmentNew) {
      chattingPatientFileFragmentNewMembersInjector.injectMembers(chattingPatientFileFragmentNew);
    }

    @Override
    public void inject(PatientRemarkNewActivity patientRemarkNewActivity) {
      patientRemarkNewActivityMembersInjector.injectMembers(patientRemarkNewActivity);
    }

    @Override
    public void inject(JDPushReceiver receiver) {
      // Sets the YZInquire repository on the push receiver; the receiver and screens injected from
      // one controller component share that instance.
      jDPushReceiverMembersInjector.injectMembers(receiver);
    }

    @Override
    public void inject(DoctorHelperApplication application) {
      // Sets the YZInquire repository on the application object from this controller component's
      // cache.
      doctorHelperApplicationMembersInjector.injectMembers(application);
    }

    @Override
    public void inject(YzSettingActivity application) {
      // Sets the YZDoctor repository; the parameter name does not change which injector runs.
      yzSettingActivityMembersInjector.injectMembers(application);
    }

    @Override
    public void inject(PdPlasterListViewModel application) {
      // The plaster overloads below route by declared type to their own injectors, each holding
      // the plaster repository and, for some, YZOpenRx or RxTemplate too.
      pdPlasterListViewModelMembersInjector.injectMembers(application);
    }

    @Override
    public void inject(PdPlasterAddAcuPointContractor.Presenter application) {
      presenterMembersInjector6.injectMembers(application);
    }

    @Override
    public void inject(PdOpenPlasterViewModel application) {
      pdOpenPlasterViewModelMembersInjector.injectMembers(application);
    }

    @Override
    public void inject(PdOpenPlasterActivityViewModel application) {
      pdOpenPlasterActivityViewModelMembersInjector.injectMembers(application);
    }

    @Override
    public void inject(PdReviewPlasterViewModel viewModel) {
      // Sets the plaster and YZOpenRx repositories.
      pdReviewPlasterViewModelMembersInjector.injectMembers(viewModel);
    }

    @Override
    public void inject(AppointmentHistoryFragment appointmentHistoryFragment) {
      // No-op for AppointmentHistoryFragment and AppointmentDetailFragment.
      MembersInjectors.<AppointmentHistoryFragment>noOp().injectMembers(appointmentHistoryFragment);
    }

    @Override
    public void inject(AppointmentDetailFragment appointmentDetailFragment) {
      MembersInjectors.<AppointmentDetailFragment>noOp().injectMembers(appointmentDetailFragment);
    }

    @Override
    public void inject(GrabTaskActivity activity) {
      // Sets the PdGrabOrder repository, shared with YzPatientRxListViewModel within the same
      // controller component.
      grabTaskActivityMembersInjector.injectMembers(activity);
    }
  }
}
