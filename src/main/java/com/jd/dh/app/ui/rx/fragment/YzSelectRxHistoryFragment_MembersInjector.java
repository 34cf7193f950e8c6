/*
 * Sets yzRxTemplateRepository on YzSelectRxHistoryFragment from a Provider, through either
 * injectMembers or the static injectYzRxTemplateRepository. Each call takes a new get() result, so
 * whether fragments share one repository depends on the provider.
 */
package com.jd.dh.app.ui.rx.fragment;

import com.jd.dh.app.api.yz.template.YzRxTemplateRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class YzSelectRxHistoryFragment_MembersInjector
    implements MembersInjector<YzSelectRxHistoryFragment> {
  private final Provider<YzRxTemplateRepository> yzRxTemplateRepositoryProvider;

  public YzSelectRxHistoryFragment_MembersInjector(
      Provider<YzRxTemplateRepository> yzRxTemplateRepositoryProvider) {
    // Checked only when assertions are on; otherwise a null provider surfaces at the first get().
    assert yzRxTemplateRepositoryProvider != null;
    this.yzRxTemplateRepositoryProvider = yzRxTemplateRepositoryProvider;
  }

  public static MembersInjector<YzSelectRxHistoryFragment> create(
      Provider<YzRxTemplateRepository> yzRxTemplateRepositoryProvider) {
    return new YzSelectRxHistoryFragment_MembersInjector(yzRxTemplateRepositoryProvider);
  }

  @Override
  public void injectMembers(YzSelectRxHistoryFragment instance) {
    // Rejects a null fragment with a NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.yzRxTemplateRepository = yzRxTemplateRepositoryProvider.get();
  }

  public static void injectYzRxTemplateRepository(
      YzSelectRxHistoryFragment instance,
      Provider<YzRxTemplateRepository> yzRxTemplateRepositoryProvider) {
    // No null check on instance here, so a null fragment fails on the field write.
    instance.yzRxTemplateRepository = yzRxTemplateRepositoryProvider.get();
  }
}
