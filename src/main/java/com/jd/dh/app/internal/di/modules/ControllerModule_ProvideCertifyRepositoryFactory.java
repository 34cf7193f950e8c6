/*
 * Dagger factory for CertifyRepository: get() pulls a CertifyService from its provider on every
 * call and hands it to ControllerModule.provideCertifyRepository, throwing NullPointerException if
 * that method returns null.
 */
package com.jd.dh.app.internal.di.modules;

import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.CertifyService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControllerModule_ProvideCertifyRepositoryFactory implements Factory<CertifyRepository> {
  private final ControllerModule module;
  private final Provider<CertifyService> certifyServiceProvider;
  
  public ControllerModule_ProvideCertifyRepositoryFactory(ControllerModule module, Provider<CertifyService> certifyServiceProvider) {  
    assert module != null;
    this.module = module;
    assert certifyServiceProvider != null;
    this.certifyServiceProvider = certifyServiceProvider;
  }

  /**
   * Whether repeated get() calls share one CertifyService depends on the Provider passed in, not
   * on this factory.
   */
  @Override
  public CertifyRepository get() {  
    return Preconditions.checkNotNull(
        module.provideCertifyRepository(certifyServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CertifyRepository> create(ControllerModule module, Provider<CertifyService> certifyServiceProvider) {  
    return new ControllerModule_ProvideCertifyRepositoryFactory(module, certifyServiceProvider);
  }

  /**
   * Bypasses the provider and the null check; the caller supplies the service and receives
   * whatever the module returns.
   */
  public static CertifyRepository proxyProvideCertifyRepository(ControllerModule instance, CertifyService certifyService) {  
    return instance.provideCertifyRepository(certifyService);
  }
}
