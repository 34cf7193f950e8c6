/*
 * Gives Dagger a YZDoctorRepository by handing the YZDoctorService from its provider to
 * ControllerModule.provideYZDoctorRepository. The module and provider are fixed at construction,
 * and get() calls through them each time. The static proxy makes the same call when the caller
 * already holds a service.
 */
package com.jd.dh.app.internal.di.modules;

import com.jd.dh.app.api.yz.doctor.YZDoctorRepository;
import com.jd.dh.app.api.yz.doctor.YZDoctorService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for the YZDoctorRepository binding of ControllerModule.
 */
public final class ControllerModule_ProvideYZDoctorRepositoryFactory implements Factory<YZDoctorRepository> {
  private final ControllerModule module;
  private final Provider<YZDoctorService> yzDoctorServiceProvider;

  /**
   * Both arguments are checked only by assert, which does nothing unless assertions are enabled.
   */
  public ControllerModule_ProvideYZDoctorRepositoryFactory(ControllerModule module, Provider<YZDoctorService> yzDoctorServiceProvider) {
    assert module != null;
    this.module = module;
    assert yzDoctorServiceProvider != null;
    this.yzDoctorServiceProvider = yzDoctorServiceProvider;
  }

  @Override
  public YZDoctorRepository get() {
    // A null repository from the module throws a NullPointerException here.
    return Preconditions.checkNotNull(
        module.provideYZDoctorRepository(yzDoctorServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<YZDoctorRepository> create(ControllerModule module, Provider<YZDoctorService> yzDoctorServiceProvider) {
    return new ControllerModule_ProvideYZDoctorRepositoryFactory(module, yzDoctorServiceProvider);
  }

  public static YZDoctorRepository proxyProvideYZDoctorRepository(ControllerModule instance, YZDoctorService yzDoctorService) {
    return instance.provideYZDoctorRepository(yzDoctorService);
  }
}
