/*
 * Creates YZOpenRxService instances through ControllerModule.provideYZOpenRxService, using the
 * OkHttpClient its provider supplies; the result is the input type of the YZOpenRxRepository
 * factory. create wraps the constructor, and the static proxy calls the module with a client
 * already in hand.
 */
package com.jd.dh.app.internal.di.modules;

import com.jd.dh.app.api.yz.rx.YZOpenRxService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Factory for the YZOpenRxService binding of ControllerModule.
 */
public final class ControllerModule_ProvideYZOpenRxServiceFactory implements Factory<YZOpenRxService> {
  private final ControllerModule module;
  private final Provider<OkHttpClient> okHttpClientProvider;

  public ControllerModule_ProvideYZOpenRxServiceFactory(ControllerModule module, Provider<OkHttpClient> okHttpClientProvider) {
    assert module != null;
    this.module = module;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public YZOpenRxService get() {
    // Every get() repeats the module call, and a null result becomes a NullPointerException with
    // this message.
    return Preconditions.checkNotNull(
        module.provideYZOpenRxService(okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<YZOpenRxService> create(ControllerModule module, Provider<OkHttpClient> okHttpClientProvider) {
    return new ControllerModule_ProvideYZOpenRxServiceFactory(module, okHttpClientProvider);
  }

  public static YZOpenRxService proxyProvideYZOpenRxService(ControllerModule instance, OkHttpClient okHttpClient) {
    return instance.provideYZOpenRxService(okHttpClient);
  }
}
