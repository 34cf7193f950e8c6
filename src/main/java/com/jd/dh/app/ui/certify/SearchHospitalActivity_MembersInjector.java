/*
 * Sets SearchHospitalActivity.commonRepository from a Provider held since construction. The
 * activity calls this itself through the controller component in init. injectMembers throws
 * NullPointerException for a null activity before assigning provider.get(). The static
 * injectCommonRepository writes the field from a caller-given provider and has no null check.
 */
package com.jd.dh.app.ui.certify;

import com.jd.dh.app.api.CommonRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchHospitalActivity_MembersInjector implements MembersInjector<SearchHospitalActivity> {
  private final Provider<CommonRepository> commonRepositoryProvider;

  public SearchHospitalActivity_MembersInjector(Provider<CommonRepository> commonRepositoryProvider) {  
    assert commonRepositoryProvider != null;
    this.commonRepositoryProvider = commonRepositoryProvider;
  }

  public static MembersInjector<SearchHospitalActivity> create(Provider<CommonRepository> commonRepositoryProvider) {  
      return new SearchHospitalActivity_MembersInjector(commonRepositoryProvider);
  }

  @Override
  public void injectMembers(SearchHospitalActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A fresh provider.get() call per injection; sharing across activities depends only on the
    // provider's scope.
    instance.commonRepository = commonRepositoryProvider.get();
  }

  public static void injectCommonRepository(SearchHospitalActivity instance, Provider<CommonRepository> commonRepositoryProvider) {  
    instance.commonRepository = commonRepositoryProvider.get();
  }
}
