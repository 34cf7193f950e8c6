/*
 * Dagger injector that sets YzPhoneInquireViewModel.yzDiagRepository from its provider, calling
 * get on every injectMembers, so sharing depends on the provider's scope; a null instance throws
 * NullPointerException.
 */
package com.jd.dh.app.ui.phone;

import com.jd.dh.app.api.yz.diag.YZDiagRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class YzPhoneInquireViewModel_MembersInjector implements MembersInjector<YzPhoneInquireViewModel> {
  private final Provider<YZDiagRepository> yzDiagRepositoryProvider;

  public YzPhoneInquireViewModel_MembersInjector(Provider<YZDiagRepository> yzDiagRepositoryProvider) {
    assert yzDiagRepositoryProvider != null;
    this.yzDiagRepositoryProvider = yzDiagRepositoryProvider;
  }

  public static MembersInjector<YzPhoneInquireViewModel> create(Provider<YZDiagRepository> yzDiagRepositoryProvider) {
    return new YzPhoneInquireViewModel_MembersInjector(yzDiagRepositoryProvider);
  }

  @Override
  public void injectMembers(YzPhoneInquireViewModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.yzDiagRepository = yzDiagRepositoryProvider.get();
  }
}
