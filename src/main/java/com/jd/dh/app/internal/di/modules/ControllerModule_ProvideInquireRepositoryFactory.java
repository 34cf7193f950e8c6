/*
 * Produces an InquireRepository by passing an InquireService, taken from inquireServiceProvider,
 * to ControllerModule.provideInquireRepository. The provider's type matches the
 * Factory<InquireService> that ControllerModule_ProvideInquireServiceFactory.create returns, so
 * that factory can feed this one, giving a chain from OkHttpClient to service to repository.
 */
package com.jd.dh.app.internal.di.modules;

import com.jd.dh.app.api.InquireRepository;
import com.jd.dh.app.api.InquireService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for the InquireRepository binding of ControllerModule.
 */
public final class ControllerModule_ProvideInquireRepositoryFactory implements Factory<InquireRepository> {
  private final ControllerModule module;
  private final Provider<InquireService> inquireServiceProvider;

  public ControllerModule_ProvideInquireRepositoryFactory(ControllerModule module, Provider<InquireService> inquireServiceProvider) {
    assert module != null;
    this.module = module;
    assert inquireServiceProvider != null;
    this.inquireServiceProvider = inquireServiceProvider;
  }

  @Override
  public InquireRepository get() {
    // The service is requested from the provider on each call before the module runs; a null
    // repository throws NullPointerException with the message shown.
    return Preconditions.checkNotNull(
        module.provideInquireRepository(inquireServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<InquireRepository> create(ControllerModule module, Provider<InquireService> inquireServiceProvider) {
    return new ControllerModule_ProvideInquireRepositoryFactory(module, inquireServiceProvider);
  }

  public static InquireRepository proxyProvideInquireRepository(ControllerModule instance, InquireService inquireService) {
    return instance.provideInquireRepository(inquireService);
  }
}
