/*
 * Supplies an RxTemplateRepository by handing ControllerModule.provideRxTemplateRepository an
 * RxTemplateService taken from serviceProvider. get() fetches the service, calls the module and
 * rejects null; create() and the constructor store module and provider, and the static proxy calls
 * the module with a service the caller already holds.
 */
package com.jd.dh.app.internal.di.modules;

import com.jd.dh.app.api.template.RxTemplateRepository;
import com.jd.dh.app.api.template.RxTemplateService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for the RxTemplateRepository binding of ControllerModule.
 */
public final class ControllerModule_ProvideRxTemplateRepositoryFactory implements Factory<RxTemplateRepository> {
  private final ControllerModule module;
  private final Provider<RxTemplateService> serviceProvider;

  /**
   * Both arguments must be non-null; the asserts catch a null only when assertions are enabled,
   * otherwise it fails on the first get().
   */
  public ControllerModule_ProvideRxTemplateRepositoryFactory(ControllerModule module, Provider<RxTemplateService> serviceProvider) {
    assert module != null;
    this.module = module;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public RxTemplateRepository get() {
    return Preconditions.checkNotNull(
        module.provideRxTemplateRepository(serviceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RxTemplateRepository> create(ControllerModule module, Provider<RxTemplateService> serviceProvider) {
    return new ControllerModule_ProvideRxTemplateRepositoryFactory(module, serviceProvider);
  }

  public static RxTemplateRepository proxyProvideRxTemplateRepository(ControllerModule instance, RxTemplateService service) {
    return instance.provideRxTemplateRepository(service);
  }
}
