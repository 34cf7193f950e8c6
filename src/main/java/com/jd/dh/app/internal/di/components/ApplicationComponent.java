package com.jd.dh.app.internal.di.components;

import com.jd.dh.app.internal.di.modules.ControllerModule;

/**
 * The application-level component, created once by DoctorHelperApplication.
 */
public interface ApplicationComponent {

  /**
   * Each call makes a new ControllerComponent with its own set of ControllerScope objects.
   */
  ControllerComponent newControllerComponent(ControllerModule controllerModule);
}
