/*
 * Builds a MessageService by calling ControllerModule.provideMessageService with an OkHttpClient
 * obtained from okHttpClientProvider. get() adds a null check on the result, whereas the static
 * proxy calls the module directly with a supplied client.
 */
package com.jd.dh.app.internal.di.modules;

import com.jd.dh.app.api.MessageService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Factory for the MessageService binding of ControllerModule.
 */
public final class ControllerModule_ProvideMessageServiceFactory implements Factory<MessageService> {
  private final ControllerModule module;
  private final Provider<OkHttpClient> okHttpClientProvider;

  /**
   * The asserts apply only with assertions enabled.
   */
  public ControllerModule_ProvideMessageServiceFactory(ControllerModule module, Provider<OkHttpClient> okHttpClientProvider) {
    assert module != null;
    this.module = module;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public MessageService get() {
    // The client is requested anew from the provider each time get() runs, and a null service
    // throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideMessageService(okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MessageService> create(ControllerModule module, Provider<OkHttpClient> okHttpClientProvider) {
    return new ControllerModule_ProvideMessageServiceFactory(module, okHttpClientProvider);
  }

  public static MessageService proxyProvideMessageService(ControllerModule instance, OkHttpClient okHttpClient) {
    return instance.provideMessageService(okHttpClient);
  }
}
