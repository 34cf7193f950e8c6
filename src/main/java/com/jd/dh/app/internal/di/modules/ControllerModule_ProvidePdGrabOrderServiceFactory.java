/*
 * Builds a PdGrabOrderService by calling ControllerModule.providePdGrabOrderService with an
 * OkHttpClient from okHttpClientProvider. get() performs both calls and rejects a null result,
 * while proxyProvidePdGrabOrderService calls the module directly with a client the caller provides
 * and returns whatever it gives.
 */
package com.jd.dh.app.internal.di.modules;

import com.jd.dh.app.api.yz.grabbing.PdGrabOrderService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Factory for the PdGrabOrderService binding of ControllerModule.
 */
public final class ControllerModule_ProvidePdGrabOrderServiceFactory implements Factory<PdGrabOrderService> {
  private final ControllerModule module;
  private final Provider<OkHttpClient> okHttpClientProvider;

  /**
   * The asserts guard against null arguments only when assertions are enabled; otherwise a null is
   * stored and fails on the first get().
   */
  public ControllerModule_ProvidePdGrabOrderServiceFactory(ControllerModule module, Provider<OkHttpClient> okHttpClientProvider) {
    assert module != null;
    this.module = module;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public PdGrabOrderService get() {
    return Preconditions.checkNotNull(
        module.providePdGrabOrderService(okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PdGrabOrderService> create(ControllerModule module, Provider<OkHttpClient> okHttpClientProvider) {
    return new ControllerModule_ProvidePdGrabOrderServiceFactory(module, okHttpClientProvider);
  }

  public static PdGrabOrderService proxyProvidePdGrabOrderService(ControllerModule instance, OkHttpClient okHttpClient) {
    return instance.providePdGrabOrderService(okHttpClient);
  }
}
