/*
 * Gives a YzSelectPharmacyViewModel its rxRepository from a single Dagger provider. injectMembers
 * throws on a null instance and otherwise stores a fresh value from the provider on every call.
 * The static injectRepository lets a caller set that field with its own provider.
 */
package com.jd.dh.app.ui.rx.viewmodel;

import com.jd.dh.app.api.yz.rx.YZOpenRxRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class YzSelectPharmacyViewModel_MembersInjector
    implements MembersInjector<YzSelectPharmacyViewModel> {
  private final Provider<YZOpenRxRepository> repositoryProvider;

  public YzSelectPharmacyViewModel_MembersInjector(
      Provider<YZOpenRxRepository> repositoryProvider) {
    // Runs only with assertions enabled, so a null provider may be stored and fail later, at get.
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<YzSelectPharmacyViewModel> create(
      Provider<YZOpenRxRepository> repositoryProvider) {
    return new YzSelectPharmacyViewModel_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(YzSelectPharmacyViewModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.rxRepository = repositoryProvider.get();
  }

  /**
   * Same field write as injectMembers, with no null check on the instance.
   */
  public static void injectRepository(
      YzSelectPharmacyViewModel instance, Provider<YZOpenRxRepository> repositoryProvider) {
    instance.rxRepository = repositoryProvider.get();
  }
}
