/*
 * Gives a YzOrViewModel its rxRepository from a single Dagger provider. Each injectMembers call
 * takes a value from the provider again. The static injectRepository sets the same field for a
 * caller that holds its own provider.
 */
package com.jd.dh.app.ui.rx.viewmodel;

import com.jd.dh.app.api.yz.rx.YZOpenRxRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class YzOrViewModel_MembersInjector implements MembersInjector<YzOrViewModel> {
  private final Provider<YZOpenRxRepository> repositoryProvider;

  public YzOrViewModel_MembersInjector(Provider<YZOpenRxRepository> repositoryProvider) {
    // Checked only when assertions are enabled at runtime.
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<YzOrViewModel> create(
      Provider<YZOpenRxRepository> repositoryProvider) {
    return new YzOrViewModel_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(YzOrViewModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.rxRepository = repositoryProvider.get();
  }

  /**
   * Same assignment as injectMembers, but without its null-instance check.
   */
  public static void injectRepository(
      YzOrViewModel instance, Provider<YZOpenRxRepository> repositoryProvider) {
    instance.rxRepository = repositoryProvider.get();
  }
}
