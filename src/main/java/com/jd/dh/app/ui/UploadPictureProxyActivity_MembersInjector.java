/*
 * Sets the commonRepository field of an UploadPictureProxyActivity from a Dagger Provider.
 * injectMembers rejects a null activity, while the static injectCommonRepository does the same
 * assignment without that check. Each call asks the provider for a value, so whether activities
 * share one repository depends on the provider's scoping.
 */
package com.jd.dh.app.ui;

import com.jd.dh.app.api.CommonRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UploadPictureProxyActivity_MembersInjector
    implements MembersInjector<UploadPictureProxyActivity> {
  private final Provider<CommonRepository> commonRepositoryProvider;

  public UploadPictureProxyActivity_MembersInjector(
      Provider<CommonRepository> commonRepositoryProvider) {
    // The assert checks for a null provider only when assertions are enabled.
    assert commonRepositoryProvider != null;
    this.commonRepositoryProvider = commonRepositoryProvider;
  }

  public static MembersInjector<UploadPictureProxyActivity> create(
      Provider<CommonRepository> commonRepositoryProvider) {
    return new UploadPictureProxyActivity_MembersInjector(commonRepositoryProvider);
  }

  @Override
  public void injectMembers(UploadPictureProxyActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.commonRepository = commonRepositoryProvider.get();
  }

  public static void injectCommonRepository(
      UploadPictureProxyActivity instance,
      Provider<CommonRepository> commonRepositoryProvider) {
    instance.commonRepository = commonRepositoryProvider.get();
  }
}
