/*
 * Sets the single repository field of a PdOpenPlasterViewModel from a Dagger provider, either
 * through an injector built by create or through the static helper.
 */
package com.jd.dh.app.plaster.viewmodel;

import com.jd.dh.app.api.plaster.PdPlasterRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector that sets plasterRepository on PdOpenPlasterViewModel.
 */
public final class PdOpenPlasterViewModel_MembersInjector
    implements MembersInjector<PdOpenPlasterViewModel> {
  private final Provider<PdPlasterRepository> pdPlasterRepositoryProvider;

  public PdOpenPlasterViewModel_MembersInjector(
      Provider<PdPlasterRepository> pdPlasterRepositoryProvider) {
    // The assert runs only with assertions enabled, so in normal runs a null provider is accepted
    // here.
    assert pdPlasterRepositoryProvider != null;
    this.pdPlasterRepositoryProvider = pdPlasterRepositoryProvider;
  }

  public static MembersInjector<PdOpenPlasterViewModel> create(
      Provider<PdPlasterRepository> pdPlasterRepositoryProvider) {
    return new PdOpenPlasterViewModel_MembersInjector(pdPlasterRepositoryProvider);
  }

  @Override
  public void injectMembers(PdOpenPlasterViewModel instance) {
    if (instance == null) {
      // Only injectMembers rejects a null instance with this message; the static
      // injectPdPlasterRepository throws a plain NullPointerException at the field write instead.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.plasterRepository = pdPlasterRepositoryProvider.get();
  }

  public static void injectPdPlasterRepository(
      PdOpenPlasterViewModel instance,
      Provider<PdPlasterRepository> pdPlasterRepositoryProvider) {
    instance.plasterRepository = pdPlasterRepositoryProvider.get();
  }
}
