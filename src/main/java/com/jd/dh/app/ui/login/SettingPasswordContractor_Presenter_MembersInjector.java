package com.jd.dh.app.ui.login;

import com.jd.dh.app.ui.login.api.LoginRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets SettingPasswordContractor.Presenter's repository field from a provider after the presenter
 * is constructed.
 */
public final class SettingPasswordContractor_Presenter_MembersInjector
    implements MembersInjector<SettingPasswordContractor.Presenter> {
  private final Provider<LoginRepository> loginRepositoryProvider;

  public SettingPasswordContractor_Presenter_MembersInjector(
      Provider<LoginRepository> loginRepositoryProvider) {
    assert loginRepositoryProvider != null;
    this.loginRepositoryProvider = loginRepositoryProvider;
  }

  public static MembersInjector<SettingPasswordContractor.Presenter> create(
      Provider<LoginRepository> loginRepositoryProvider) {
    return new SettingPasswordContractor_Presenter_MembersInjector(loginRepositoryProvider);
  }

  @Override
  public void injectMembers(SettingPasswordContractor.Presenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked once per injected instance; a presenter never re-fetches the
    // repository.
    instance.loginRepository = loginRepositoryProvider.get();
  }
}
