/*
 * Fills the two repository fields of a CertifyStep2Panel from Dagger providers. The injector holds
 * one provider per field. injectMembers asks each provider for a value and assigns both, while the
 * static helpers set a single field from a provider passed in. The fields are assigned directly,
 * so they must stay visible to this package.
 */
package com.jd.dh.app.ui.certify.panel;

import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.CommonRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CertifyStep2Panel_MembersInjector implements MembersInjector<CertifyStep2Panel> {
  private final Provider<CommonRepository> commonRepositoryProvider;
  private final Provider<CertifyRepository> certifyRepositoryProvider;

  public CertifyStep2Panel_MembersInjector(Provider<CommonRepository> commonRepositoryProvider,
      Provider<CertifyRepository> certifyRepositoryProvider) {
    assert commonRepositoryProvider != null;
    this.commonRepositoryProvider = commonRepositoryProvider;
    assert certifyRepositoryProvider != null;
    this.certifyRepositoryProvider = certifyRepositoryProvider;
  }

  /**
   * Static factory used by Dagger; it behaves exactly like the constructor.
   */
  public static MembersInjector<CertifyStep2Panel> create(
      Provider<CommonRepository> commonRepositoryProvider,
      Provider<CertifyRepository> certifyRepositoryProvider) {
    return new CertifyStep2Panel_MembersInjector(commonRepositoryProvider,
        certifyRepositoryProvider);
  }

  @Override
  public void injectMembers(CertifyStep2Panel instance) {
    // Rejecting null before any get() call means no provider is invoked for a missing target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() runs on every injection, so whether the panel shares an instance depends on the
    // provider's scope.
    instance.commonRepository = commonRepositoryProvider.get();
    instance.certifyRepository = certifyRepositoryProvider.get();
  }

  public static void injectCommonRepository(CertifyStep2Panel instance,
      Provider<CommonRepository> commonRepositoryProvider) {
    instance.commonRepository = commonRepositoryProvider.get();
  }

  public static void injectCertifyRepository(CertifyStep2Panel instance,
      Provider<CertifyRepository> certifyRepositoryProvider) {
    instance.certifyRepository = certifyRepositoryProvider.get();
  }
}
