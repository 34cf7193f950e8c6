/*
 * Supplies a YzPatientRxListViewModel with its prescription repository and its grab-order
 * repository from two Dagger providers. A caller builds the injector through create and then calls
 * injectMembers on each instance, which takes a value from each provider on every call. The two
 * static inject methods each set a single field.
 */
package com.jd.dh.app.ui.rx.viewmodel;

import com.jd.dh.app.api.yz.grabbing.PdGrabOrderRepository;
import com.jd.dh.app.api.yz.rx.YZOpenRxRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class YzPatientRxListViewModel_MembersInjector
    implements MembersInjector<YzPatientRxListViewModel> {
  private final Provider<YZOpenRxRepository> repositoryProvider;

  private final Provider<PdGrabOrderRepository> grabRepositoryProvider;

  public YzPatientRxListViewModel_MembersInjector(
      Provider<YZOpenRxRepository> repositoryProvider,
      Provider<PdGrabOrderRepository> grabRepositoryProvider) {
    // Both checks apply only with assertions enabled; otherwise a null provider shows up later, on
    // the first get.
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert grabRepositoryProvider != null;
    this.grabRepositoryProvider = grabRepositoryProvider;
  }

  public static MembersInjector<YzPatientRxListViewModel> create(
      Provider<YZOpenRxRepository> repositoryProvider,
      Provider<PdGrabOrderRepository> grabRepositoryProvider) {
    return new YzPatientRxListViewModel_MembersInjector(
        repositoryProvider, grabRepositoryProvider);
  }

  @Override
  public void injectMembers(YzPatientRxListViewModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.rxRepository = repositoryProvider.get();
    // The grab provider fills grabOrderRepository, so the field name and the provider name differ.
    instance.grabOrderRepository = grabRepositoryProvider.get();
  }

  public static void injectRepository(
      YzPatientRxListViewModel instance, Provider<YZOpenRxRepository> repositoryProvider) {
    instance.rxRepository = repositoryProvider.get();
  }

  /**
   * Sets only grabOrderRepository and does not check the instance for null first.
   */
  public static void injectGrabRepository(
      YzPatientRxListViewModel instance,
      Provider<PdGrabOrderRepository> grabRepositoryProvider) {
    instance.grabOrderRepository = grabRepositoryProvider.get();
  }
}
