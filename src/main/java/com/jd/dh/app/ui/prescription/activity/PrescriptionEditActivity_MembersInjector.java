/*
 * Injects the activity's rxRepository field from a Dagger Provider. create wraps a provider in a
 * new injector, and injectMembers assigns a fresh provider.get() result on each call. The static
 * injectRxRepository makes the same assignment without first checking the instance for null.
 */
package com.jd.dh.app.ui.prescription.activity;

import com.jd.dh.app.api.RxRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrescriptionEditActivity_MembersInjector implements MembersInjector<PrescriptionEditActivity> {
  private final Provider<RxRepository> rxRepositoryProvider;

  public PrescriptionEditActivity_MembersInjector(Provider<RxRepository> rxRepositoryProvider) {
    // The assert only runs when assertions are enabled, so otherwise a null provider is stored and
    // fails later at get().
    assert rxRepositoryProvider != null;
    this.rxRepositoryProvider = rxRepositoryProvider;
  }

  public static MembersInjector<PrescriptionEditActivity> create(Provider<RxRepository> rxRepositoryProvider) {
    return new PrescriptionEditActivity_MembersInjector(rxRepositoryProvider);
  }

  @Override
  public void injectMembers(PrescriptionEditActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.rxRepository = rxRepositoryProvider.get();
  }

  public static void injectRxRepository(PrescriptionEditActivity instance, Provider<RxRepository> rxRepositoryProvider) {
    instance.rxRepository = rxRepositoryProvider.get();
  }
}
