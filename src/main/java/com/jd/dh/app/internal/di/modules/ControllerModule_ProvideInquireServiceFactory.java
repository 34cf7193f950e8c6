/*
 * Creates an InquireService by calling ControllerModule.provideInquireService with an OkHttpClient
 * pulled from okHttpClientProvider. get() wraps that call in a null check, and the static proxy
 * makes it directly with a caller-supplied client.
 */
package com.jd.dh.app.internal.di.modules;

import com.jd.dh.app.api.InquireService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Factory for the InquireService binding of ControllerModule.
 */
public final class ControllerModule_ProvideInquireServiceFactory implements Factory<InquireService> {
  private final ControllerModule module;
  private final Provider<OkHttpClient> okHttpClientProvider;

  /**
   * Expects non-null arguments, though the asserts run only with assertions enabled; otherwise a
   * null provider fails on the first get().
   */
  public ControllerModule_ProvideInquireServiceFactory(ControllerModule module, Provider<OkHttpClient> okHttpClientProvider) {
    assert module != null;
    this.module = module;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public InquireService get() {
    return Preconditions.checkNotNull(
        module.provideInquireService(okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<InquireService> create(ControllerModule module, Provider<OkHttpClient> okHttpClientProvider) {
    return new ControllerModule_ProvideInquireServiceFactory(module, okHttpClientProvider);
  }

  /**
   * Unlike get(), no null check is applied to the module's result here.
   */
  public static InquireService proxyProvideInquireService(ControllerModule instance, OkHttpClient okHttpClient) {
    return instance.provideInquireService(okHttpClient);
  }
}
