/*
 * Sets the activity's commonRepository field from the Provider passed to create or to the
 * constructor. Each injectMembers call asks the provider once, so that provider decides whether
 * instances are shared.
 */
package com.jd.dh.app.account;

import com.jd.dh.app.api.CommonRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DoctorBindPageActivity_MembersInjector implements MembersInjector<DoctorBindPageActivity> {
  private final Provider<CommonRepository> commonRepositoryProvider;

  public DoctorBindPageActivity_MembersInjector(Provider<CommonRepository> commonRepositoryProvider) {
    assert commonRepositoryProvider != null;
    this.commonRepositoryProvider = commonRepositoryProvider;
  }

  public static MembersInjector<DoctorBindPageActivity> create(
      Provider<CommonRepository> commonRepositoryProvider) {
    return new DoctorBindPageActivity_MembersInjector(commonRepositoryProvider);
  }

  @Override
  public void injectMembers(DoctorBindPageActivity instance) {
    // A null instance fails here, before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.commonRepository = commonRepositoryProvider.get();
  }
}
