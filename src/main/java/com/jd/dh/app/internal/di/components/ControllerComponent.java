package com.jd.dh.app.internal.di.components;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.plaster.viewmodel.PdOpenPlasterActivityViewModel;
import com.jd.dh.app.plaster.viewmodel.PdOpenPlasterViewModel;
import com.jd.dh.app.plaster.viewmodel.PdPlasterListViewModel;
import com.jd.dh.app.plaster.viewmodel.PdReviewPlasterViewModel;
import com.jd.dh.app.ui.BaseToolbarActivity;
import com.jd.dh.app.ui.BaseWhiteToolbarActivity;
import com.jd.dh.app.ui.PortalActivity;
import com.jd.dh.app.ui.inquiry.fragment.RecentConversationListFragment;
import com.jd.dh.app.ui.login.FindPasswordContractor;
import com.jd.dh.app.ui.login.LoginContractor;
import com.jd.dh.app.ui.login.ModifyPasswordContractor;
import com.jd.dh.app.ui.rx.viewmodel.YzOpenRxViewModel;
import com.jd.dh.app.ui.rx.viewmodel.YzOrViewModel;
import com.jd.dh.app.ui.rx.viewmodel.YzReviewRxViewModel;
import com.jd.dh.app.ui.rx.viewmodel.YzRxDetailViewModel;
import com.jd.dh.app.ui.rx.viewmodel.YzSelectPharmacyViewModel;
import jd.cdyjy.inquire.ui.BaseActivityHandleWithReason;

/**
 * The component of one controller (activity, fragment, view model ...): injects the services and
 * repositories of ControllerModule.
 */
public interface ControllerComponent {
  void inject(BaseWhiteToolbarActivity activity);

  void inject(BaseToolbarActivity activity);

  void inject(BaseActivityHandleWithReason activity);

  void inject(PortalActivity activity);

  void inject(RecentConversationListFragment fragment);

  void inject(YzReviewRxViewModel viewModel);

  void inject(YzSelectPharmacyViewModel viewModel);

  void inject(YzOrViewModel viewModel);

  void inject(YzOpenRxViewModel viewModel);

  void inject(YzRxDetailViewModel viewModel);

  void inject(LoginContractor.Presenter presenter);

  void inject(ModifyPasswordContractor.Presenter presenter);

  void inject(FindPasswordContractor.Presenter presenter);

  void inject(DoctorHelperApplication application);

  void inject(PdPlasterListViewModel application);

  void inject(PdOpenPlasterViewModel application);

  void inject(PdOpenPlasterActivityViewModel application);

  void inject(PdReviewPlasterViewModel viewModel);

  void inject(com.jd.dh.app.ui.certify.DepartmentChooseActivity activity);

  void inject(com.jd.dh.app.ui.certify.DepartmentChooseFragment fragment);

  void inject(com.jd.dh.app.ui.certify.CertifyLicense activity);

  void inject(com.jd.dh.app.ui.certify.CertifyStep2 activity);

  void inject(com.jd.dh.app.ui.certify.CertifyAdept activity);

  void inject(com.jd.dh.app.ui.certify.CertifySuccessPopActivity activity);

  void inject(com.jd.dh.app.ui.certify.panel.CertifyStep2Panel panel);

  void inject(com.jd.dh.app.ui.certify.panel.CertifyLicensePanel panel);

  void inject(com.jd.dh.app.ui.certify.panel.CertifyAdeptPanel panel);

  void inject(com.jd.dh.app.ui.mine.activity.SetInquriyPriceActivity activity);

  void inject(com.jd.dh.app.ui.rx.fragment.YzSearchRxTemplateFragment fragment);

  void inject(com.jd.dh.app.ui.prescription.activity.RpDetailActivity activity);

  void inject(com.jd.dh.app.ui.prescription.fragment.SinglePrescriptionListFragment fragment);
}
