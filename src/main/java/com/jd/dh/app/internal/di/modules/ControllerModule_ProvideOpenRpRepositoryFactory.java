/*
 * Produces an OpenRpRepository by passing ControllerModule.provideOpenRpRepository an
 * OpenRpService from openRpServiceProvider. The Factory<OpenRpService> returned by
 * ControllerModule_ProvideOpenRpServiceFactory.create fits that provider, so the service factory
 * can feed this one.
 */
package com.jd.dh.app.internal.di.modules;

import com.jd.dh.app.api.OpenRpRepository;
import com.jd.dh.app.api.OpenRpService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for the OpenRpRepository binding of ControllerModule.
 */
public final class ControllerModule_ProvideOpenRpRepositoryFactory implements Factory<OpenRpRepository> {
  private final ControllerModule module;
  private final Provider<OpenRpService> openRpServiceProvider;

  public ControllerModule_ProvideOpenRpRepositoryFactory(ControllerModule module, Provider<OpenRpService> openRpServiceProvider) {
    assert module != null;
    this.module = module;
    assert openRpServiceProvider != null;
    this.openRpServiceProvider = openRpServiceProvider;
  }

  @Override
  public OpenRpRepository get() {
    // A service is fetched on every call before the module runs; a null repository throws
    // NullPointerException with the message shown.
    return Preconditions.checkNotNull(
        module.provideOpenRpRepository(openRpServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OpenRpRepository> create(ControllerModule module, Provider<OpenRpService> openRpServiceProvider) {
    return new ControllerModule_ProvideOpenRpRepositoryFactory(module, openRpServiceProvider);
  }

  /**
   * The caller supplies the service, and no null check is applied to the result.
   */
  public static OpenRpRepository proxyProvideOpenRpRepository(ControllerModule instance, OpenRpService openRpService) {
    return instance.provideOpenRpRepository(openRpService);
  }
}
