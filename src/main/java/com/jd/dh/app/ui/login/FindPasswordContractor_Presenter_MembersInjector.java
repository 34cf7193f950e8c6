/*
 * Gives a find-password presenter its login repository through Dagger member injection. The
 * constructor, or the static create factory, stores a provider of LoginRepository. Each
 * injectMembers call asks that provider for a value and writes it straight into the presenter's
 * loginRepository field. A null presenter is rejected with a NullPointerException before the
 * provider is touched, so its get is never called in that case.
 */
package com.jd.dh.app.ui.login;

import com.jd.dh.app.ui.login.api.LoginRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FindPasswordContractor_Presenter_MembersInjector
    implements MembersInjector<FindPasswordContractor.Presenter> {
  private final Provider<LoginRepository> loginRepositoryProvider;

  /**
   * The provider is kept and queried on every injection, so whether presenters share one
   * repository depends entirely on how the provider is bound.
   */
  public FindPasswordContractor_Presenter_MembersInjector(
      Provider<LoginRepository> loginRepositoryProvider) {
    assert loginRepositoryProvider != null;
    this.loginRepositoryProvider = loginRepositoryProvider;
  }

  public static MembersInjector<FindPasswordContractor.Presenter> create(
      Provider<LoginRepository> loginRepositoryProvider) {
    return new FindPasswordContractor_Presenter_MembersInjector(loginRepositoryProvider);
  }

  @Override
  public void injectMembers(FindPasswordContractor.Presenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.loginRepository = loginRepositoryProvider.get();
  }
}
