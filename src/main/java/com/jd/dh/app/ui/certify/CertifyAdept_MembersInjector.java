/*
 * Dagger member injector for CertifyAdept. It holds a Provider of CertifyRepository and, on
 * injectMembers, writes the provider's current value into the activity's package-private
 * certifyRepository field. That is why the field cannot be private. The static
 * injectCertifyRepository performs the same single assignment for a given instance, with no null
 * check.
 */
package com.jd.dh.app.ui.certify;

import com.jd.dh.app.api.CertifyRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CertifyAdept_MembersInjector implements MembersInjector<CertifyAdept> {
  private final Provider<CertifyRepository> certifyRepositoryProvider;

  public CertifyAdept_MembersInjector(Provider<CertifyRepository> certifyRepositoryProvider) {
    // This assert runs only when Java assertions are enabled; otherwise a null provider is stored
    // and fails later at get().
    assert certifyRepositoryProvider != null;
    this.certifyRepositoryProvider = certifyRepositoryProvider;
  }

  public static MembersInjector<CertifyAdept> create(
      Provider<CertifyRepository> certifyRepositoryProvider) {
    return new CertifyAdept_MembersInjector(certifyRepositoryProvider);
  }

  @Override
  public void injectMembers(CertifyAdept instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether get() returns a shared or a new repository depends on the provider's scope, not on
    // this class.
    instance.certifyRepository = certifyRepositoryProvider.get();
  }

  public static void injectCertifyRepository(
      CertifyAdept instance, Provider<CertifyRepository> certifyRepositoryProvider) {
    instance.certifyRepository = certifyRepositoryProvider.get();
  }
}
