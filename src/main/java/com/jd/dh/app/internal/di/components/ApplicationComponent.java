package com.jd.dh.app.internal.di.components;

/**
 * The application-level component, created once by DoctorHelperApplication.
 */
public interface ApplicationComponent {
}
