/*
 * Sets the commonRepository field of a DepartmentChooseActivity from a Provider: injectMembers
 * rejects a null instance with a NullPointerException, while the static injectCommonRepository
 * sets the field without that check. Each call calls get() again, so the provider decides whether
 * instances are shared.
 */
package com.jd.dh.app.ui.certify;

import com.jd.dh.app.api.CommonRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DepartmentChooseActivity_MembersInjector implements MembersInjector<DepartmentChooseActivity> {
  private final Provider<CommonRepository> commonRepositoryProvider;

  public DepartmentChooseActivity_MembersInjector(Provider<CommonRepository> commonRepositoryProvider) {
    // Checked only when JVM assertions are enabled; otherwise a null provider is stored and fails
    // at the first get.
    assert commonRepositoryProvider != null;
    this.commonRepositoryProvider = commonRepositoryProvider;
  }

  public static MembersInjector<DepartmentChooseActivity> create(Provider<CommonRepository> commonRepositoryProvider) {
    return new DepartmentChooseActivity_MembersInjector(commonRepositoryProvider);
  }

  @Override
  public void injectMembers(DepartmentChooseActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.commonRepository = commonRepositoryProvider.get();
  }

  public static void injectCommonRepository(DepartmentChooseActivity instance, Provider<CommonRepository> commonRepositoryProvider) {
    instance.commonRepository = commonRepositoryProvider.get();
  }
}
