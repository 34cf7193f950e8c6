/*
 * Sets PdPlasterListViewModel.plasterRepository from a Dagger provider, through an injector
 * instance or the static helper.
 */
package com.jd.dh.app.plaster.viewmodel;

import com.jd.dh.app.api.plaster.PdPlasterRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector that sets the plasterRepository field of PdPlasterListViewModel.
 */
public final class PdPlasterListViewModel_MembersInjector
    implements MembersInjector<PdPlasterListViewModel> {
  private final Provider<PdPlasterRepository> repositoryProvider;

  public PdPlasterListViewModel_MembersInjector(
      Provider<PdPlasterRepository> repositoryProvider) {
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<PdPlasterListViewModel> create(
      Provider<PdPlasterRepository> repositoryProvider) {
    return new PdPlasterListViewModel_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(PdPlasterListViewModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection, so whether two view models share one repository depends
    // on how the provider is scoped.
    instance.plasterRepository = repositoryProvider.get();
  }

  /**
   * It sets plasterRepository and, unlike injectMembers, does not check the instance for null.
   */
  public static void injectRepository(
      PdPlasterListViewModel instance, Provider<PdPlasterRepository> repositoryProvider) {
    instance.plasterRepository = repositoryProvider.get();
  }
}
