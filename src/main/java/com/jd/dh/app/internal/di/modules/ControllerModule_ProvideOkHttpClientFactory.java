/*
 * Yields the OkHttpClient from ControllerModule.provideOkHttpClient, which takes no arguments, so
 * this factory holds only the module. Its Factory<OkHttpClient> is also a Provider<OkHttpClient>,
 * the type the service factories in this package take.
 */
package com.jd.dh.app.internal.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

/**
 * Factory for the OkHttpClient binding of ControllerModule.
 */
public final class ControllerModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final ControllerModule module;

  public ControllerModule_ProvideOkHttpClientFactory(ControllerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    // A null client from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(ControllerModule module) {
    return new ControllerModule_ProvideOkHttpClientFactory(module);
  }

  public static OkHttpClient proxyProvideOkHttpClient(ControllerModule instance) {
    return instance.provideOkHttpClient();
  }
}
