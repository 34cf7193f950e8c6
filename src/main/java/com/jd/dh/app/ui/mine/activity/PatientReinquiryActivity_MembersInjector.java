/*
 * Dagger members injector for PatientReinquiryActivity with the same two providers as the QR card
 * screen. The common service goes through BaseSharableActivity_MembersInjector's static helper,
 * and commonRepository is assigned directly.
 */
package com.jd.dh.app.ui.mine.activity;

import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.CommonService;
import com.jd.dh.app.ui.BaseSharableActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PatientReinquiryActivity_MembersInjector implements MembersInjector<PatientReinquiryActivity> {
  private final Provider<CommonService> dhCommonServiceProvider;

  private final Provider<CommonRepository> commonRepositoryProvider;

  public PatientReinquiryActivity_MembersInjector(
      Provider<CommonService> dhCommonServiceProvider,
      Provider<CommonRepository> commonRepositoryProvider) {
    // The assertions check the providers only when enabled at runtime; with them off, a null
    // provider is kept.
    assert dhCommonServiceProvider != null;
    this.dhCommonServiceProvider = dhCommonServiceProvider;
    assert commonRepositoryProvider != null;
    this.commonRepositoryProvider = commonRepositoryProvider;
  }

  public static MembersInjector<PatientReinquiryActivity> create(
      Provider<CommonService> dhCommonServiceProvider,
      Provider<CommonRepository> commonRepositoryProvider) {
    return new PatientReinquiryActivity_MembersInjector(dhCommonServiceProvider, commonRepositoryProvider);
  }

  @Override
  public void injectMembers(PatientReinquiryActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseSharableActivity_MembersInjector.injectDhCommonService(
        instance, dhCommonServiceProvider);
    // commonRepository is resolved after the inherited service. Each injection asks the provider
    // again, so whether instances are shared depends on the provider.
    instance.commonRepository = commonRepositoryProvider.get();
  }
}
