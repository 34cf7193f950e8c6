/*
 * Builds a DocService from ControllerModule.provideDocService, feeding it the OkHttpClient that
 * okHttpClientProvider returns. create() and the constructor wire the module and provider, and
 * get() makes the call.
 */
package com.jd.dh.app.internal.di.modules;

import com.jd.dh.app.api.DocService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Factory for the DocService binding of ControllerModule.
 */
public final class ControllerModule_ProvideDocServiceFactory implements Factory<DocService> {
  private final ControllerModule module;
  private final Provider<OkHttpClient> okHttpClientProvider;

  /**
   * Neither argument may be null, but the asserts are checked only when the JVM runs with
   * assertions enabled; otherwise a null is stored and surfaces later in get().
   */
  public ControllerModule_ProvideDocServiceFactory(ControllerModule module, Provider<OkHttpClient> okHttpClientProvider) {
    assert module != null;
    this.module = module;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public DocService get() {
    return Preconditions.checkNotNull(
        module.provideDocService(okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DocService> create(ControllerModule module, Provider<OkHttpClient> okHttpClientProvider) {
    return new ControllerModule_ProvideDocServiceFactory(module, okHttpClientProvider);
  }

  public static DocService proxyProvideDocService(ControllerModule instance, OkHttpClient okHttpClient) {
    return instance.provideDocService(okHttpClient);
  }
}
