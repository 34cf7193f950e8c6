/*
 * Fills the common, diagnosis and doctor repository fields of MainActivity from three providers.
 * create or the constructor stores the providers once, and injectMembers then sets all three
 * fields on each activity passed in. The static inject methods set a single field from a provider
 * given by the caller, skipping the stored providers.
 */
package com.jd.dh.app;

import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.yz.diag.YZDiagRepository;
import com.jd.dh.app.api.yz.doctor.YZDoctorRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * The three providers are final and set once in the constructor; one is consulted per field on
   * each injection.
   */
  private final Provider<CommonRepository> commonRepositoryProvider;

  private final Provider<YZDiagRepository> yzDiagRepositoryProvider;

  private final Provider<YZDoctorRepository> yzDoctorRepositoryProvider;

  public MainActivity_MembersInjector(
      Provider<CommonRepository> commonRepositoryProvider,
      Provider<YZDiagRepository> yzDiagRepositoryProvider,
      Provider<YZDoctorRepository> yzDoctorRepositoryProvider) {
    // Each null check runs only when Java assertions are enabled.
    assert commonRepositoryProvider != null;
    this.commonRepositoryProvider = commonRepositoryProvider;
    assert yzDiagRepositoryProvider != null;
    this.yzDiagRepositoryProvider = yzDiagRepositoryProvider;
    assert yzDoctorRepositoryProvider != null;
    this.yzDoctorRepositoryProvider = yzDoctorRepositoryProvider;
  }

  /**
   * Same as the constructor; it exists so callers can obtain the injector through the
   * MembersInjector interface.
   */
  public static MembersInjector<MainActivity> create(
      Provider<CommonRepository> commonRepositoryProvider,
      Provider<YZDiagRepository> yzDiagRepositoryProvider,
      Provider<YZDoctorRepository> yzDoctorRepositoryProvider) {
    return new MainActivity_MembersInjector(
        commonRepositoryProvider, yzDiagRepositoryProvider, yzDoctorRepositoryProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in the order common, diagnosis, doctor, so a failing provider leaves the
    // later fields unset.
    instance.commonRepository = commonRepositoryProvider.get();
    instance.yzDiagRepository = yzDiagRepositoryProvider.get();
    instance.yzDoctorRepository = yzDoctorRepositoryProvider.get();
  }

  /**
   * Unlike injectMembers there is no null check on instance, so a null activity throws
   * NullPointerException when the field is written.
   */
  public static void injectCommonRepository(
      MainActivity instance, Provider<CommonRepository> commonRepositoryProvider) {
    instance.commonRepository = commonRepositoryProvider.get();
  }

  public static void injectYzDiagRepository(
      MainActivity instance, Provider<YZDiagRepository> yzDiagRepositoryProvider) {
    instance.yzDiagRepository = yzDiagRepositoryProvider.get();
  }

  public static void injectYzDoctorRepository(
      MainActivity instance, Provider<YZDoctorRepository> yzDoctorRepositoryProvider) {
    instance.yzDoctorRepository = yzDoctorRepositoryProvider.get();
  }
}
