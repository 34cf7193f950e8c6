package jd.cdyjy.inquire.ui.adapter;

import com.jd.dh.app.api.InquireRepository;
import com.jd.dh.app.api.RxRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector filling the adapter's inquiry and prescription repositories.
 */
public final class InquireBaseRecyclerAdapter2_MembersInjector implements MembersInjector<InquireBaseRecyclerAdapter2> {
  private final Provider<InquireRepository> inquireRepositoryProvider;
  private final Provider<RxRepository> rxRepositoryProvider;

  public InquireBaseRecyclerAdapter2_MembersInjector(
      Provider<InquireRepository> inquireRepositoryProvider,
      Provider<RxRepository> rxRepositoryProvider) {
    assert inquireRepositoryProvider != null;
    this.inquireRepositoryProvider = inquireRepositoryProvider;
    assert rxRepositoryProvider != null;
    this.rxRepositoryProvider = rxRepositoryProvider;
  }

  public static MembersInjector<InquireBaseRecyclerAdapter2> create(
      Provider<InquireRepository> inquireRepositoryProvider,
      Provider<RxRepository> rxRepositoryProvider) {
    return new InquireBaseRecyclerAdapter2_MembersInjector(inquireRepositoryProvider, rxRepositoryProvider);
  }

  @Override
  public void injectMembers(InquireBaseRecyclerAdapter2 instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.inquireRepository = inquireRepositoryProvider.get();
    instance.rxRepository = rxRepositoryProvider.get();
  }

  public static void injectInquireRepository(
      InquireBaseRecyclerAdapter2 instance, Provider<InquireRepository> inquireRepositoryProvider) {
    instance.inquireRepository = inquireRepositoryProvider.get();
  }

  public static void injectRxRepository(
      InquireBaseRecyclerAdapter2 instance, Provider<RxRepository> rxRepositoryProvider) {
    instance.rxRepository = rxRepositoryProvider.get();
  }
}
