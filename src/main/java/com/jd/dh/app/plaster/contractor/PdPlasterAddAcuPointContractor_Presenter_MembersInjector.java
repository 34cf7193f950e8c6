/*
 * Fills the three repository fields of a PdPlasterAddAcuPointContractor.Presenter from Dagger
 * providers. The static create factory wraps the constructor. A caller then passes each presenter
 * to injectMembers, which calls get() on every provider at that moment, so whether presenters
 * share a repository depends on how each provider is bound.
 */
package com.jd.dh.app.plaster.contractor;

import com.jd.dh.app.api.plaster.PdPlasterRepository;
import com.jd.dh.app.api.template.RxTemplateRepository;
import com.jd.dh.app.api.yz.rx.YZOpenRxRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PdPlasterAddAcuPointContractor_Presenter_MembersInjector implements MembersInjector<PdPlasterAddAcuPointContractor.Presenter> {
  private final Provider<RxTemplateRepository> tpRepositoryProvider;

  private final Provider<YZOpenRxRepository> rxRepositoryProvider;

  private final Provider<PdPlasterRepository> plasterRepositoryProvider;

  public PdPlasterAddAcuPointContractor_Presenter_MembersInjector(
      Provider<RxTemplateRepository> tpRepositoryProvider, Provider<YZOpenRxRepository> rxRepositoryProvider, Provider<PdPlasterRepository> plasterRepositoryProvider) {
    // These are Java assert statements, so a null provider is rejected here only when assertions
    // are enabled; otherwise the null surfaces at the get() call in injectMembers.
    assert tpRepositoryProvider != null;
    this.tpRepositoryProvider = tpRepositoryProvider;
    assert rxRepositoryProvider != null;
    this.rxRepositoryProvider = rxRepositoryProvider;
    assert plasterRepositoryProvider != null;
    this.plasterRepositoryProvider = plasterRepositoryProvider;
  }

  public static MembersInjector<PdPlasterAddAcuPointContractor.Presenter> create(
      Provider<RxTemplateRepository> tpRepositoryProvider, Provider<YZOpenRxRepository> rxRepositoryProvider, Provider<PdPlasterRepository> plasterRepositoryProvider) {
    return new PdPlasterAddAcuPointContractor_Presenter_MembersInjector(
        tpRepositoryProvider, rxRepositoryProvider, plasterRepositoryProvider);
  }

  @Override
  public void injectMembers(PdPlasterAddAcuPointContractor.Presenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are written directly, so they must stay non-private and reachable from this
    // package. Each provider's get() runs once per injection.
    instance.tpRepository = tpRepositoryProvider.get();
    instance.rxRepository = rxRepositoryProvider.get();
    instance.plasterRepository = plasterRepositoryProvider.get();
  }
}
