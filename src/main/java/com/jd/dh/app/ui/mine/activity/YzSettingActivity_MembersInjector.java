/*
 * Fills YzSettingActivity's yzDoctorRepository field from a Dagger Provider. create() wraps the
 * provider, and injectMembers() rejects a null activity with NullPointerException before calling
 * get().
 */
package com.jd.dh.app.ui.mine.activity;

import com.jd.dh.app.api.yz.doctor.YZDoctorRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class YzSettingActivity_MembersInjector implements MembersInjector<YzSettingActivity> {
  private final Provider<YZDoctorRepository> yzDoctorRepositoryProvider;

  public YzSettingActivity_MembersInjector(
      Provider<YZDoctorRepository> yzDoctorRepositoryProvider) {
    // This check runs only with Java assertions enabled, so a null provider otherwise surfaces at
    // the first injection.
    assert yzDoctorRepositoryProvider != null;
    this.yzDoctorRepositoryProvider = yzDoctorRepositoryProvider;
  }

  public static MembersInjector<YzSettingActivity> create(
      Provider<YZDoctorRepository> yzDoctorRepositoryProvider) {
    return new YzSettingActivity_MembersInjector(yzDoctorRepositoryProvider);
  }

  @Override
  public void injectMembers(YzSettingActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.yzDoctorRepository = yzDoctorRepositoryProvider.get();
  }
}
