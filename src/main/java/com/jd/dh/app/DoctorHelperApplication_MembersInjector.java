/*
 * Injects the inquiry repository into the application object by taking one instance from the
 * provider each time injectMembers runs.
 */
package com.jd.dh.app;

import com.jd.dh.app.api.yz.inquire.YZInquireRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DoctorHelperApplication_MembersInjector
    implements MembersInjector<DoctorHelperApplication> {
  private final Provider<YZInquireRepository> yzInquireRepositoryProvider;

  public DoctorHelperApplication_MembersInjector(
      Provider<YZInquireRepository> yzInquireRepositoryProvider) {
    // Java assertions run only when enabled at runtime, so a null provider can otherwise pass here
    // and fail later at get().
    assert yzInquireRepositoryProvider != null;
    this.yzInquireRepositoryProvider = yzInquireRepositoryProvider;
  }

  public static MembersInjector<DoctorHelperApplication> create(
      Provider<YZInquireRepository> yzInquireRepositoryProvider) {
    return new DoctorHelperApplication_MembersInjector(yzInquireRepositoryProvider);
  }

  @Override
  public void injectMembers(DoctorHelperApplication instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection asks the provider again, so whether the instance is shared depends on the
    // provider.
    instance.yzInquireRepository = yzInquireRepositoryProvider.get();
  }
}
