/*
 * Dagger factory for CommonRepository: get() obtains a CommonService from its provider and calls
 * ControllerModule.provideCommonRepository with it, throwing NullPointerException with the stated
 * message if the module returns null. The static create() and proxy methods give Dagger a way to
 * build the factory or call the module method directly.
 */
package com.jd.dh.app.internal.di.modules;

import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.CommonService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControllerModule_ProvideCommonRepositoryFactory implements Factory<CommonRepository> {
  private final ControllerModule module;
  private final Provider<CommonService> commonServiceProvider;
  
  public ControllerModule_ProvideCommonRepositoryFactory(ControllerModule module, Provider<CommonService> commonServiceProvider) {  
    assert module != null;
    this.module = module;
    assert commonServiceProvider != null;
    this.commonServiceProvider = commonServiceProvider;
  }

  /**
   * Calls the provider each time, so the module method and its null check also run on every get().
   */
  @Override
  public CommonRepository get() {  
    return Preconditions.checkNotNull(
        module.provideCommonRepository(commonServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CommonRepository> create(ControllerModule module, Provider<CommonService> commonServiceProvider) {  
    return new ControllerModule_ProvideCommonRepositoryFactory(module, commonServiceProvider);
  }

  public static CommonRepository proxyProvideCommonRepository(ControllerModule instance, CommonService commonService) {  
    return instance.provideCommonRepository(commonService);
  }
}
