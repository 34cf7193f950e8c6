/*
 * Fills an activity's injected fields from two providers. injectMembers hands the base class's
 * CommonService field to BaseSharableActivity's injector, then sets commonRepository from its own
 * provider. get() is called on each provider at every injection. The static injectCommonRepository
 * sets only the repository field.
 */
package com.jd.dh.app.ui.mine.activity;

import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.CommonService;
import com.jd.dh.app.ui.BaseSharableActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ManagePatientActivity_MembersInjector implements MembersInjector<ManagePatientActivity> {
  private final Provider<CommonService> dhCommonServiceProvider;

  private final Provider<CommonRepository> commonRepositoryProvider;

  public ManagePatientActivity_MembersInjector(
      Provider<CommonService> dhCommonServiceProvider,
      Provider<CommonRepository> commonRepositoryProvider) {
    // These asserts check the providers only when Java assertions are enabled. Otherwise a null
    // provider shows up later as a NullPointerException inside injectMembers.
    assert dhCommonServiceProvider != null;
    this.dhCommonServiceProvider = dhCommonServiceProvider;
    assert commonRepositoryProvider != null;
    this.commonRepositoryProvider = commonRepositoryProvider;
  }

  public static MembersInjector<ManagePatientActivity> create(
      Provider<CommonService> dhCommonServiceProvider,
      Provider<CommonRepository> commonRepositoryProvider) {
    return new ManagePatientActivity_MembersInjector(
        dhCommonServiceProvider, commonRepositoryProvider);
  }

  @Override
  public void injectMembers(ManagePatientActivity instance) {
    // A null target fails at once with an explicit message, before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseSharableActivity_MembersInjector.injectDhCommonService(instance, dhCommonServiceProvider);
    instance.commonRepository = commonRepositoryProvider.get();
  }

  public static void injectCommonRepository(
      ManagePatientActivity instance, Provider<CommonRepository> commonRepositoryProvider) {
    instance.commonRepository = commonRepositoryProvider.get();
  }
}
