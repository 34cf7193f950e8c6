/*
 * Gives a YzReviewRxViewModel its rxRepository from one Dagger provider. injectMembers rejects a
 * null instance and then takes a value from the provider. The static injectRepository does the
 * same assignment with a provider the caller passes in.
 */
package com.jd.dh.app.ui.rx.viewmodel;

import com.jd.dh.app.api.yz.rx.YZOpenRxRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class YzReviewRxViewModel_MembersInjector
    implements MembersInjector<YzReviewRxViewModel> {
  private final Provider<YZOpenRxRepository> repositoryProvider;

  public YzReviewRxViewModel_MembersInjector(
      Provider<YZOpenRxRepository> repositoryProvider) {
    // Enforced only when assertions are enabled at runtime.
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<YzReviewRxViewModel> create(
      Provider<YZOpenRxRepository> repositoryProvider) {
    return new YzReviewRxViewModel_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(YzReviewRxViewModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.rxRepository = repositoryProvider.get();
  }

  /**
   * Unlike injectMembers, a null instance here fails only on the field write.
   */
  public static void injectRepository(
      YzReviewRxViewModel instance, Provider<YZOpenRxRepository> repositoryProvider) {
    instance.rxRepository = repositoryProvider.get();
  }
}
