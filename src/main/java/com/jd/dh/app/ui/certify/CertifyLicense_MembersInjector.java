/*
 * Sets the certifyRepository field of a CertifyLicense from a Provider: injectMembers rejects a
 * null instance first, while the static injectCertifyRepository sets the field without that check.
 * Each call calls get() again.
 */
package com.jd.dh.app.ui.certify;

import com.jd.dh.app.api.CertifyRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CertifyLicense_MembersInjector implements MembersInjector<CertifyLicense> {
  private final Provider<CertifyRepository> certifyRepositoryProvider;

  public CertifyLicense_MembersInjector(Provider<CertifyRepository> certifyRepositoryProvider) {
    // Checked only when JVM assertions are enabled; otherwise a null provider is stored and fails
    // at the first get.
    assert certifyRepositoryProvider != null;
    this.certifyRepositoryProvider = certifyRepositoryProvider;
  }

  public static MembersInjector<CertifyLicense> create(Provider<CertifyRepository> certifyRepositoryProvider) {
    return new CertifyLicense_MembersInjector(certifyRepositoryProvider);
  }

  @Override
  public void injectMembers(CertifyLicense instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.certifyRepository = certifyRepositoryProvider.get();
  }

  public static void injectCertifyRepository(CertifyLicense instance, Provider<CertifyRepository> certifyRepositoryProvider) {
    instance.certifyRepository = certifyRepositoryProvider.get();
  }
}
