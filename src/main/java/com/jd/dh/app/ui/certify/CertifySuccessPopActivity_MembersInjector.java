/*
 * Fills the docRepository field of a CertifySuccessPopActivity from a Provider, taking a new get()
 * result on each injection. injectMembers rejects a null activity with NullPointerException. The
 * static injectDocRepository does the same assignment without that check. The constructor checks
 * for a non-null provider only when assertions are enabled.
 */
package com.jd.dh.app.ui.certify;

import com.jd.dh.app.api.DocRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CertifySuccessPopActivity_MembersInjector implements MembersInjector<CertifySuccessPopActivity> {
  private final Provider<DocRepository> docRepositoryProvider;

  public CertifySuccessPopActivity_MembersInjector(Provider<DocRepository> docRepositoryProvider) {  
    assert docRepositoryProvider != null;
    this.docRepositoryProvider = docRepositoryProvider;
  }

  public static MembersInjector<CertifySuccessPopActivity> create(
      Provider<DocRepository> docRepositoryProvider) {
    return new CertifySuccessPopActivity_MembersInjector(docRepositoryProvider);
  }

  @Override
  public void injectMembers(CertifySuccessPopActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.docRepository = docRepositoryProvider.get();
  }

  public static void injectDocRepository(
      CertifySuccessPopActivity instance, Provider<DocRepository> docRepositoryProvider) {
    instance.docRepository = docRepositoryProvider.get();
  }
}
