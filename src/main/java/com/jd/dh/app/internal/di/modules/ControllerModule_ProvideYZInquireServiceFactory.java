/*
 * Builds YZInquireService instances for Dagger by passing the OkHttpClient from its provider to
 * ControllerModule.provideYZInquireService. Its output type matches what the YZInquireRepository
 * factory takes through its provider. The static proxy is the provider-free form of the same call.
 */
package com.jd.dh.app.internal.di.modules;

import com.jd.dh.app.api.yz.inquire.YZInquireService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Factory for the YZInquireService binding of ControllerModule.
 */
public final class ControllerModule_ProvideYZInquireServiceFactory implements Factory<YZInquireService> {
  private final ControllerModule module;
  private final Provider<OkHttpClient> okHttpClientProvider;

  public ControllerModule_ProvideYZInquireServiceFactory(ControllerModule module, Provider<OkHttpClient> okHttpClientProvider) {
    assert module != null;
    this.module = module;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public YZInquireService get() {
    // Neither the client nor the service is cached here, and a null service throws with this
    // message.
    return Preconditions.checkNotNull(
        module.provideYZInquireService(okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<YZInquireService> create(ControllerModule module, Provider<OkHttpClient> okHttpClientProvider) {
    return new ControllerModule_ProvideYZInquireServiceFactory(module, okHttpClientProvider);
  }

  public static YZInquireService proxyProvideYZInquireService(ControllerModule instance, OkHttpClient okHttpClient) {
    return instance.provideYZInquireService(okHttpClient);
  }
}
