/*
 * Supplies YzSearchRxTemplateFragment with its repository. injectMembers, or the static
 * injectYzRxTemplateRepository, writes the field with a fresh Provider.get() result on each call,
 * and create is a static factory for the injector.
 */
package com.jd.dh.app.ui.rx.fragment;

import com.jd.dh.app.api.yz.template.YzRxTemplateRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class YzSearchRxTemplateFragment_MembersInjector
    implements MembersInjector<YzSearchRxTemplateFragment> {
  private final Provider<YzRxTemplateRepository> yzRxTemplateRepositoryProvider;

  public YzSearchRxTemplateFragment_MembersInjector(
      Provider<YzRxTemplateRepository> yzRxTemplateRepositoryProvider) {
    // The assert runs only when JVM assertions are enabled; otherwise a null provider fails later,
    // at get().
    assert yzRxTemplateRepositoryProvider != null;
    this.yzRxTemplateRepositoryProvider = yzRxTemplateRepositoryProvider;
  }

  public static MembersInjector<YzSearchRxTemplateFragment> create(
      Provider<YzRxTemplateRepository> yzRxTemplateRepositoryProvider) {
    return new YzSearchRxTemplateFragment_MembersInjector(yzRxTemplateRepositoryProvider);
  }

  @Override
  public void injectMembers(YzSearchRxTemplateFragment instance) {
    // A null fragment fails fast with a NullPointerException before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.yzRxTemplateRepository = yzRxTemplateRepositoryProvider.get();
  }

  public static void injectYzRxTemplateRepository(
      YzSearchRxTemplateFragment instance,
      Provider<YzRxTemplateRepository> yzRxTemplateRepositoryProvider) {
    // This static form has no null check on instance, so a null fragment throws when the field is
    // written.
    instance.yzRxTemplateRepository = yzRxTemplateRepositoryProvider.get();
  }
}
