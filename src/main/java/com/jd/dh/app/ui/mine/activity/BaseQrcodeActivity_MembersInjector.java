/*
 * Injects a BaseQrcodeActivity in class-hierarchy order. It first sets the CommonService field
 * declared on BaseSharableActivity through that class's own injector, then sets this class's
 * commonRepository. The static injectCommonRepository sets only the field declared here.
 */
package com.jd.dh.app.ui.mine.activity;

import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.CommonService;
import com.jd.dh.app.ui.BaseSharableActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseQrcodeActivity_MembersInjector
    implements MembersInjector<BaseQrcodeActivity> {
  private final Provider<CommonService> dhCommonServiceProvider;

  private final Provider<CommonRepository> commonRepositoryProvider;

  public BaseQrcodeActivity_MembersInjector(
      Provider<CommonService> dhCommonServiceProvider,
      Provider<CommonRepository> commonRepositoryProvider) {
    // Both providers are checked only by assert, so with assertions off a null provider surfaces
    // later, at the first get() call.
    assert dhCommonServiceProvider != null;
    this.dhCommonServiceProvider = dhCommonServiceProvider;
    assert commonRepositoryProvider != null;
    this.commonRepositoryProvider = commonRepositoryProvider;
  }

  public static MembersInjector<BaseQrcodeActivity> create(
      Provider<CommonService> dhCommonServiceProvider,
      Provider<CommonRepository> commonRepositoryProvider) {
    return new BaseQrcodeActivity_MembersInjector(dhCommonServiceProvider, commonRepositoryProvider);
  }

  @Override
  public void injectMembers(BaseQrcodeActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Delegating keeps the superclass assignment in one place. Without this line dhCommonService
    // would stay unset on activities injected here.
    BaseSharableActivity_MembersInjector.injectDhCommonService(instance, dhCommonServiceProvider);
    instance.commonRepository = commonRepositoryProvider.get();
  }

  public static void injectCommonRepository(
      BaseQrcodeActivity instance, Provider<CommonRepository> commonRepositoryProvider) {
    instance.commonRepository = commonRepositoryProvider.get();
  }
}
