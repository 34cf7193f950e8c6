/*
 * Fills the two @Inject repository fields of RpDetailActivity from the Provider instances given at
 * construction. injectMembers sets both fields, and each static inject method sets just one field
 * from the provider it is given.
 */
package com.jd.dh.app.ui.prescription.activity;

import com.jd.dh.app.api.OpenRpRepository;
import com.jd.dh.app.api.RxRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RpDetailActivity_MembersInjector implements MembersInjector<RpDetailActivity> {
  private final Provider<OpenRpRepository> openRpRepositoryProvider;
  private final Provider<RxRepository> rxRepositoryProvider;

  public RpDetailActivity_MembersInjector(
      Provider<OpenRpRepository> openRpRepositoryProvider, Provider<RxRepository> rxRepositoryProvider) {
    // These checks run only when Java assertions are enabled. Without them, a null provider is
    // stored and fails later at get().
    assert openRpRepositoryProvider != null;
    this.openRpRepositoryProvider = openRpRepositoryProvider;
    assert rxRepositoryProvider != null;
    this.rxRepositoryProvider = rxRepositoryProvider;
  }

  public static MembersInjector<RpDetailActivity> create(
      Provider<OpenRpRepository> openRpRepositoryProvider, Provider<RxRepository> rxRepositoryProvider) {
    return new RpDetailActivity_MembersInjector(openRpRepositoryProvider, rxRepositoryProvider);
  }

  @Override
  public void injectMembers(RpDetailActivity instance) {
    // A null target fails fast here, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.openRpRepository = openRpRepositoryProvider.get();
    instance.rxRepository = rxRepositoryProvider.get();
  }

  /**
   * Calls get() on the provider each time it runs, so repeated calls may assign different
   * instances.
   */
  public static void injectOpenRpRepository(RpDetailActivity instance, Provider<OpenRpRepository> openRpRepositoryProvider) {
    instance.openRpRepository = openRpRepositoryProvider.get();
  }

  public static void injectRxRepository(RpDetailActivity instance, Provider<RxRepository> rxRepositoryProvider) {
    instance.rxRepository = rxRepositoryProvider.get();
  }
}
