/*
 * Dagger members injector for FragmentInquiryHistoryDetail, which fills four repository fields on
 * the fragment from four providers. injectMembers sets all four in a fixed order: inquire, Rx, YZ
 * inquire, then YZ diag. The static inject methods each set one field from a given provider, so a
 * caller can fill a single dependency without creating an injector instance.
 */
package jd.cdyjy.inquire.ui;

import com.jd.dh.app.api.InquireRepository;
import com.jd.dh.app.api.RxRepository;
import com.jd.dh.app.api.yz.diag.YZDiagRepository;
import com.jd.dh.app.api.yz.inquire.YZInquireRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentInquiryHistoryDetail_MembersInjector
    implements MembersInjector<FragmentInquiryHistoryDetail> {
  /**
   * Each provider is asked once per injection, so whether instances are shared depends on how the
   * provider is scoped.
   */
  private final Provider<InquireRepository> inquireRepositoryProvider;
  private final Provider<RxRepository> rxRepositoryProvider;
  private final Provider<YZInquireRepository> yzInquireRepositoryProvider;
  private final Provider<YZDiagRepository> yzDiagRepositoryProvider;

  /**
   * The asserts reject null providers only when assertions are enabled; otherwise a null provider
   * surfaces at injection time.
   */
  public FragmentInquiryHistoryDetail_MembersInjector(
      Provider<InquireRepository> inquireRepositoryProvider,
      Provider<RxRepository> rxRepositoryProvider,
      Provider<YZInquireRepository> yzInquireRepositoryProvider,
      Provider<YZDiagRepository> yzDiagRepositoryProvider) {
    assert inquireRepositoryProvider != null;
    this.inquireRepositoryProvider = inquireRepositoryProvider;
    assert rxRepositoryProvider != null;
    this.rxRepositoryProvider = rxRepositoryProvider;
    assert yzInquireRepositoryProvider != null;
    this.yzInquireRepositoryProvider = yzInquireRepositoryProvider;
    assert yzDiagRepositoryProvider != null;
    this.yzDiagRepositoryProvider = yzDiagRepositoryProvider;
  }

  /**
   * Static factory matching the constructor, with the same argument order.
   */
  public static MembersInjector<FragmentInquiryHistoryDetail> create(
      Provider<InquireRepository> inquireRepositoryProvider,
      Provider<RxRepository> rxRepositoryProvider,
      Provider<YZInquireRepository> yzInquireRepositoryProvider,
      Provider<YZDiagRepository> yzDiagRepositoryProvider) {
    return new FragmentInquiryHistoryDetail_MembersInjector(
        inquireRepositoryProvider,
        rxRepositoryProvider,
        yzInquireRepositoryProvider,
        yzDiagRepositoryProvider);
  }

  /**
   * Throws NullPointerException on a null instance before any provider is queried; after that, a
   * provider whose get() throws leaves the fields before it already set.
   */
  @Override
  public void injectMembers(FragmentInquiryHistoryDetail instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.inquireRepository = inquireRepositoryProvider.get();
    instance.rxRepository = rxRepositoryProvider.get();
    instance.yzInquireRepository = yzInquireRepositoryProvider.get();
    instance.yzDiagRepository = yzDiagRepositoryProvider.get();
  }

  /**
   * Unlike injectMembers, the single-field injectors do not check instance for null, so a null
   * instance throws NullPointerException at the field assignment.
   */
  public static void injectInquireRepository(
      FragmentInquiryHistoryDetail instance, Provider<InquireRepository> inquireRepositoryProvider) {
    instance.inquireRepository = inquireRepositoryProvider.get();
  }

  public static void injectRxRepository(
      FragmentInquiryHistoryDetail instance, Provider<RxRepository> rxRepositoryProvider) {
    instance.rxRepository = rxRepositoryProvider.get();
  }

  public static void injectYzInquireRepository(
      FragmentInquiryHistoryDetail instance,
      Provider<YZInquireRepository> yzInquireRepositoryProvider) {
    instance.yzInquireRepository = yzInquireRepositoryProvider.get();
  }

  public static void injectYzDiagRepository(
      FragmentInquiryHistoryDetail instance, Provider<YZDiagRepository> yzDiagRepositoryProvider) {
    instance.yzDiagRepository = yzDiagRepositoryProvider.get();
  }
}
