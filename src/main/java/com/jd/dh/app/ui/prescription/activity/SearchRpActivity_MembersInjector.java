/*
 * Sets the OpenRpRepository field of a SearchRpActivity from a Provider. injectMembers rejects a
 * null activity, then takes a value from the provider on each call; the static helper sets the
 * same field from a provider given to it.
 */
package com.jd.dh.app.ui.prescription.activity;

import com.jd.dh.app.api.OpenRpRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchRpActivity_MembersInjector implements MembersInjector<SearchRpActivity> {
  private final Provider<OpenRpRepository> openRpRepositoryProvider;

  public SearchRpActivity_MembersInjector(
      Provider<OpenRpRepository> openRpRepositoryProvider) {
    // This assert only runs when assertions are enabled; otherwise a null provider gets stored.
    assert openRpRepositoryProvider != null;
    this.openRpRepositoryProvider = openRpRepositoryProvider;
  }

  public static MembersInjector<SearchRpActivity> create(
      Provider<OpenRpRepository> openRpRepositoryProvider) {
    return new SearchRpActivity_MembersInjector(openRpRepositoryProvider);
  }

  @Override
  public void injectMembers(SearchRpActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether get() returns a shared or a new repository depends on how the provider was bound.
    instance.openRpRepository = openRpRepositoryProvider.get();
  }

  public static void injectOpenRpRepository(SearchRpActivity instance,
      Provider<OpenRpRepository> openRpRepositoryProvider) {
    instance.openRpRepository = openRpRepositoryProvider.get();
  }
}
