/*
 * Dagger members injector that fills the two injected dependencies of a WebViewActivity from
 * providers given at construction. injectMembers first rejects a null instance. It then hands the
 * common service field to the base sharable activity's injector and sets commonRepository with a
 * fresh get() call on each injection.
 */
package com.jd.dh.app.login.web;

import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.CommonService;
import com.jd.dh.app.ui.BaseSharableActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebViewActivity_MembersInjector implements MembersInjector<WebViewActivity> {
  private final Provider<CommonService> dhCommonServiceProvider;
  private final Provider<CommonRepository> commonRepositoryProvider;

  public WebViewActivity_MembersInjector(Provider<CommonService> dhCommonServiceProvider,
      Provider<CommonRepository> commonRepositoryProvider) {
    // These null checks run only when Java assertions are enabled.
    assert dhCommonServiceProvider != null;
    this.dhCommonServiceProvider = dhCommonServiceProvider;
    assert commonRepositoryProvider != null;
    this.commonRepositoryProvider = commonRepositoryProvider;
  }

  public static MembersInjector<WebViewActivity> create(
      Provider<CommonService> dhCommonServiceProvider,
      Provider<CommonRepository> commonRepositoryProvider) {
    return new WebViewActivity_MembersInjector(dhCommonServiceProvider, commonRepositoryProvider);
  }

  @Override
  public void injectMembers(WebViewActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The inherited service field is set through the base class's injector rather than assigned
    // here.
    BaseSharableActivity_MembersInjector.injectDhCommonService(
        instance, dhCommonServiceProvider);
    instance.commonRepository = commonRepositoryProvider.get();
  }

  /**
   * Sets only commonRepository and, unlike injectMembers, does not check instance for null.
   */
  public static void injectCommonRepository(
      WebViewActivity instance, Provider<CommonRepository> commonRepositoryProvider) {
    instance.commonRepository = commonRepositoryProvider.get();
  }
}
