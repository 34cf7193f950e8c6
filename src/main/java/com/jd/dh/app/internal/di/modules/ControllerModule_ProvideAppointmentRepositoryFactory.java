/*
 * Dagger factory for AppointmentRepository: each get() asks its provider for an
 * IAppointmentService, passes it to ControllerModule.provideAppointmentRepository, and
 * Preconditions.checkNotNull turns a null result into a NullPointerException carrying the given
 * message. create() wraps the same constructor, and the static proxy method calls the module
 * method directly with no null check.
 */
package com.jd.dh.app.internal.di.modules;

import com.jd.dh.app.ui.appointment.service.AppointmentRepository;
import com.jd.dh.app.ui.appointment.service.IAppointmentService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControllerModule_ProvideAppointmentRepositoryFactory implements Factory<AppointmentRepository> {
  private final ControllerModule module;
  private final Provider<IAppointmentService> appointmentServiceProvider;
  
  /**
   * The asserts only fire when the JVM runs with assertions enabled; otherwise a null argument is
   * stored and fails later in get().
   */
  public ControllerModule_ProvideAppointmentRepositoryFactory(ControllerModule module, Provider<IAppointmentService> appointmentServiceProvider) {  
    assert module != null;
    this.module = module;
    assert appointmentServiceProvider != null;
    this.appointmentServiceProvider = appointmentServiceProvider;
  }

  @Override
  public AppointmentRepository get() {  
    return Preconditions.checkNotNull(
        module.provideAppointmentRepository(appointmentServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppointmentRepository> create(ControllerModule module, Provider<IAppointmentService> appointmentServiceProvider) {  
    return new ControllerModule_ProvideAppointmentRepositoryFactory(module, appointmentServiceProvider);
  }

  public static AppointmentRepository proxyProvideAppointmentRepository(ControllerModule instance, IAppointmentService appointmentService) {  
    return instance.provideAppointmentRepository(appointmentService);
  }
}
