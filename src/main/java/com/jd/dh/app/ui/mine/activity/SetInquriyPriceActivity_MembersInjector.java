/*
 * Dagger members injector that assigns SetInquriyPriceActivity.docRepository from its provider. It
 * works either per instance through injectMembers or through the static injectDocRepository
 * helper.
 */
package com.jd.dh.app.ui.mine.activity;

import com.jd.dh.app.api.DocRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SetInquriyPriceActivity_MembersInjector implements MembersInjector<SetInquriyPriceActivity> {
  private final Provider<DocRepository> docRepositoryProvider;

  public SetInquriyPriceActivity_MembersInjector(Provider<DocRepository> docRepositoryProvider) {
    assert docRepositoryProvider != null;
    this.docRepositoryProvider = docRepositoryProvider;
  }

  public static MembersInjector<SetInquriyPriceActivity> create(
      Provider<DocRepository> docRepositoryProvider) {
    return new SetInquriyPriceActivity_MembersInjector(docRepositoryProvider);
  }

  @Override
  public void injectMembers(SetInquriyPriceActivity instance) {
    // A null activity is rejected with NullPointerException before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.docRepository = docRepositoryProvider.get();
  }

  /**
   * The static helper has no null check and calls get() once per call.
   */
  public static void injectDocRepository(
      SetInquriyPriceActivity instance, Provider<DocRepository> docRepositoryProvider) {
    instance.docRepository = docRepositoryProvider.get();
  }
}
