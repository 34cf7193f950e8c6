/*
 * Makes YZDoctorService instances for Dagger: get() takes an OkHttpClient from the provider and
 * passes it to ControllerModule.provideYZDoctorService. create builds the factory, and the static
 * proxy makes the module call directly with a given client.
 */
package com.jd.dh.app.internal.di.modules;

import com.jd.dh.app.api.yz.doctor.YZDoctorService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Factory for the YZDoctorService binding of ControllerModule.
 */
public final class ControllerModule_ProvideYZDoctorServiceFactory implements Factory<YZDoctorService> {
  private final ControllerModule module;
  private final Provider<OkHttpClient> okHttpClientProvider;

  public ControllerModule_ProvideYZDoctorServiceFactory(ControllerModule module, Provider<OkHttpClient> okHttpClientProvider) {
    assert module != null;
    this.module = module;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public YZDoctorService get() {
    // Each call builds through the module again and throws a NullPointerException with this
    // message if it returns null. Callers therefore get either a non-null service or an exception.
    return Preconditions.checkNotNull(
        module.provideYZDoctorService(okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<YZDoctorService> create(ControllerModule module, Provider<OkHttpClient> okHttpClientProvider) {
    return new ControllerModule_ProvideYZDoctorServiceFactory(module, okHttpClientProvider);
  }

  public static YZDoctorService proxyProvideYZDoctorService(ControllerModule instance, OkHttpClient okHttpClient) {
    return instance.provideYZDoctorService(okHttpClient);
  }
}
