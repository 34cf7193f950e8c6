/*
 * Produces a PdPlasterRepository by passing ControllerModule.providePdPlasterRepository a
 * PdPlasterService taken from serviceProvider. The Factory<PdPlasterService> from
 * ControllerModule_ProvidePdPlasterServiceFactory.create fits that provider, chaining OkHttpClient
 * to service to repository.
 */
package com.jd.dh.app.internal.di.modules;

import com.jd.dh.app.api.plaster.PdPlasterRepository;
import com.jd.dh.app.api.plaster.PdPlasterService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for the PdPlasterRepository binding of ControllerModule.
 */
public final class ControllerModule_ProvidePdPlasterRepositoryFactory implements Factory<PdPlasterRepository> {
  private final ControllerModule module;
  private final Provider<PdPlasterService> serviceProvider;

  public ControllerModule_ProvidePdPlasterRepositoryFactory(ControllerModule module, Provider<PdPlasterService> serviceProvider) {
    assert module != null;
    this.module = module;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public PdPlasterRepository get() {
    // The provider is asked for a service on every call; a null repository from the module throws
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.providePdPlasterRepository(serviceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PdPlasterRepository> create(ControllerModule module, Provider<PdPlasterService> serviceProvider) {
    return new ControllerModule_ProvidePdPlasterRepositoryFactory(module, serviceProvider);
  }

  /**
   * Takes the service directly and skips the null check.
   */
  public static PdPlasterRepository proxyProvidePdPlasterRepository(ControllerModule instance, PdPlasterService service) {
    return instance.providePdPlasterRepository(service);
  }
}
