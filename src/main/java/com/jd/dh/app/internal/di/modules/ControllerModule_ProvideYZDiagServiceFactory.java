/*
 * Creates YZDiagService instances for Dagger through ControllerModule.provideYZDiagService, given
 * the OkHttpClient from its provider. This is the type the YZDiagRepository factory takes through
 * its own provider. The static proxy lets the module be called with an existing client.
 */
package com.jd.dh.app.internal.di.modules;

import com.jd.dh.app.api.yz.diag.YZDiagService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Factory for the YZDiagService binding of ControllerModule.
 */
public final class ControllerModule_ProvideYZDiagServiceFactory implements Factory<YZDiagService> {
  private final ControllerModule module;
  private final Provider<OkHttpClient> okHttpClientProvider;

  public ControllerModule_ProvideYZDiagServiceFactory(ControllerModule module, Provider<OkHttpClient> okHttpClientProvider) {
    assert module != null;
    this.module = module;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public YZDiagService get() {
    // There is no caching: every get() fetches the client and calls the module again, and a null
    // result throws with this message.
    return Preconditions.checkNotNull(
        module.provideYZDiagService(okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<YZDiagService> create(ControllerModule module, Provider<OkHttpClient> okHttpClientProvider) {
    return new ControllerModule_ProvideYZDiagServiceFactory(module, okHttpClientProvider);
  }

  public static YZDiagService proxyProvideYZDiagService(ControllerModule instance, OkHttpClient okHttpClient) {
    return instance.provideYZDiagService(okHttpClient);
  }
}
