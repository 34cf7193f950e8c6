/*
 * Dagger factory for DocRepository: get() takes a DocService from its provider, passes it to
 * ControllerModule.provideDocRepository, and lets Preconditions.checkNotNull throw
 * NullPointerException on a null result.
 */
package com.jd.dh.app.internal.di.modules;

import com.jd.dh.app.api.DocRepository;
import com.jd.dh.app.api.DocService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControllerModule_ProvideDocRepositoryFactory implements Factory<DocRepository> {
  private final ControllerModule module;
  private final Provider<DocService> docServiceProvider;
  
  /**
   * Both fields are final and set once here; the asserts guard against null only when assertions
   * are enabled.
   */
  public ControllerModule_ProvideDocRepositoryFactory(ControllerModule module, Provider<DocService> docServiceProvider) {  
    assert module != null;
    this.module = module;
    assert docServiceProvider != null;
    this.docServiceProvider = docServiceProvider;
  }

  @Override
  public DocRepository get() {  
    return Preconditions.checkNotNull(
        module.provideDocRepository(docServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DocRepository> create(ControllerModule module, Provider<DocService> docServiceProvider) {  
    return new ControllerModule_ProvideDocRepositoryFactory(module, docServiceProvider);
  }

  /**
   * Calls the module directly with a caller-supplied DocService, with no provider lookup and no
   * null check.
   */
  public static DocRepository proxyProvideDocRepository(ControllerModule instance, DocService docService) {  
    return instance.provideDocRepository(docService);
  }
}
