/*
 * Supplies the completed-inquiry fragment with an inquiry repository and a certification
 * repository, each from its own provider. Both providers are asserted non-null at construction,
 * and injectMembers throws a NullPointerException for a null instance.
 */
package jd.cdyjy.inquire.ui;

import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.yz.inquire.YZInquireRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentCompleteInquire_MembersInjector
    implements MembersInjector<FragmentCompleteInquire> {
  private final Provider<YZInquireRepository> yzInquireRepositoryProvider;

  private final Provider<CertifyRepository> certifyRepositoryProvider;

  public FragmentCompleteInquire_MembersInjector(
      Provider<YZInquireRepository> yzInquireRepositoryProvider,
      Provider<CertifyRepository> certifyRepositoryProvider) {
    assert yzInquireRepositoryProvider != null;
    this.yzInquireRepositoryProvider = yzInquireRepositoryProvider;
    assert certifyRepositoryProvider != null;
    this.certifyRepositoryProvider = certifyRepositoryProvider;
  }

  public static MembersInjector<FragmentCompleteInquire> create(
      Provider<YZInquireRepository> yzInquireRepositoryProvider,
      Provider<CertifyRepository> certifyRepositoryProvider) {
    return new FragmentCompleteInquire_MembersInjector(
        yzInquireRepositoryProvider, certifyRepositoryProvider);
  }

  @Override
  public void injectMembers(FragmentCompleteInquire instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both fields are assigned together on every injection, each from a fresh get call on its
    // provider.
    instance.yzInquireRepository = yzInquireRepositoryProvider.get();
    instance.certifyRepository = certifyRepositoryProvider.get();
  }
}
