/*
 * Supplies WelcomeMessageEditActivity's doctorRepository field from a Dagger Provider. create()
 * wraps the provider, and injectMembers() or the static helper calls get() and assigns the result.
 */
package com.jd.dh.app.ui.mine.activity;

import com.jd.dh.app.api.yz.doctor.YZDoctorRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WelcomeMessageEditActivity_MembersInjector
    implements MembersInjector<WelcomeMessageEditActivity> {
  private final Provider<YZDoctorRepository> yzDoctorRepositoryProvider;

  public WelcomeMessageEditActivity_MembersInjector(
      Provider<YZDoctorRepository> yzDoctorRepositoryProvider) {
    // Checked only when Java assertions are enabled; otherwise a null provider fails later at
    // get().
    assert yzDoctorRepositoryProvider != null;
    this.yzDoctorRepositoryProvider = yzDoctorRepositoryProvider;
  }

  public static MembersInjector<WelcomeMessageEditActivity> create(
      Provider<YZDoctorRepository> yzDoctorRepositoryProvider) {
    return new WelcomeMessageEditActivity_MembersInjector(yzDoctorRepositoryProvider);
  }

  @Override
  public void injectMembers(WelcomeMessageEditActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection, so whether instances share one repository depends on the
    // provider's scope.
    instance.doctorRepository = yzDoctorRepositoryProvider.get();
  }

  public static void injectYzDoctorRepository(
      WelcomeMessageEditActivity instance,
      Provider<YZDoctorRepository> yzDoctorRepositoryProvider) {
    instance.doctorRepository = yzDoctorRepositoryProvider.get();
  }
}
