/*
 * Sets the activity's remarkRepository from its Provider on each injection, so each call gets
 * whatever the provider returns then. create wraps the constructor; injectRemarkRepository makes
 * the same assignment for a given activity but skips the null check.
 */
package com.jd.dh.app.ui.inquiry.activity;

import com.jd.dh.app.api.yz.diag.YZDiagRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector setting the remark repository of PatientRemarkNewActivity.
 */
public final class PatientRemarkNewActivity_MembersInjector implements MembersInjector<PatientRemarkNewActivity> {
  private final Provider<YZDiagRepository> remarkRepositoryProvider;

  public PatientRemarkNewActivity_MembersInjector(
      Provider<YZDiagRepository> remarkRepositoryProvider) {
    // Java asserts run only when assertions are enabled; otherwise a null provider fails at the
    // first injection.
    assert remarkRepositoryProvider != null;
    this.remarkRepositoryProvider = remarkRepositoryProvider;
  }

  public static MembersInjector<PatientRemarkNewActivity> create(
      Provider<YZDiagRepository> remarkRepositoryProvider) {
    return new PatientRemarkNewActivity_MembersInjector(remarkRepositoryProvider);
  }

  @Override
  public void injectMembers(PatientRemarkNewActivity instance) {
    // A null activity fails here, before the provider is asked for a repository.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.remarkRepository = remarkRepositoryProvider.get();
  }

  public static void injectRemarkRepository(
      PatientRemarkNewActivity instance, Provider<YZDiagRepository> remarkRepositoryProvider) {
    instance.remarkRepository = remarkRepositoryProvider.get();
  }
}
