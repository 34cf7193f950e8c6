/*
 * Makes a LoginService by passing ControllerModule.provideLoginService the OkHttpClient that
 * okHttpClientProvider yields. create() builds the factory, get() performs the provider and module
 * calls with a non-null check, and proxyProvideLoginService calls the module with a client the
 * caller passes in.
 */
package com.jd.dh.app.internal.di.modules;

import com.jd.dh.app.ui.login.api.LoginService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Factory for the LoginService binding of ControllerModule.
 */
public final class ControllerModule_ProvideLoginServiceFactory implements Factory<LoginService> {
  private final ControllerModule module;
  private final Provider<OkHttpClient> okHttpClientProvider;

  /**
   * Null arguments are caught only when assertions are enabled; without them a null is kept and
   * fails on the first get().
   */
  public ControllerModule_ProvideLoginServiceFactory(ControllerModule module, Provider<OkHttpClient> okHttpClientProvider) {
    assert module != null;
    this.module = module;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public LoginService get() {
    return Preconditions.checkNotNull(
        module.provideLoginService(okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LoginService> create(ControllerModule module, Provider<OkHttpClient> okHttpClientProvider) {
    return new ControllerModule_ProvideLoginServiceFactory(module, okHttpClientProvider);
  }

  public static LoginService proxyProvideLoginService(ControllerModule instance, OkHttpClient okHttpClient) {
    return instance.provideLoginService(okHttpClient);
  }
}
