/*
 * Sets AdActivity.commonRepository from a Dagger provider, either through an injector built by
 * create or through the static injectCommonRepository.
 */
package com.jd.dh.app.ui;

import com.jd.dh.app.api.CommonRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdActivity_MembersInjector implements MembersInjector<AdActivity> {
  private final Provider<CommonRepository> commonRepositoryProvider;

  public AdActivity_MembersInjector(Provider<CommonRepository> commonRepositoryProvider) {
    assert commonRepositoryProvider != null;
    this.commonRepositoryProvider = commonRepositoryProvider;
  }

  public static MembersInjector<AdActivity> create(
      Provider<CommonRepository> commonRepositoryProvider) {
    return new AdActivity_MembersInjector(commonRepositoryProvider);
  }

  @Override
  public void injectMembers(AdActivity instance) {
    // A null activity is rejected here with a clear message; injectCommonRepository has no such
    // check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A fresh get() is made per injection, so whether activities share a repository depends on the
    // provider's scope.
    instance.commonRepository = commonRepositoryProvider.get();
  }

  public static void injectCommonRepository(
      AdActivity instance, Provider<CommonRepository> commonRepositoryProvider) {
    instance.commonRepository = commonRepositoryProvider.get();
  }
}
