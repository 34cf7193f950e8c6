/*
 * Hands Dagger a YZDiagRepository made by ControllerModule.provideYZDiagRepository from the
 * YZDiagService its provider returns. Each get() asks the provider for the service and then the
 * module for the repository, in that order. create wraps the constructor, and the proxy calls the
 * module directly.
 */
package com.jd.dh.app.internal.di.modules;

import com.jd.dh.app.api.yz.diag.YZDiagRepository;
import com.jd.dh.app.api.yz.diag.YZDiagService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for the YZDiagRepository binding of ControllerModule.
 */
public final class ControllerModule_ProvideYZDiagRepositoryFactory implements Factory<YZDiagRepository> {
  private final ControllerModule module;
  /**
   * Queried on every get(), never cached here.
   */
  private final Provider<YZDiagService> yzDiagServiceProvider;

  public ControllerModule_ProvideYZDiagRepositoryFactory(ControllerModule module, Provider<YZDiagService> yzDiagServiceProvider) {
    assert module != null;
    this.module = module;
    assert yzDiagServiceProvider != null;
    this.yzDiagServiceProvider = yzDiagServiceProvider;
  }

  @Override
  public YZDiagRepository get() {
    // Rejects a null repository with a NullPointerException carrying this message instead of
    // returning it.
    return Preconditions.checkNotNull(
        module.provideYZDiagRepository(yzDiagServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<YZDiagRepository> create(ControllerModule module, Provider<YZDiagService> yzDiagServiceProvider) {
    return new ControllerModule_ProvideYZDiagRepositoryFactory(module, yzDiagServiceProvider);
  }

  public static YZDiagRepository proxyProvideYZDiagRepository(ControllerModule instance, YZDiagService yzDiagService) {
    return instance.provideYZDiagRepository(yzDiagService);
  }
}
