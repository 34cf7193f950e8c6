/*
 * Dagger members injector for DoctorBindInfoManager. It keeps a Provider of CommonRepository and,
 * from injectMembers or the static injectCommonRepository, sets the package-visible
 * commonRepository field to the result of provider.get().
 */
package com.jd.dh.app.data;

import com.jd.dh.app.api.CommonRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DoctorBindInfoManager_MembersInjector
    implements MembersInjector<DoctorBindInfoManager> {
  private final Provider<CommonRepository> commonRepositoryProvider;

  public DoctorBindInfoManager_MembersInjector(
      Provider<CommonRepository> commonRepositoryProvider) {
    assert commonRepositoryProvider != null;
    this.commonRepositoryProvider = commonRepositoryProvider;
  }

  public static MembersInjector<DoctorBindInfoManager> create(
      Provider<CommonRepository> commonRepositoryProvider) {
    return new DoctorBindInfoManager_MembersInjector(commonRepositoryProvider);
  }

  @Override
  public void injectMembers(DoctorBindInfoManager instance) {
    // A null target fails at once with NullPointerException, before any provider lookup.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.commonRepository = commonRepositoryProvider.get();
  }

  public static void injectCommonRepository(
      DoctorBindInfoManager instance, Provider<CommonRepository> commonRepositoryProvider) {
    // Unlike injectMembers, this static form does no null check on the instance.
    instance.commonRepository = commonRepositoryProvider.get();
  }
}
