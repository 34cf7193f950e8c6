/*
 * Supplies YzRxTemplateRepository to Dagger by giving
 * ControllerModule.provideYzRxTemplateRepository the YzRxTemplateService its provider returns.
 * This Yz-prefixed pair, in the yz.template package, is a separate binding from RxTemplateService
 * in the template package. get() repeats the provider and module calls, and create and the static
 * proxy wrap the same construction.
 */
package com.jd.dh.app.internal.di.modules;

import com.jd.dh.app.api.yz.template.YzRxTemplateRepository;
import com.jd.dh.app.api.yz.template.YzRxTemplateService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for the YzRxTemplateRepository binding of ControllerModule.
 */
public final class ControllerModule_ProvideYzRxTemplateRepositoryFactory implements Factory<YzRxTemplateRepository> {
  private final ControllerModule module;
  private final Provider<YzRxTemplateService> yzRxTemplateServiceProvider;

  public ControllerModule_ProvideYzRxTemplateRepositoryFactory(ControllerModule module, Provider<YzRxTemplateService> yzRxTemplateServiceProvider) {
    // The asserts guard only when assertions are on; otherwise a null provider fails at the first
    // get().
    assert module != null;
    this.module = module;
    assert yzRxTemplateServiceProvider != null;
    this.yzRxTemplateServiceProvider = yzRxTemplateServiceProvider;
  }

  @Override
  public YzRxTemplateRepository get() {
    // A null repository throws a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideYzRxTemplateRepository(yzRxTemplateServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<YzRxTemplateRepository> create(ControllerModule module, Provider<YzRxTemplateService> yzRxTemplateServiceProvider) {
    return new ControllerModule_ProvideYzRxTemplateRepositoryFactory(module, yzRxTemplateServiceProvider);
  }

  public static YzRxTemplateRepository proxyProvideYzRxTemplateRepository(ControllerModule instance, YzRxTemplateService yzRxTemplateService) {
    return instance.provideYzRxTemplateRepository(yzRxTemplateService);
  }
}
