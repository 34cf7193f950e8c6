/*
 * Dagger factory for CertifyService: get() fetches an OkHttpClient from its provider and passes it
 * to ControllerModule.provideCertifyService, which builds the Retrofit proxy;
 * Preconditions.checkNotNull rejects a null proxy with NullPointerException.
 */
package com.jd.dh.app.internal.di.modules;

import com.jd.dh.app.api.CertifyService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ControllerModule_ProvideCertifyServiceFactory implements Factory<CertifyService> {
  private final ControllerModule module;
  private final Provider<OkHttpClient> okHttpClientProvider;
  
  /**
   * Arguments are checked only by assert, so with assertions off a null provider surfaces as a
   * NullPointerException on the first get().
   */
  public ControllerModule_ProvideCertifyServiceFactory(ControllerModule module, Provider<OkHttpClient> okHttpClientProvider) {  
    assert module != null;
    this.module = module;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public CertifyService get() {  
    return Preconditions.checkNotNull(
        module.provideCertifyService(okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns a new factory on each call; the factory holds no cached instance.
   */
  public static Factory<CertifyService> create(ControllerModule module, Provider<OkHttpClient> okHttpClientProvider) {  
    return new ControllerModule_ProvideCertifyServiceFactory(module, okHttpClientProvider);
  }

  public static CertifyService proxyProvideCertifyService(ControllerModule instance, OkHttpClient okHttpClient) {  
    return instance.provideCertifyService(okHttpClient);
  }
}
