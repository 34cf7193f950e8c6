/*
 * Sets the two repository fields of an AddDrugToPrescriptionContractor.Presenter from Dagger
 * providers. create builds the injector from one provider for the template repository and one for
 * the rx repository. injectMembers then asks each provider for a value and writes it straight into
 * the presenter's fields.
 */
package com.jd.dh.app.ui.prescription.template.activity;

import com.jd.dh.app.api.template.RxTemplateRepository;
import com.jd.dh.app.api.yz.rx.YZOpenRxRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddDrugToPrescriptionContractor_Presenter_MembersInjector
    implements MembersInjector<AddDrugToPrescriptionContractor.Presenter> {
  private final Provider<RxTemplateRepository> tpRepositoryProvider;

  private final Provider<YZOpenRxRepository> rxRepositoryProvider;

  public AddDrugToPrescriptionContractor_Presenter_MembersInjector(
      Provider<RxTemplateRepository> tpRepositoryProvider,
      Provider<YZOpenRxRepository> rxRepositoryProvider) {
    // These checks run only when assertions are enabled. With assertions off, a null provider is
    // accepted here and throws a NullPointerException on its first get().
    assert tpRepositoryProvider != null;
    this.tpRepositoryProvider = tpRepositoryProvider;
    assert rxRepositoryProvider != null;
    this.rxRepositoryProvider = rxRepositoryProvider;
  }

  public static MembersInjector<AddDrugToPrescriptionContractor.Presenter> create(
      Provider<RxTemplateRepository> tpRepositoryProvider,
      Provider<YZOpenRxRepository> rxRepositoryProvider) {
    return new AddDrugToPrescriptionContractor_Presenter_MembersInjector(
        tpRepositoryProvider, rxRepositoryProvider);
  }

  @Override
  public void injectMembers(AddDrugToPrescriptionContractor.Presenter instance) {
    // A null presenter is rejected before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether get() hands back a new or a shared repository depends on the scope of the binding
    // behind the provider.
    instance.tpRepository = tpRepositoryProvider.get();
    instance.rxRepository = rxRepositoryProvider.get();
  }
}
