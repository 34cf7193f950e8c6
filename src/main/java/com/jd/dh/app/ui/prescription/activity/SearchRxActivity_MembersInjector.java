/*
 * Sets the RxRepository field of a SearchRxActivity from a Provider. injectMembers throws on a
 * null activity and otherwise takes a value from the provider on each call; the static helper sets
 * the same field from a provider passed to it.
 */
package com.jd.dh.app.ui.prescription.activity;

import com.jd.dh.app.api.RxRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchRxActivity_MembersInjector implements MembersInjector<SearchRxActivity> {
  private final Provider<RxRepository> rxRepositoryProvider;

  public SearchRxActivity_MembersInjector(Provider<RxRepository> rxRepositoryProvider) {
    // This assert only runs when assertions are enabled.
    assert rxRepositoryProvider != null;
    this.rxRepositoryProvider = rxRepositoryProvider;
  }

  public static MembersInjector<SearchRxActivity> create(
      Provider<RxRepository> rxRepositoryProvider) {
    return new SearchRxActivity_MembersInjector(rxRepositoryProvider);
  }

  @Override
  public void injectMembers(SearchRxActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether this is a shared or a new repository depends on how the provider was bound.
    instance.rxRepository = rxRepositoryProvider.get();
  }

  public static void injectRxRepository(SearchRxActivity instance,
      Provider<RxRepository> rxRepositoryProvider) {
    instance.rxRepository = rxRepositoryProvider.get();
  }
}
