/*
 * Produces a YZCommonService from ControllerModule.provideYZCommonService, feeding it the
 * OkHttpClient its provider returns. get() is the path Dagger uses, and the static proxy skips the
 * provider for callers that already hold a client.
 */
package com.jd.dh.app.internal.di.modules;

import com.jd.dh.app.api.yz.YZCommonService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Factory for the YZCommonService binding of ControllerModule.
 */
public final class ControllerModule_ProvideYZCommonServiceFactory implements Factory<YZCommonService> {
  private final ControllerModule module;
  private final Provider<OkHttpClient> okHttpClientProvider;

  public ControllerModule_ProvideYZCommonServiceFactory(ControllerModule module, Provider<OkHttpClient> okHttpClientProvider) {
    // These asserts run only with Java assertions enabled; otherwise a null is stored and surfaces
    // on the first get().
    assert module != null;
    this.module = module;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public YZCommonService get() {
    // A null return from the module throws a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideYZCommonService(okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<YZCommonService> create(ControllerModule module, Provider<OkHttpClient> okHttpClientProvider) {
    return new ControllerModule_ProvideYZCommonServiceFactory(module, okHttpClientProvider);
  }

  public static YZCommonService proxyProvideYZCommonService(ControllerModule instance, OkHttpClient okHttpClient) {
    return instance.provideYZCommonService(okHttpClient);
  }
}
