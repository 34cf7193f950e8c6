package com.jd.dh.app.data;

import com.jd.dh.app.api.CommonRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InquireSelectManager_MembersInjector
    implements MembersInjector<InquireSelectManager> {
  private final Provider<CommonRepository> commonRepositoryProvider;

  public InquireSelectManager_MembersInjector(
      Provider<CommonRepository> commonRepositoryProvider) {
    assert commonRepositoryProvider != null;
    this.commonRepositoryProvider = commonRepositoryProvider;
  }

  public static MembersInjector<InquireSelectManager> create(
      Provider<CommonRepository> commonRepositoryProvider) {
    return new InquireSelectManager_MembersInjector(commonRepositoryProvider);
  }

  @Override
  public void injectMembers(InquireSelectManager instance) {
    // Null instance is rejected before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection takes a new value from the provider.
    instance.commonRepository = commonRepositoryProvider.get();
  }

  public static void injectCommonRepository(
      InquireSelectManager instance, Provider<CommonRepository> commonRepositoryProvider) {
    // No null check here, unlike injectMembers.
    instance.commonRepository = commonRepositoryProvider.get();
  }
}
