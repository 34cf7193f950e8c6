/*
 * Supplies YZInquireRepository to Dagger from ControllerModule.provideYZInquireRepository, given
 * the YZInquireService its provider returns. Its field and parameters use the generic names
 * serviceProvider and service but carry only YZInquireService. get(), create and the static proxy
 * work as in the other ControllerModule factories.
 */
package com.jd.dh.app.internal.di.modules;

import com.jd.dh.app.api.yz.inquire.YZInquireRepository;
import com.jd.dh.app.api.yz.inquire.YZInquireService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for the YZInquireRepository binding of ControllerModule.
 */
public final class ControllerModule_ProvideYZInquireRepositoryFactory implements Factory<YZInquireRepository> {
  private final ControllerModule module;
  private final Provider<YZInquireService> serviceProvider;

  public ControllerModule_ProvideYZInquireRepositoryFactory(ControllerModule module, Provider<YZInquireService> serviceProvider) {
    assert module != null;
    this.module = module;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public YZInquireRepository get() {
    // The service is fetched on each call; a null repository throws a NullPointerException with
    // this message.
    return Preconditions.checkNotNull(
        module.provideYZInquireRepository(serviceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<YZInquireRepository> create(ControllerModule module, Provider<YZInquireService> serviceProvider) {
    return new ControllerModule_ProvideYZInquireRepositoryFactory(module, serviceProvider);
  }

  public static YZInquireRepository proxyProvideYZInquireRepository(ControllerModule instance, YZInquireService service) {
    return instance.provideYZInquireRepository(service);
  }
}
