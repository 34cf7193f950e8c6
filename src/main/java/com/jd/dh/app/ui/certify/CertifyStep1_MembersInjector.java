/*
 * Fills CertifyStep1's two injected fields from providers. injectMembers sets certifyRepository
 * and then commonRepository, and each static helper sets a single field.
 */
package com.jd.dh.app.ui.certify;

import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.CommonRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CertifyStep1_MembersInjector implements MembersInjector<CertifyStep1> {
  private final Provider<CertifyRepository> certifyRepositoryProvider;

  private final Provider<CommonRepository> commonRepositoryProvider;

  public CertifyStep1_MembersInjector(
      Provider<CertifyRepository> certifyRepositoryProvider,
      Provider<CommonRepository> commonRepositoryProvider) {
    // These asserts only run when assertions are enabled. Otherwise a null provider shows up as a
    // NullPointerException at the first injection.
    assert certifyRepositoryProvider != null;
    this.certifyRepositoryProvider = certifyRepositoryProvider;
    assert commonRepositoryProvider != null;
    this.commonRepositoryProvider = commonRepositoryProvider;
  }

  public static MembersInjector<CertifyStep1> create(
      Provider<CertifyRepository> certifyRepositoryProvider,
      Provider<CommonRepository> commonRepositoryProvider) {
    return new CertifyStep1_MembersInjector(certifyRepositoryProvider, commonRepositoryProvider);
  }

  @Override
  public void injectMembers(CertifyStep1 instance) {
    // A null instance is rejected with an explicit message here. The static helpers below have no
    // such check and fail on the field write instead.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get on the provider again, so whether instances are shared depends on
    // how the provider is scoped.
    instance.certifyRepository = certifyRepositoryProvider.get();
    instance.commonRepository = commonRepositoryProvider.get();
  }

  /**
   * Sets only certifyRepository and leaves commonRepository untouched.
   */
  public static void injectCertifyRepository(
      CertifyStep1 instance, Provider<CertifyRepository> certifyRepositoryProvider) {
    instance.certifyRepository = certifyRepositoryProvider.get();
  }

  public static void injectCommonRepository(
      CertifyStep1 instance, Provider<CommonRepository> commonRepositoryProvider) {
    instance.commonRepository = commonRepositoryProvider.get();
  }
}
