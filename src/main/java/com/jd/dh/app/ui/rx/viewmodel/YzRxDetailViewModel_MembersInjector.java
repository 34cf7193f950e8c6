/*
 * Gives a YzRxDetailViewModel its rxRepository from one Dagger provider. Each injectMembers call
 * rejects a null instance and then asks the provider for a value afresh. The static
 * injectRepository performs the same single assignment for a caller-supplied provider.
 */
package com.jd.dh.app.ui.rx.viewmodel;

import com.jd.dh.app.api.yz.rx.YZOpenRxRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class YzRxDetailViewModel_MembersInjector
    implements MembersInjector<YzRxDetailViewModel> {
  private final Provider<YZOpenRxRepository> repositoryProvider;

  public YzRxDetailViewModel_MembersInjector(
      Provider<YZOpenRxRepository> repositoryProvider) {
    // A null provider is caught here only when assertions are enabled.
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<YzRxDetailViewModel> create(
      Provider<YZOpenRxRepository> repositoryProvider) {
    return new YzRxDetailViewModel_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(YzRxDetailViewModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.rxRepository = repositoryProvider.get();
  }

  /**
   * Skips the null-instance check done in injectMembers.
   */
  public static void injectRepository(
      YzRxDetailViewModel instance, Provider<YZOpenRxRepository> repositoryProvider) {
    instance.rxRepository = repositoryProvider.get();
  }
}
