package com.jd.dh.app.ui.login;

import com.jd.dh.app.ui.login.api.LoginRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets ModifyPasswordContractor.Presenter's repository field from a provider after the presenter
 * is constructed.
 */
public final class ModifyPasswordContractor_Presenter_MembersInjector
    implements MembersInjector<ModifyPasswordContractor.Presenter> {
  private final Provider<LoginRepository> loginRepositoryProvider;

  public ModifyPasswordContractor_Presenter_MembersInjector(
      Provider<LoginRepository> loginRepositoryProvider) {
    assert loginRepositoryProvider != null;
    this.loginRepositoryProvider = loginRepositoryProvider;
  }

  public static MembersInjector<ModifyPasswordContractor.Presenter> create(
      Provider<LoginRepository> loginRepositoryProvider) {
    return new ModifyPasswordContractor_Presenter_MembersInjector(loginRepositoryProvider);
  }

  @Override
  public void injectMembers(ModifyPasswordContractor.Presenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked once per injected instance; a presenter never re-fetches the
    // repository.
    instance.loginRepository = loginRepositoryProvider.get();
  }
}
