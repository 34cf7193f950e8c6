/*
 * Makes an RxService by calling ControllerModule.provideRxService with the OkHttpClient that
 * okHttpClientProvider yields. get() rejects a null result, and proxyProvideRxService makes the
 * same module call directly with a supplied client.
 */
package com.jd.dh.app.internal.di.modules;

import com.jd.dh.app.api.RxService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Factory for the RxService binding of ControllerModule.
 */
public final class ControllerModule_ProvideRxServiceFactory implements Factory<RxService> {
  private final ControllerModule module;
  private final Provider<OkHttpClient> okHttpClientProvider;

  /**
   * The asserts run only with assertions enabled.
   */
  public ControllerModule_ProvideRxServiceFactory(ControllerModule module, Provider<OkHttpClient> okHttpClientProvider) {
    assert module != null;
    this.module = module;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public RxService get() {
    // The client is fetched again on every call, so how many clients exist depends on the provider
    // passed in.
    return Preconditions.checkNotNull(
        module.provideRxService(okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RxService> create(ControllerModule module, Provider<OkHttpClient> okHttpClientProvider) {
    return new ControllerModule_ProvideRxServiceFactory(module, okHttpClientProvider);
  }

  public static RxService proxyProvideRxService(ControllerModule instance, OkHttpClient okHttpClient) {
    return instance.provideRxService(okHttpClient);
  }
}
