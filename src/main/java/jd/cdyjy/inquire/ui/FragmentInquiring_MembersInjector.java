/*
 * Dagger members injector for FragmentInquiring: it keeps one provider per dependency and, in
 * injectMembers, takes a value from each provider and assigns it to the fragment's
 * yzInquireRepository and certifyRepository fields. The create factory and the constructor do the
 * same thing.
 */
package jd.cdyjy.inquire.ui;

import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.yz.inquire.YZInquireRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentInquiring_MembersInjector
    implements MembersInjector<FragmentInquiring> {
  private final Provider<YZInquireRepository> yzInquireRepositoryProvider;
  private final Provider<CertifyRepository> certifyRepositoryProvider;

  /**
   * The asserts check for null providers only when Java assertions are enabled; otherwise a null
   * provider fails later, at get().
   */
  public FragmentInquiring_MembersInjector(
      Provider<YZInquireRepository> yzInquireRepositoryProvider,
      Provider<CertifyRepository> certifyRepositoryProvider) {
    assert yzInquireRepositoryProvider != null;
    this.yzInquireRepositoryProvider = yzInquireRepositoryProvider;
    assert certifyRepositoryProvider != null;
    this.certifyRepositoryProvider = certifyRepositoryProvider;
  }

  public static MembersInjector<FragmentInquiring> create(
      Provider<YZInquireRepository> yzInquireRepositoryProvider,
      Provider<CertifyRepository> certifyRepositoryProvider) {
    return new FragmentInquiring_MembersInjector(
        yzInquireRepositoryProvider, certifyRepositoryProvider);
  }

  /**
   * A null instance fails fast with NullPointerException before any provider is asked for a value.
   */
  @Override
  public void injectMembers(FragmentInquiring instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.yzInquireRepository = yzInquireRepositoryProvider.get();
    instance.certifyRepository = certifyRepositoryProvider.get();
  }
}
