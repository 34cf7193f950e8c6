/*
 * Creates a PdPlasterService by handing ControllerModule.providePdPlasterService the OkHttpClient
 * that okHttpClientProvider returns. The constructor or create() fixes module and provider; get()
 * repeats both calls each time and rejects null, and the static proxy calls the module with a
 * client the caller holds.
 */
package com.jd.dh.app.internal.di.modules;

import com.jd.dh.app.api.plaster.PdPlasterService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Factory for the PdPlasterService binding of ControllerModule.
 */
public final class ControllerModule_ProvidePdPlasterServiceFactory implements Factory<PdPlasterService> {
  private final ControllerModule module;
  private final Provider<OkHttpClient> okHttpClientProvider;

  /**
   * The asserts check arguments only with assertions enabled.
   */
  public ControllerModule_ProvidePdPlasterServiceFactory(ControllerModule module, Provider<OkHttpClient> okHttpClientProvider) {
    assert module != null;
    this.module = module;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public PdPlasterService get() {
    // A null service from the module raises NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.providePdPlasterService(okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PdPlasterService> create(ControllerModule module, Provider<OkHttpClient> okHttpClientProvider) {
    return new ControllerModule_ProvidePdPlasterServiceFactory(module, okHttpClientProvider);
  }

  public static PdPlasterService proxyProvidePdPlasterService(ControllerModule instance, OkHttpClient okHttpClient) {
    return instance.providePdPlasterService(okHttpClient);
  }
}
