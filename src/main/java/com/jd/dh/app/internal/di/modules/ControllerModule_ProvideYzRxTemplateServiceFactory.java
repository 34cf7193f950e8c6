/*
 * Builds YzRxTemplateService instances for Dagger from ControllerModule.provideYzRxTemplateService
 * and the OkHttpClient its provider returns. That service type is what the YzRxTemplateRepository
 * factory takes in. The static proxy calls the module with a client the caller supplies.
 */
package com.jd.dh.app.internal.di.modules;

import com.jd.dh.app.api.yz.template.YzRxTemplateService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Factory for the YzRxTemplateService binding of ControllerModule.
 */
public final class ControllerModule_ProvideYzRxTemplateServiceFactory implements Factory<YzRxTemplateService> {
  private final ControllerModule module;
  private final Provider<OkHttpClient> okHttpClientProvider;

  public ControllerModule_ProvideYzRxTemplateServiceFactory(ControllerModule module, Provider<OkHttpClient> okHttpClientProvider) {
    assert module != null;
    this.module = module;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public YzRxTemplateService get() {
    // The client is fetched and the module called on each get(), and a null service throws a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideYzRxTemplateService(okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<YzRxTemplateService> create(ControllerModule module, Provider<OkHttpClient> okHttpClientProvider) {
    return new ControllerModule_ProvideYzRxTemplateServiceFactory(module, okHttpClientProvider);
  }

  public static YzRxTemplateService proxyProvideYzRxTemplateService(ControllerModule instance, OkHttpClient okHttpClient) {
    return instance.provideYzRxTemplateService(okHttpClient);
  }
}
