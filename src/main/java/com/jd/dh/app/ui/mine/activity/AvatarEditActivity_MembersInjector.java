/*
 * Supplies an AvatarEditActivity with its YZDoctorRepository by assigning the activity's
 * repository field from a Provider. The create/injectMembers path and the static
 * injectYzDoctorRepository helper make the same assignment. Each call asks the provider again, so
 * whether activities share one repository depends on how the provider is scoped.
 */
package com.jd.dh.app.ui.mine.activity;

import com.jd.dh.app.api.yz.doctor.YZDoctorRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AvatarEditActivity_MembersInjector
    implements MembersInjector<AvatarEditActivity> {
  private final Provider<YZDoctorRepository> yzDoctorRepositoryProvider;

  public AvatarEditActivity_MembersInjector(
      Provider<YZDoctorRepository> yzDoctorRepositoryProvider) {
    assert yzDoctorRepositoryProvider != null;
    this.yzDoctorRepositoryProvider = yzDoctorRepositoryProvider;
  }

  public static MembersInjector<AvatarEditActivity> create(
      Provider<YZDoctorRepository> yzDoctorRepositoryProvider) {
    return new AvatarEditActivity_MembersInjector(yzDoctorRepositoryProvider);
  }

  @Override
  public void injectMembers(AvatarEditActivity instance) {
    // A null target fails at once with an explicit message, instead of failing inside the field
    // assignment below.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.repository = yzDoctorRepositoryProvider.get();
  }

  public static void injectYzDoctorRepository(
      AvatarEditActivity instance, Provider<YZDoctorRepository> yzDoctorRepositoryProvider) {
    instance.repository = yzDoctorRepositoryProvider.get();
  }
}
