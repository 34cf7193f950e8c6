/*
 * Produces an IAppointmentService by handing ControllerModule.provideIAppointmentService the
 * OkHttpClient obtained from okHttpClientProvider. The constructor, or create(), fixes the module
 * and provider; each get() then repeats the provider call and the module call.
 */
package com.jd.dh.app.internal.di.modules;

import com.jd.dh.app.ui.appointment.service.IAppointmentService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Factory for the IAppointmentService binding of ControllerModule.
 */
public final class ControllerModule_ProvideIAppointmentServiceFactory implements Factory<IAppointmentService> {
  private final ControllerModule module;
  private final Provider<OkHttpClient> okHttpClientProvider;

  public ControllerModule_ProvideIAppointmentServiceFactory(ControllerModule module, Provider<OkHttpClient> okHttpClientProvider) {
    assert module != null;
    this.module = module;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public IAppointmentService get() {
    // Preconditions.checkNotNull throws NullPointerException with this message if the module
    // returns null, so get() never returns null.
    return Preconditions.checkNotNull(
        module.provideIAppointmentService(okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IAppointmentService> create(ControllerModule module, Provider<OkHttpClient> okHttpClientProvider) {
    return new ControllerModule_ProvideIAppointmentServiceFactory(module, okHttpClientProvider);
  }

  /**
   * Skips the provider and the null check: the caller supplies the client, and the module's result
   * comes back as is.
   */
  public static IAppointmentService proxyProvideIAppointmentService(ControllerModule instance, OkHttpClient okHttpClient) {
    return instance.provideIAppointmentService(okHttpClient);
  }
}
