/*
 * Fills the commonRepository field of a DepartmentChooseFragment from a Provider kept since
 * construction. injectMembers rejects a null target with a NullPointerException, then assigns the
 * result of provider.get() directly to the field. The static injectCommonRepository makes the same
 * assignment with a provider the caller passes in. It skips the null check, so a null instance
 * fails on the field write instead.
 */
package com.jd.dh.app.ui.certify;

import com.jd.dh.app.api.CommonRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DepartmentChooseFragment_MembersInjector implements MembersInjector<DepartmentChooseFragment> {
  private final Provider<CommonRepository> commonRepositoryProvider;

  public DepartmentChooseFragment_MembersInjector(Provider<CommonRepository> commonRepositoryProvider) {  
    assert commonRepositoryProvider != null;
    this.commonRepositoryProvider = commonRepositoryProvider;
  }

  public static MembersInjector<DepartmentChooseFragment> create(Provider<CommonRepository> commonRepositoryProvider) {  
      return new DepartmentChooseFragment_MembersInjector(commonRepositoryProvider);
  }

  @Override
  public void injectMembers(DepartmentChooseFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so whether every fragment shares one repository depends
    // on how the provider is scoped.
    instance.commonRepository = commonRepositoryProvider.get();
  }

  public static void injectCommonRepository(DepartmentChooseFragment instance, Provider<CommonRepository> commonRepositoryProvider) {  
    instance.commonRepository = commonRepositoryProvider.get();
  }
}
