/*
 * Dagger members injector that sets NewDocInfoActivity.doctorRepository from a YZDoctorRepository
 * provider. It works either through an instance made by create() or through the static
 * injectYzDoctorRepository helper.
 */
package com.jd.dh.app.ui.mine.activity;

import com.jd.dh.app.api.yz.doctor.YZDoctorRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewDocInfoActivity_MembersInjector implements MembersInjector<NewDocInfoActivity> {
  private final Provider<YZDoctorRepository> yzDoctorRepositoryProvider;

  public NewDocInfoActivity_MembersInjector(
      Provider<YZDoctorRepository> yzDoctorRepositoryProvider) {
    assert yzDoctorRepositoryProvider != null;
    this.yzDoctorRepositoryProvider = yzDoctorRepositoryProvider;
  }

  public static MembersInjector<NewDocInfoActivity> create(
      Provider<YZDoctorRepository> yzDoctorRepositoryProvider) {
    return new NewDocInfoActivity_MembersInjector(yzDoctorRepositoryProvider);
  }

  @Override
  public void injectMembers(NewDocInfoActivity instance) {
    // This check runs on every injectMembers call, even when the constructor's assert is disabled.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.doctorRepository = yzDoctorRepositoryProvider.get();
  }

  /**
   * No null check here, so a null instance throws NullPointerException on the field write.
   */
  public static void injectYzDoctorRepository(
      NewDocInfoActivity instance,
      Provider<YZDoctorRepository> yzDoctorRepositoryProvider) {
    instance.doctorRepository = yzDoctorRepositoryProvider.get();
  }
}
