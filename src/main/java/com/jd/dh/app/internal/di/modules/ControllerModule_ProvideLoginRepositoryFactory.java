/*
 * Supplies a LoginRepository by handing ControllerModule.provideLoginRepository a LoginService
 * fetched from loginServiceProvider. A Factory<LoginService>, such as the one
 * ControllerModule_ProvideLoginServiceFactory.create returns, fits this provider, so service and
 * repository can be built in sequence through get() calls.
 */
package com.jd.dh.app.internal.di.modules;

import com.jd.dh.app.ui.login.api.LoginRepository;
import com.jd.dh.app.ui.login.api.LoginService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for the LoginRepository binding of ControllerModule.
 */
public final class ControllerModule_ProvideLoginRepositoryFactory implements Factory<LoginRepository> {
  private final ControllerModule module;
  private final Provider<LoginService> loginServiceProvider;

  public ControllerModule_ProvideLoginRepositoryFactory(ControllerModule module, Provider<LoginService> loginServiceProvider) {
    assert module != null;
    this.module = module;
    assert loginServiceProvider != null;
    this.loginServiceProvider = loginServiceProvider;
  }

  @Override
  public LoginRepository get() {
    // The LoginService is fetched first, on every call; the module's result must not be null or
    // checkNotNull throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideLoginRepository(loginServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LoginRepository> create(ControllerModule module, Provider<LoginService> loginServiceProvider) {
    return new ControllerModule_ProvideLoginRepositoryFactory(module, loginServiceProvider);
  }

  /**
   * Takes the service directly and returns the module's result without the null check.
   */
  public static LoginRepository proxyProvideLoginRepository(ControllerModule instance, LoginService loginService) {
    return instance.provideLoginRepository(loginService);
  }
}
