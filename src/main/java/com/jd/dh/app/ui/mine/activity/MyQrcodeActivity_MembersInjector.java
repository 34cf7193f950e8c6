/*
 * Dagger members injector for MyQrcodeActivity that holds one provider per dependency. The
 * inherited common service goes through BaseSharableActivity_MembersInjector, and commonRepository
 * is assigned here.
 */
package com.jd.dh.app.ui.mine.activity;

import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.CommonService;
import com.jd.dh.app.ui.BaseSharableActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyQrcodeActivity_MembersInjector implements MembersInjector<MyQrcodeActivity> {
  private final Provider<CommonService> dhCommonServiceProvider;

  private final Provider<CommonRepository> commonRepositoryProvider;

  public MyQrcodeActivity_MembersInjector(
      Provider<CommonService> dhCommonServiceProvider,
      Provider<CommonRepository> commonRepositoryProvider) {
    // The asserts run only when JVM assertions are enabled; with them off, a null provider is
    // stored unchecked.
    assert dhCommonServiceProvider != null;
    this.dhCommonServiceProvider = dhCommonServiceProvider;
    assert commonRepositoryProvider != null;
    this.commonRepositoryProvider = commonRepositoryProvider;
  }

  public static MembersInjector<MyQrcodeActivity> create(
      Provider<CommonService> dhCommonServiceProvider,
      Provider<CommonRepository> commonRepositoryProvider) {
    return new MyQrcodeActivity_MembersInjector(dhCommonServiceProvider, commonRepositoryProvider);
  }

  @Override
  public void injectMembers(MyQrcodeActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent's static helper is reused for the inherited field, so its injection rule is not
    // repeated here. Each get() asks the provider for an instance at injection time.
    BaseSharableActivity_MembersInjector.injectDhCommonService(
        instance, dhCommonServiceProvider);
    instance.commonRepository = commonRepositoryProvider.get();
  }
}
