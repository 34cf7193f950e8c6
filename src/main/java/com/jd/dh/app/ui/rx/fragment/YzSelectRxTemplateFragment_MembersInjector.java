/*
 * Injector for YzSelectRxTemplateFragment, holding a single provider. The instance method
 * injectMembers and a static helper both write the same field, and create wraps a provider in a
 * new injector.
 */
package com.jd.dh.app.ui.rx.fragment;

import com.jd.dh.app.api.yz.template.YzRxTemplateRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills yzTemplateRepository from a Provider, calling get() on each injection.
 */
public final class YzSelectRxTemplateFragment_MembersInjector
    implements MembersInjector<YzSelectRxTemplateFragment> {
  private final Provider<YzRxTemplateRepository> yzRxTemplateRepositoryProvider;

  public YzSelectRxTemplateFragment_MembersInjector(
      Provider<YzRxTemplateRepository> yzRxTemplateRepositoryProvider) {
    // Assertion-only check: with assertions off, a null provider is stored and fails at get().
    assert yzRxTemplateRepositoryProvider != null;
    this.yzRxTemplateRepositoryProvider = yzRxTemplateRepositoryProvider;
  }

  public static MembersInjector<YzSelectRxTemplateFragment> create(
      Provider<YzRxTemplateRepository> yzRxTemplateRepositoryProvider) {
    return new YzSelectRxTemplateFragment_MembersInjector(yzRxTemplateRepositoryProvider);
  }

  @Override
  public void injectMembers(YzSelectRxTemplateFragment instance) {
    // A null fragment throws NullPointerException before get() is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.yzTemplateRepository = yzRxTemplateRepositoryProvider.get();
  }

  public static void injectYzRxTemplateRepository(
      YzSelectRxTemplateFragment instance,
      Provider<YzRxTemplateRepository> yzRxTemplateRepositoryProvider) {
    // Writes the same yzTemplateRepository field as injectMembers but skips the null check on
    // instance.
    instance.yzTemplateRepository = yzRxTemplateRepositoryProvider.get();
  }
}
