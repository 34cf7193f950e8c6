/*
 * Supplies a PdGrabOrderRepository by handing ControllerModule.providePdGrabOrderRepository a
 * PdGrabOrderService taken from grabOrderServiceProvider. That provider can be the
 * Factory<PdGrabOrderService> returned by
 * ControllerModule_ProvidePdGrabOrderServiceFactory.create, which itself needs an OkHttpClient
 * provider, so when wired that way a get() here runs both module methods in turn.
 */
package com.jd.dh.app.internal.di.modules;

import com.jd.dh.app.api.yz.grabbing.PdGrabOrderRepository;
import com.jd.dh.app.api.yz.grabbing.PdGrabOrderService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for the PdGrabOrderRepository binding of ControllerModule.
 */
public final class ControllerModule_ProvidePdGrabOrderRepositoryFactory implements Factory<PdGrabOrderRepository> {
  private final ControllerModule module;
  private final Provider<PdGrabOrderService> grabOrderServiceProvider;

  public ControllerModule_ProvidePdGrabOrderRepositoryFactory(ControllerModule module, Provider<PdGrabOrderService> grabOrderServiceProvider) {
    assert module != null;
    this.module = module;
    assert grabOrderServiceProvider != null;
    this.grabOrderServiceProvider = grabOrderServiceProvider;
  }

  @Override
  public PdGrabOrderRepository get() {
    // The service comes first, fresh from the provider on each call; a null repository throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.providePdGrabOrderRepository(grabOrderServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PdGrabOrderRepository> create(ControllerModule module, Provider<PdGrabOrderService> grabOrderServiceProvider) {
    return new ControllerModule_ProvidePdGrabOrderRepositoryFactory(module, grabOrderServiceProvider);
  }

  /**
   * Returns the module's result unchecked.
   */
  public static PdGrabOrderRepository proxyProvidePdGrabOrderRepository(ControllerModule instance, PdGrabOrderService grabOrderService) {
    return instance.providePdGrabOrderRepository(grabOrderService);
  }
}
