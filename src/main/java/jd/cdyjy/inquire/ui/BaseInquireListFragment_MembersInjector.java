/*
 * Dagger members injector that fills both repository fields of a BaseInquireListFragment from
 * their Providers. Each injectMembers call asks every provider for a value. The static inject
 * methods set one field at a time and skip the null check on the instance.
 */
package jd.cdyjy.inquire.ui;

import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.yz.inquire.YZInquireRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseInquireListFragment_MembersInjector implements MembersInjector<BaseInquireListFragment> {
  private final Provider<YZInquireRepository> yzInquireRepositoryProvider;
  private final Provider<CertifyRepository> certifyRepositoryProvider;

  public BaseInquireListFragment_MembersInjector(Provider<YZInquireRepository> yzInquireRepositoryProvider, Provider<CertifyRepository> certifyRepositoryProvider) {  
    // Only checked when assertions are enabled; otherwise a null provider fails at the first
    // injection.
    assert yzInquireRepositoryProvider != null;
    this.yzInquireRepositoryProvider = yzInquireRepositoryProvider;
    assert certifyRepositoryProvider != null;
    this.certifyRepositoryProvider = certifyRepositoryProvider;
  }

  public static MembersInjector<BaseInquireListFragment> create(Provider<YZInquireRepository> yzInquireRepositoryProvider, Provider<CertifyRepository> certifyRepositoryProvider) {  
      return new BaseInquireListFragment_MembersInjector(yzInquireRepositoryProvider, certifyRepositoryProvider);
  }

  @Override
  public void injectMembers(BaseInquireListFragment instance) {
    // A null fragment is rejected before either field is assigned.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The repository is assigned before the certify repository; the two fields do not depend on
    // each other.
    instance.yzInquireRepository = yzInquireRepositoryProvider.get();
    instance.certifyRepository = certifyRepositoryProvider.get();
  }

  public static void injectYzInquireRepository(BaseInquireListFragment instance, Provider<YZInquireRepository> yzInquireRepositoryProvider) {
    instance.yzInquireRepository = yzInquireRepositoryProvider.get();
  }

  /**
   * Same as the certify half of injectMembers, but a null instance throws a plain
   * NullPointerException with no message.
   */
  public static void injectCertifyRepository(BaseInquireListFragment instance, Provider<CertifyRepository> certifyRepositoryProvider) {
    instance.certifyRepository = certifyRepositoryProvider.get();
  }
}
