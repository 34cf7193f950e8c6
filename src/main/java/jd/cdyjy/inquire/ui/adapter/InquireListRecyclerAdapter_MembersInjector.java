package jd.cdyjy.inquire.ui.adapter;

import com.jd.dh.app.api.InquireRepository;
import com.jd.dh.app.api.RxRepository;
import com.jd.dh.app.api.yz.inquire.YZInquireRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector filling the adapter's three repositories.
 */
public final class InquireListRecyclerAdapter_MembersInjector implements MembersInjector<InquireListRecyclerAdapter> {
  private final Provider<InquireRepository> inquireRepositoryProvider;
  private final Provider<RxRepository> rxRepositoryProvider;
  private final Provider<YZInquireRepository> yzInquireRepositoryProvider;

  public InquireListRecyclerAdapter_MembersInjector(
      Provider<InquireRepository> inquireRepositoryProvider,
      Provider<RxRepository> rxRepositoryProvider,
      Provider<YZInquireRepository> yzInquireRepositoryProvider) {
    assert inquireRepositoryProvider != null;
    this.inquireRepositoryProvider = inquireRepositoryProvider;
    assert rxRepositoryProvider != null;
    this.rxRepositoryProvider = rxRepositoryProvider;
    assert yzInquireRepositoryProvider != null;
    this.yzInquireRepositoryProvider = yzInquireRepositoryProvider;
  }

  public static MembersInjector<InquireListRecyclerAdapter> create(
      Provider<InquireRepository> inquireRepositoryProvider,
      Provider<RxRepository> rxRepositoryProvider,
      Provider<YZInquireRepository> yzInquireRepositoryProvider) {
    return new InquireListRecyclerAdapter_MembersInjector(inquireRepositoryProvider, rxRepositoryProvider, yzInquireRepositoryProvider);
  }

  @Override
  public void injectMembers(InquireListRecyclerAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.inquireRepository = inquireRepositoryProvider.get();
    instance.rxRepository = rxRepositoryProvider.get();
    instance.yzInquireRepository = yzInquireRepositoryProvider.get();
  }

  public static void injectInquireRepository(
      InquireListRecyclerAdapter instance, Provider<InquireRepository> inquireRepositoryProvider) {
    instance.inquireRepository = inquireRepositoryProvider.get();
  }

  public static void injectRxRepository(
      InquireListRecyclerAdapter instance, Provider<RxRepository> rxRepositoryProvider) {
    instance.rxRepository = rxRepositoryProvider.get();
  }

  public static void injectYzInquireRepository(
      InquireListRecyclerAdapter instance, Provider<YZInquireRepository> yzInquireRepositoryProvider) {
    instance.yzInquireRepository = yzInquireRepositoryProvider.get();
  }
}
