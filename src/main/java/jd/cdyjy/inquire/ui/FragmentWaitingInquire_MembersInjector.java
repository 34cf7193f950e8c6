/*
 * Dagger members injector for FragmentWaitingInquire: it holds the YZ inquire and certify
 * repository providers and, on injectMembers, assigns one value from each to the fragment's
 * matching fields. A null instance throws NullPointerException before either provider is used.
 */
package jd.cdyjy.inquire.ui;

import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.yz.inquire.YZInquireRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentWaitingInquire_MembersInjector
    implements MembersInjector<FragmentWaitingInquire> {
  private final Provider<YZInquireRepository> yzInquireRepositoryProvider;
  private final Provider<CertifyRepository> certifyRepositoryProvider;

  /**
   * The null checks on the providers run only when Java assertions are enabled.
   */
  public FragmentWaitingInquire_MembersInjector(
      Provider<YZInquireRepository> yzInquireRepositoryProvider,
      Provider<CertifyRepository> certifyRepositoryProvider) {
    assert yzInquireRepositoryProvider != null;
    this.yzInquireRepositoryProvider = yzInquireRepositoryProvider;
    assert certifyRepositoryProvider != null;
    this.certifyRepositoryProvider = certifyRepositoryProvider;
  }

  /**
   * Static factory that builds the same injector as the constructor.
   */
  public static MembersInjector<FragmentWaitingInquire> create(
      Provider<YZInquireRepository> yzInquireRepositoryProvider,
      Provider<CertifyRepository> certifyRepositoryProvider) {
    return new FragmentWaitingInquire_MembersInjector(
        yzInquireRepositoryProvider, certifyRepositoryProvider);
  }

  @Override
  public void injectMembers(FragmentWaitingInquire instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.yzInquireRepository = yzInquireRepositoryProvider.get();
    instance.certifyRepository = certifyRepositoryProvider.get();
  }
}
