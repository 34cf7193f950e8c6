/*
 * Produces YZOpenRxRepository for Dagger: get() obtains a YZOpenRxService from the provider and
 * passes it to ControllerModule.provideYZOpenRxRepository. The static proxy takes the service
 * directly, and create is the constructor behind the Factory interface.
 */
package com.jd.dh.app.internal.di.modules;

import com.jd.dh.app.api.yz.rx.YZOpenRxRepository;
import com.jd.dh.app.api.yz.rx.YZOpenRxService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for the YZOpenRxRepository binding of ControllerModule.
 */
public final class ControllerModule_ProvideYZOpenRxRepositoryFactory implements Factory<YZOpenRxRepository> {
  private final ControllerModule module;
  private final Provider<YZOpenRxService> yzOpenRxServiceProvider;

  public ControllerModule_ProvideYZOpenRxRepositoryFactory(ControllerModule module, Provider<YZOpenRxService> yzOpenRxServiceProvider) {
    assert module != null;
    this.module = module;
    assert yzOpenRxServiceProvider != null;
    this.yzOpenRxServiceProvider = yzOpenRxServiceProvider;
  }

  @Override
  public YZOpenRxRepository get() {
    // The service provider runs first, so if it throws the module is never called. A null
    // repository throws a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideYZOpenRxRepository(yzOpenRxServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<YZOpenRxRepository> create(ControllerModule module, Provider<YZOpenRxService> yzOpenRxServiceProvider) {
    return new ControllerModule_ProvideYZOpenRxRepositoryFactory(module, yzOpenRxServiceProvider);
  }

  public static YZOpenRxRepository proxyProvideYZOpenRxRepository(ControllerModule instance, YZOpenRxService yzOpenRxService) {
    return instance.provideYZOpenRxRepository(yzOpenRxService);
  }
}
