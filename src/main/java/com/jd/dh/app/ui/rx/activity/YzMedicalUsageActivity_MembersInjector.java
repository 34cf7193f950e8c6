/*
 * Fills the repository field of a YzMedicalUsageActivity. create wraps a Dagger provider, and
 * injectMembers rejects a null activity, then assigns a value taken from that provider.
 */
package com.jd.dh.app.ui.rx.activity;

import com.jd.dh.app.api.yz.rx.YZOpenRxRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class YzMedicalUsageActivity_MembersInjector implements
    MembersInjector<YzMedicalUsageActivity> {
  private final Provider<YZOpenRxRepository> mRepositoryProvider;

  public YzMedicalUsageActivity_MembersInjector(
      Provider<YZOpenRxRepository> mRepositoryProvider) {
    // This check runs only with assertions enabled. Otherwise a null provider surfaces as a
    // NullPointerException at the first injection.
    assert mRepositoryProvider != null;
    this.mRepositoryProvider = mRepositoryProvider;
  }

  public static MembersInjector<YzMedicalUsageActivity> create(
      Provider<YZOpenRxRepository> mRepositoryProvider) {
    return new YzMedicalUsageActivity_MembersInjector(mRepositoryProvider);
  }

  @Override
  public void injectMembers(YzMedicalUsageActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.repository = mRepositoryProvider.get();
  }
}
