/*
 * Dagger member injector for CertifyFailedRepostActivity. It stores a Provider of
 * CertifyRepository and, in injectMembers, assigns the provider's current value to the activity's
 * package-private certifyRepoitory field, keeping that field name as written. The static
 * injectCertifyRepoitory performs the same single assignment for a given instance, without
 * checking the instance for null.
 */
package com.jd.dh.app.ui.certify;

import com.jd.dh.app.api.CertifyRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CertifyFailedRepostActivity_MembersInjector implements MembersInjector<CertifyFailedRepostActivity> {
  private final Provider<CertifyRepository> certifyRepoitoryProvider;

  public CertifyFailedRepostActivity_MembersInjector(Provider<CertifyRepository> certifyRepoitoryProvider) {
    // This assert runs only when Java assertions are enabled; otherwise a null provider is stored
    // and fails later when get() is called.
    assert certifyRepoitoryProvider != null;
    this.certifyRepoitoryProvider = certifyRepoitoryProvider;
  }

  public static MembersInjector<CertifyFailedRepostActivity> create(
      Provider<CertifyRepository> certifyRepoitoryProvider) {
    return new CertifyFailedRepostActivity_MembersInjector(certifyRepoitoryProvider);
  }

  @Override
  public void injectMembers(CertifyFailedRepostActivity instance) {
    // A null instance is rejected here, before any provider lookup.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether get() returns a shared or a new repository depends on the provider's scope.
    instance.certifyRepoitory = certifyRepoitoryProvider.get();
  }

  public static void injectCertifyRepoitory(
      CertifyFailedRepostActivity instance, Provider<CertifyRepository> certifyRepoitoryProvider) {
    instance.certifyRepoitory = certifyRepoitoryProvider.get();
  }
}
