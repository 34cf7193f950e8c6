/*
 * Supplies a CommonService by fetching an OkHttpClient from the injected provider and passing it
 * to ControllerModule.provideCommonService. get() does this with a null check, while the static
 * proxy calls the module method directly with a client the caller already holds.
 */
package com.jd.dh.app.internal.di.modules;

import com.jd.dh.app.api.CommonService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Factory for the CommonService binding of ControllerModule.
 */
public final class ControllerModule_ProvideCommonServiceFactory implements Factory<CommonService> {
  private final ControllerModule module;
  private final Provider<OkHttpClient> okHttpClientProvider;

  public ControllerModule_ProvideCommonServiceFactory(ControllerModule module, Provider<OkHttpClient> okHttpClientProvider) {
    assert module != null;
    this.module = module;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public CommonService get() {
    // The provider is asked for a client on every call, and a null result from the module throws
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideCommonService(okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CommonService> create(ControllerModule module, Provider<OkHttpClient> okHttpClientProvider) {
    return new ControllerModule_ProvideCommonServiceFactory(module, okHttpClientProvider);
  }

  public static CommonService proxyProvideCommonService(ControllerModule instance, OkHttpClient okHttpClient) {
    return instance.provideCommonService(okHttpClient);
  }
}
