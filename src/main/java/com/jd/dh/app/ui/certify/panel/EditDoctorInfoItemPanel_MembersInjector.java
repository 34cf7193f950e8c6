/*
 * Dagger members injector for EditDoctorInfoItemPanel. It keeps one provider per repository field.
 * When injectMembers is called on a panel, it asks each provider for a value and writes it
 * straight into the panel's commonRepository, certifyRepository and docRepository fields. The
 * static inject methods set one field from a given provider, for callers that inject fields one at
 * a time.
 */
package com.jd.dh.app.ui.certify.panel;

import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.DocRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditDoctorInfoItemPanel_MembersInjector implements MembersInjector<EditDoctorInfoItemPanel> {
  /**
   * Providers are queried on every injection, so each injected panel gets whatever its provider
   * returns at that moment, fresh or shared depending on the provider's binding.
   */
  private final Provider<CommonRepository> commonRepositoryProvider;
  private final Provider<CertifyRepository> certifyRepositoryProvider;
  private final Provider<DocRepository> docRepositoryProvider;

  public EditDoctorInfoItemPanel_MembersInjector(Provider<CommonRepository> commonRepositoryProvider,
                                                 Provider<CertifyRepository> certifyRepositoryProvider,
                                                 Provider<DocRepository> docRepositoryProvider) {
    // These asserts only run when the JVM has assertions enabled; without them a null provider is
    // stored and only fails when get() is called on it.
    assert commonRepositoryProvider != null;
    this.commonRepositoryProvider = commonRepositoryProvider;
    assert certifyRepositoryProvider != null;
    this.certifyRepositoryProvider = certifyRepositoryProvider;
    assert docRepositoryProvider != null;
    this.docRepositoryProvider = docRepositoryProvider;
  }

  public static MembersInjector<EditDoctorInfoItemPanel> create(Provider<CommonRepository> commonRepositoryProvider,
                                                                Provider<CertifyRepository> certifyRepositoryProvider,
                                                                Provider<DocRepository> docRepositoryProvider) {
    return new EditDoctorInfoItemPanel_MembersInjector(commonRepositoryProvider, certifyRepositoryProvider,
      docRepositoryProvider);
  }

  @Override
  public void injectMembers(EditDoctorInfoItemPanel instance) {
    // A null panel is rejected with a NullPointerException before any of the three fields is
    // touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.commonRepository = commonRepositoryProvider.get();
    instance.certifyRepository = certifyRepositoryProvider.get();
    instance.docRepository = docRepositoryProvider.get();
  }

  /**
   * Sets only this one field; the panel's other two repository fields are left as they are.
   */
  public static void injectCommonRepository(EditDoctorInfoItemPanel instance,
                                            Provider<CommonRepository> commonRepositoryProvider) {
    instance.commonRepository = commonRepositoryProvider.get();
  }

  public static void injectCertifyRepository(
    EditDoctorInfoItemPanel instance, Provider<CertifyRepository> certifyRepositoryProvider) {
    instance.certifyRepository = certifyRepositoryProvider.get();
  }

  public static void injectDocRepository(EditDoctorInfoItemPanel instance,
                                         Provider<DocRepository> docRepositoryProvider) {
    instance.docRepository = docRepositoryProvider.get();
  }
}
