/*
 * Supplies GoodAtEditActivity's repository field from a single YZDoctorRepository provider,
 * through either injectMembers or the static injectYzDoctorRepository. Each call takes a fresh get
 * from the provider.
 */
package com.jd.dh.app.ui.mine.activity;

import com.jd.dh.app.api.yz.doctor.YZDoctorRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger fills repository on a GoodAtEditActivity.
 */
public final class GoodAtEditActivity_MembersInjector implements MembersInjector<GoodAtEditActivity> {
  private final Provider<YZDoctorRepository> yzDoctorRepositoryProvider;

  public GoodAtEditActivity_MembersInjector(Provider<YZDoctorRepository> yzDoctorRepositoryProvider) {  
    // Checked only when assertions are enabled.
    assert yzDoctorRepositoryProvider != null;
    this.yzDoctorRepositoryProvider = yzDoctorRepositoryProvider;
  }

  public static MembersInjector<GoodAtEditActivity> create(Provider<YZDoctorRepository> yzDoctorRepositoryProvider) {  
      return new GoodAtEditActivity_MembersInjector(yzDoctorRepositoryProvider);
  }

  @Override
  public void injectMembers(GoodAtEditActivity instance) {  
    // A null activity is rejected before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.repository = yzDoctorRepositoryProvider.get();
  }

  /**
   * The static form uses a provider the caller supplies, not the one kept in this instance.
   */
  public static void injectYzDoctorRepository(GoodAtEditActivity instance, Provider<YZDoctorRepository> yzDoctorRepositoryProvider) {
    instance.repository = yzDoctorRepositoryProvider.get();
  }
}
