/*
 * Supplies RxTemplateService instances to Dagger by calling
 * ControllerModule.provideRxTemplateService with an OkHttpClient taken from its provider. The
 * Factory instance, made by the constructor or create, does this on every get(). The static proxy
 * calls the same module method with a client the caller already has.
 */
package com.jd.dh.app.internal.di.modules;

import com.jd.dh.app.api.template.RxTemplateService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Factory for the RxTemplateService binding of ControllerModule.
 */
public final class ControllerModule_ProvideRxTemplateServiceFactory implements Factory<RxTemplateService> {
  private final ControllerModule module;
  private final Provider<OkHttpClient> okHttpClientProvider;

  public ControllerModule_ProvideRxTemplateServiceFactory(ControllerModule module, Provider<OkHttpClient> okHttpClientProvider) {
    assert module != null;
    this.module = module;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public RxTemplateService get() {
    // A null from the module method becomes a NullPointerException with this message, so injected
    // fields never receive null.
    return Preconditions.checkNotNull(
        module.provideRxTemplateService(okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RxTemplateService> create(ControllerModule module, Provider<OkHttpClient> okHttpClientProvider) {
    return new ControllerModule_ProvideRxTemplateServiceFactory(module, okHttpClientProvider);
  }

  public static RxTemplateService proxyProvideRxTemplateService(ControllerModule instance, OkHttpClient okHttpClient) {
    return instance.provideRxTemplateService(okHttpClient);
  }
}
