/*
 * Fills the two repository fields of a PdReviewPlasterViewModel from Dagger providers. create
 * builds an injector that holds both providers, and injectMembers draws one value from each on
 * every call. The two static methods each set a single field from a provider the caller passes in.
 */
package com.jd.dh.app.plaster.viewmodel;

import com.jd.dh.app.api.plaster.PdPlasterRepository;
import com.jd.dh.app.api.yz.rx.YZOpenRxRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for PdReviewPlasterViewModel. Its plasterRepository field takes a
 * PdPlasterRepository, and its yzRepository field takes a YZOpenRxRepository.
 */
public final class PdReviewPlasterViewModel_MembersInjector
    implements MembersInjector<PdReviewPlasterViewModel> {
  /**
   * Named treatRepositoryProvider, but it supplies the PdPlasterRepository that goes into
   * plasterRepository.
   */
  private final Provider<PdPlasterRepository> treatRepositoryProvider;

  private final Provider<YZOpenRxRepository> repositoryProvider;

  public PdReviewPlasterViewModel_MembersInjector(
      Provider<PdPlasterRepository> treatRepositoryProvider,
      Provider<YZOpenRxRepository> repositoryProvider) {
    // The constructor and create take the plaster repository provider first, then the
    // YZOpenRxRepository provider.
    assert treatRepositoryProvider != null;
    this.treatRepositoryProvider = treatRepositoryProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<PdReviewPlasterViewModel> create(
      Provider<PdPlasterRepository> treatRepositoryProvider,
      Provider<YZOpenRxRepository> repositoryProvider) {
    return new PdReviewPlasterViewModel_MembersInjector(treatRepositoryProvider, repositoryProvider);
  }

  @Override
  public void injectMembers(PdReviewPlasterViewModel instance) {
    // A null instance fails here with a clear message, not with a NullPointerException at the
    // first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.plasterRepository = treatRepositoryProvider.get();
    instance.yzRepository = repositoryProvider.get();
  }

  /**
   * Sets only plasterRepository, with no null check on the instance.
   */
  public static void injectTreatRepository(
      PdReviewPlasterViewModel instance,
      Provider<PdPlasterRepository> treatRepositoryProvider) {
    instance.plasterRepository = treatRepositoryProvider.get();
  }

  /**
   * Sets only yzRepository and, like injectTreatRepository, does not check the instance for null.
   */
  public static void injectRepository(
      PdReviewPlasterViewModel instance, Provider<YZOpenRxRepository> repositoryProvider) {
    instance.yzRepository = repositoryProvider.get();
  }
}
