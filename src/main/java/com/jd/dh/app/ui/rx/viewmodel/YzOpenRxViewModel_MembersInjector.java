/*
 * Fills the two repository fields of a YzOpenRxViewModel from Dagger providers. A caller builds
 * one injector through create and then calls injectMembers on each view model instance. Each call
 * asks both providers for a value again, so whether instances are shared depends on how each
 * provider is scoped.
 */
package com.jd.dh.app.ui.rx.viewmodel;

import com.jd.dh.app.api.template.RxTemplateRepository;
import com.jd.dh.app.api.yz.rx.YZOpenRxRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class YzOpenRxViewModel_MembersInjector
    implements MembersInjector<YzOpenRxViewModel> {
  private final Provider<YZOpenRxRepository> repositoryProvider;

  private final Provider<RxTemplateRepository> rxTemplateRepositoryProvider;

  public YzOpenRxViewModel_MembersInjector(
      Provider<YZOpenRxRepository> repositoryProvider,
      Provider<RxTemplateRepository> rxTemplateRepositoryProvider) {
    // These asserts run only when the JVM has assertions enabled; without that, a null provider is
    // accepted here and fails at the first injection instead.
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert rxTemplateRepositoryProvider != null;
    this.rxTemplateRepositoryProvider = rxTemplateRepositoryProvider;
  }

  public static MembersInjector<YzOpenRxViewModel> create(
      Provider<YZOpenRxRepository> repositoryProvider,
      Provider<RxTemplateRepository> rxTemplateRepositoryProvider) {
    return new YzOpenRxViewModel_MembersInjector(
        repositoryProvider, rxTemplateRepositoryProvider);
  }

  @Override
  public void injectMembers(YzOpenRxViewModel instance) {
    if (instance == null) {
      // A null instance is rejected before either provider is asked for a value.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection takes one value from each provider: rxRepository first, then
    // templateRepository.
    instance.rxRepository = repositoryProvider.get();
    instance.templateRepository = rxTemplateRepositoryProvider.get();
  }

  /**
   * Sets only rxRepository and has no null check, so a null instance throws on the field write.
   */
  public static void injectRepository(
      YzOpenRxViewModel instance, Provider<YZOpenRxRepository> repositoryProvider) {
    instance.rxRepository = repositoryProvider.get();
  }

  public static void injectRxTemplateRepository(
      YzOpenRxViewModel instance,
      Provider<RxTemplateRepository> rxTemplateRepositoryProvider) {
    instance.templateRepository = rxTemplateRepositoryProvider.get();
  }
}
