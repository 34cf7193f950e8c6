/*
 * Makes an OpenRpService by handing ControllerModule.provideOpenRpService the OkHttpClient that
 * okHttpClientProvider returns. create() and the constructor store the module and provider, and
 * every get() repeats the provider call and the module call under a null check.
 */
package com.jd.dh.app.internal.di.modules;

import com.jd.dh.app.api.OpenRpService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Factory for the OpenRpService binding of ControllerModule.
 */
public final class ControllerModule_ProvideOpenRpServiceFactory implements Factory<OpenRpService> {
  private final ControllerModule module;
  private final Provider<OkHttpClient> okHttpClientProvider;

  /**
   * Non-null arguments are expected, but the asserts run only with assertions enabled; otherwise a
   * null provider fails on the first get().
   */
  public ControllerModule_ProvideOpenRpServiceFactory(ControllerModule module, Provider<OkHttpClient> okHttpClientProvider) {
    assert module != null;
    this.module = module;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public OpenRpService get() {
    return Preconditions.checkNotNull(
        module.provideOpenRpService(okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OpenRpService> create(ControllerModule module, Provider<OkHttpClient> okHttpClientProvider) {
    return new ControllerModule_ProvideOpenRpServiceFactory(module, okHttpClientProvider);
  }

  public static OpenRpService proxyProvideOpenRpService(ControllerModule instance, OkHttpClient okHttpClient) {
    return instance.provideOpenRpService(okHttpClient);
  }
}
