/*
 * Sets CertifyLicensePanel's two repository fields from providers, either together through
 * injectMembers or separately through the two static helpers. Each call pulls a fresh value from a
 * provider when it runs, while create and the constructor only keep the providers.
 */
package com.jd.dh.app.ui.certify.panel;

import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.CommonRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CertifyLicensePanel_MembersInjector implements MembersInjector<CertifyLicensePanel> {
  private final Provider<CommonRepository> commonRepositoryProvider;
  private final Provider<CertifyRepository> certifyRepositoryProvider;

  public CertifyLicensePanel_MembersInjector(Provider<CommonRepository> commonRepositoryProvider,
      Provider<CertifyRepository> certifyRepositoryProvider) {
    // These assertions only run when enabled; otherwise a null provider surfaces later, at get().
    assert commonRepositoryProvider != null;
    this.commonRepositoryProvider = commonRepositoryProvider;
    assert certifyRepositoryProvider != null;
    this.certifyRepositoryProvider = certifyRepositoryProvider;
  }

  public static MembersInjector<CertifyLicensePanel> create(
      Provider<CommonRepository> commonRepositoryProvider, 
      Provider<CertifyRepository> certifyRepositoryProvider) {
    return new CertifyLicensePanel_MembersInjector(commonRepositoryProvider, certifyRepositoryProvider);
  }

  @Override
  public void injectMembers(CertifyLicensePanel instance) {
    // Rejects a null panel with a NullPointerException before any field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assigns package-private fields directly, so this class must stay in the panel's package.
    instance.commonRepository = commonRepositoryProvider.get();
    instance.certifyRepository = certifyRepositoryProvider.get();
  }

  public static void injectCommonRepository(CertifyLicensePanel instance,
      Provider<CommonRepository> commonRepositoryProvider) {
    instance.commonRepository = commonRepositoryProvider.get();
  }

  public static void injectCertifyRepository(CertifyLicensePanel instance,
      Provider<CertifyRepository> certifyRepositoryProvider) {
    instance.certifyRepository = certifyRepositoryProvider.get();
  }
}
