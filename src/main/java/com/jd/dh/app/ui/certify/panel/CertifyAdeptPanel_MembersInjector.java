/*
 * Sets CertifyAdeptPanel's two repository fields from providers, either together through
 * injectMembers or one at a time through the static helpers. The constructor and create only store
 * the providers, and each injection call asks a provider for a fresh value at that moment.
 */
package com.jd.dh.app.ui.certify.panel;

import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.CommonRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CertifyAdeptPanel_MembersInjector implements MembersInjector<CertifyAdeptPanel> {
  private final Provider<CommonRepository> commonRepositoryProvider;
  private final Provider<CertifyRepository> certifyRepositoryProvider;

  public CertifyAdeptPanel_MembersInjector(Provider<CommonRepository> commonRepositoryProvider,
      Provider<CertifyRepository> certifyRepositoryProvider) {
    // These asserts only run when assertions are enabled; otherwise a null provider fails later,
    // at get().
    assert commonRepositoryProvider != null;
    this.commonRepositoryProvider = commonRepositoryProvider;
    assert certifyRepositoryProvider != null;
    this.certifyRepositoryProvider = certifyRepositoryProvider;
  }

  public static MembersInjector<CertifyAdeptPanel> create(
      Provider<CommonRepository> commonRepositoryProvider, 
      Provider<CertifyRepository> certifyRepositoryProvider) {
    return new CertifyAdeptPanel_MembersInjector(commonRepositoryProvider, certifyRepositoryProvider);
  }

  @Override
  public void injectMembers(CertifyAdeptPanel instance) {
    // A null target fails fast with a NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Writes the package-private fields directly, which requires this class to share the panel's
    // package.
    instance.commonRepository = commonRepositoryProvider.get();
    instance.certifyRepository = certifyRepositoryProvider.get();
  }

  public static void injectCommonRepository(CertifyAdeptPanel instance,
      Provider<CommonRepository> commonRepositoryProvider) {
    instance.commonRepository = commonRepositoryProvider.get();
  }

  public static void injectCertifyRepository(CertifyAdeptPanel instance,
      Provider<CertifyRepository> certifyRepositoryProvider) {
    instance.certifyRepository = certifyRepositoryProvider.get();
  }
}
