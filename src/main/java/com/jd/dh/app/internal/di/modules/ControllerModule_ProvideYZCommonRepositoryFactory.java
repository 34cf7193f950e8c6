/*
 * Builds a YZCommonRepository for Dagger by passing a YZCommonService, fetched from its provider,
 * into ControllerModule.provideYZCommonRepository. get() repeats that on each call, so whether a
 * repository or service is shared is up to the providers and the module. create and the static
 * proxy offer the same construction, without and with a ready service.
 */
package com.jd.dh.app.internal.di.modules;

import com.jd.dh.app.api.yz.YZCommonRepository;
import com.jd.dh.app.api.yz.YZCommonService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for the YZCommonRepository binding of ControllerModule.
 */
public final class ControllerModule_ProvideYZCommonRepositoryFactory implements Factory<YZCommonRepository> {
  private final ControllerModule module;
  private final Provider<YZCommonService> yzCommonServiceProvider;

  public ControllerModule_ProvideYZCommonRepositoryFactory(ControllerModule module, Provider<YZCommonService> yzCommonServiceProvider) {
    assert module != null;
    this.module = module;
    assert yzCommonServiceProvider != null;
    this.yzCommonServiceProvider = yzCommonServiceProvider;
  }

  @Override
  public YZCommonRepository get() {
    // The service is requested before the module runs, and a null result throws here rather than
    // reaching the injected repository.
    return Preconditions.checkNotNull(
        module.provideYZCommonRepository(yzCommonServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<YZCommonRepository> create(ControllerModule module, Provider<YZCommonService> yzCommonServiceProvider) {
    return new ControllerModule_ProvideYZCommonRepositoryFactory(module, yzCommonServiceProvider);
  }

  public static YZCommonRepository proxyProvideYZCommonRepository(ControllerModule instance, YZCommonService yzCommonService) {
    return instance.provideYZCommonRepository(yzCommonService);
  }
}
