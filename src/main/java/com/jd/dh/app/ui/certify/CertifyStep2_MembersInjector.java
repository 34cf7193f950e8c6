/*
 * Fills CertifyStep2's two injected fields from providers. injectMembers sets commonRepository and
 * then certifyRepository, and each static helper sets a single field.
 */
package com.jd.dh.app.ui.certify;

import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.CommonRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CertifyStep2_MembersInjector implements MembersInjector<CertifyStep2> {
  private final Provider<CommonRepository> commonRepositoryProvider;

  private final Provider<CertifyRepository> certifyRepositoryProvider;

  public CertifyStep2_MembersInjector(
      Provider<CommonRepository> commonRepositoryProvider,
      Provider<CertifyRepository> certifyRepositoryProvider) {
    // These asserts only run when assertions are enabled. Otherwise a null provider shows up as a
    // NullPointerException at the first injection.
    assert commonRepositoryProvider != null;
    this.commonRepositoryProvider = commonRepositoryProvider;
    assert certifyRepositoryProvider != null;
    this.certifyRepositoryProvider = certifyRepositoryProvider;
  }

  public static MembersInjector<CertifyStep2> create(
      Provider<CommonRepository> commonRepositoryProvider,
      Provider<CertifyRepository> certifyRepositoryProvider) {
    return new CertifyStep2_MembersInjector(commonRepositoryProvider, certifyRepositoryProvider);
  }

  @Override
  public void injectMembers(CertifyStep2 instance) {
    // A null instance is rejected with an explicit message here. The static helpers below have no
    // such check and fail on the field write instead.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get on the provider again, so whether instances are shared depends on
    // how the provider is scoped.
    instance.commonRepository = commonRepositoryProvider.get();
    instance.certifyRepository = certifyRepositoryProvider.get();
  }

  /**
   * Sets only commonRepository and leaves certifyRepository untouched.
   */
  public static void injectCommonRepository(
      CertifyStep2 instance, Provider<CommonRepository> commonRepositoryProvider) {
    instance.commonRepository = commonRepositoryProvider.get();
  }

  public static void injectCertifyRepository(
      CertifyStep2 instance, Provider<CertifyRepository> certifyRepositoryProvider) {
    instance.certifyRepository = certifyRepositoryProvider.get();
  }
}
