/*
 * Fills the two repository fields of a PdOpenPlasterActivityViewModel from Dagger providers.
 * Callers get an injector from create and then call injectMembers on each view model. Each call
 * asks each provider for one value. The static inject methods each set one field from a provider
 * the caller passes in.
 */
package com.jd.dh.app.plaster.viewmodel;

import com.jd.dh.app.api.plaster.PdPlasterRepository;
import com.jd.dh.app.api.yz.rx.YZOpenRxRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PdOpenPlasterActivityViewModel_MembersInjector
    implements MembersInjector<PdOpenPlasterActivityViewModel> {
  private final Provider<YZOpenRxRepository> repositoryProvider;
  private final Provider<PdPlasterRepository> pdPlasterRepositoryProvider;

  public PdOpenPlasterActivityViewModel_MembersInjector(
      Provider<YZOpenRxRepository> repositoryProvider,
      Provider<PdPlasterRepository> pdPlasterRepositoryProvider) {
    // These assert checks run only when assertions are enabled. Otherwise a null provider is
    // stored and fails later with a NullPointerException at get().
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert pdPlasterRepositoryProvider != null;
    this.pdPlasterRepositoryProvider = pdPlasterRepositoryProvider;
  }

  public static MembersInjector<PdOpenPlasterActivityViewModel> create(
      Provider<YZOpenRxRepository> repositoryProvider,
      Provider<PdPlasterRepository> pdPlasterRepositoryProvider) {
    return new PdOpenPlasterActivityViewModel_MembersInjector(
        repositoryProvider, pdPlasterRepositoryProvider);
  }

  @Override
  public void injectMembers(PdOpenPlasterActivityViewModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider names do not match the fields: repositoryProvider fills yzOpenRepository, and
    // pdPlasterRepositoryProvider fills plasterRepository.
    instance.yzOpenRepository = repositoryProvider.get();
    instance.plasterRepository = pdPlasterRepositoryProvider.get();
  }

  public static void injectRepository(
      PdOpenPlasterActivityViewModel instance, Provider<YZOpenRxRepository> repositoryProvider) {
    instance.yzOpenRepository = repositoryProvider.get();
  }

  public static void injectPdPlasterRepository(
      PdOpenPlasterActivityViewModel instance,
      Provider<PdPlasterRepository> pdPlasterRepositoryProvider) {
    instance.plasterRepository = pdPlasterRepositoryProvider.get();
  }
}
