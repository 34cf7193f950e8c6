/*
 * Produces an RxRepository by feeding ControllerModule.provideRxRepository an RxService from
 * rxServiceProvider. That provider can be the Factory<RxService> returned by
 * ControllerModule_ProvideRxServiceFactory.create, linking client, service and repository.
 */
package com.jd.dh.app.internal.di.modules;

import com.jd.dh.app.api.RxRepository;
import com.jd.dh.app.api.RxService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for the RxRepository binding of ControllerModule.
 */
public final class ControllerModule_ProvideRxRepositoryFactory implements Factory<RxRepository> {
  private final ControllerModule module;
  private final Provider<RxService> rxServiceProvider;

  public ControllerModule_ProvideRxRepositoryFactory(ControllerModule module, Provider<RxService> rxServiceProvider) {
    assert module != null;
    this.module = module;
    assert rxServiceProvider != null;
    this.rxServiceProvider = rxServiceProvider;
  }

  @Override
  public RxRepository get() {
    // Each call fetches a service and then asks the module for a repository; null from the module
    // throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideRxRepository(rxServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RxRepository> create(ControllerModule module, Provider<RxService> rxServiceProvider) {
    return new ControllerModule_ProvideRxRepositoryFactory(module, rxServiceProvider);
  }

  /**
   * No null check applies here.
   */
  public static RxRepository proxyProvideRxRepository(ControllerModule instance, RxService rxService) {
    return instance.provideRxRepository(rxService);
  }
}
