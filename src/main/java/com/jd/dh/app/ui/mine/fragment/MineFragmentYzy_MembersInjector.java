/*
 * Fills MineFragmentYzy's two @Inject repository fields from Dagger Providers. injectMembers
 * rejects a null fragment and then calls get() on each provider once per injection, while the two
 * static helpers each set a single field from a provider passed in.
 */
package com.jd.dh.app.ui.mine.fragment;

import com.jd.dh.app.api.yz.doctor.YZDoctorRepository;
import com.jd.dh.app.ui.login.api.LoginRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MineFragmentYzy_MembersInjector implements MembersInjector<MineFragmentYzy> {
  private final Provider<YZDoctorRepository> yzDoctorRepositoryProvider;

  private final Provider<LoginRepository> loginRepositoryProvider;

  public MineFragmentYzy_MembersInjector(
      Provider<YZDoctorRepository> yzDoctorRepositoryProvider,
      Provider<LoginRepository> loginRepositoryProvider) {
    // A Java assert only runs when assertions are enabled, so otherwise a null provider is
    // accepted here and fails later at get().
    assert yzDoctorRepositoryProvider != null;
    this.yzDoctorRepositoryProvider = yzDoctorRepositoryProvider;
    assert loginRepositoryProvider != null;
    this.loginRepositoryProvider = loginRepositoryProvider;
  }

  public static MembersInjector<MineFragmentYzy> create(
      Provider<YZDoctorRepository> yzDoctorRepositoryProvider,
      Provider<LoginRepository> loginRepositoryProvider) {
    return new MineFragmentYzy_MembersInjector(yzDoctorRepositoryProvider, loginRepositoryProvider);
  }

  @Override
  public void injectMembers(MineFragmentYzy instance) {
    // A null fragment fails here with a clear message, before any provider is asked for an
    // instance.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether get() returns a shared or a new repository depends on the scope of its Dagger
    // binding.
    instance.yzDoctorRepository = yzDoctorRepositoryProvider.get();
    instance.loginRepository = loginRepositoryProvider.get();
  }

  public static void injectYzDoctorRepository(
      MineFragmentYzy instance, Provider<YZDoctorRepository> yzDoctorRepositoryProvider) {
    instance.yzDoctorRepository = yzDoctorRepositoryProvider.get();
  }

  public static void injectLoginRepository(
      MineFragmentYzy instance, Provider<LoginRepository> loginRepositoryProvider) {
    instance.loginRepository = loginRepositoryProvider.get();
  }
}
