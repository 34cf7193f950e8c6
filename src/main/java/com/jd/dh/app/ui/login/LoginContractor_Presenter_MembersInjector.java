/*
 * Gives a login presenter its login repository through Dagger member injection. A provider of
 * LoginRepository is stored when the injector is built, directly or through create. Each
 * injectMembers call assigns the provider's current value to the presenter's loginRepository
 * field. A null presenter fails with a NullPointerException before the provider is asked for
 * anything.
 */
package com.jd.dh.app.ui.login;

import com.jd.dh.app.ui.login.api.LoginRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginContractor_Presenter_MembersInjector
    implements MembersInjector<LoginContractor.Presenter> {
  private final Provider<LoginRepository> loginRepositoryProvider;

  public LoginContractor_Presenter_MembersInjector(
      Provider<LoginRepository> loginRepositoryProvider) {
    assert loginRepositoryProvider != null;
    this.loginRepositoryProvider = loginRepositoryProvider;
  }

  public static MembersInjector<LoginContractor.Presenter> create(
      Provider<LoginRepository> loginRepositoryProvider) {
    return new LoginContractor_Presenter_MembersInjector(loginRepositoryProvider);
  }

  @Override
  public void injectMembers(LoginContractor.Presenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.loginRepository = loginRepositoryProvider.get();
  }
}
