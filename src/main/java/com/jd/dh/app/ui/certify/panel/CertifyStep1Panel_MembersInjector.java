/*
 * Fills the two repository fields of CertifyStep1Panel from Dagger providers. injectMembers asks
 * each provider for an instance on every call and assigns the result directly to the
 * package-visible fields. The static methods set one field at a time from a provider that the
 * caller passes in.
 */
package com.jd.dh.app.ui.certify.panel;

import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.CommonRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CertifyStep1Panel_MembersInjector implements MembersInjector<CertifyStep1Panel> {
  private final Provider<CommonRepository> commonRepositoryProvider;

  private final Provider<CertifyRepository> certifyRepositoryProvider;

  /**
   * The asserts only run when the JVM has assertions enabled; otherwise a null provider is stored
   * and fails later, inside get.
   */
  public CertifyStep1Panel_MembersInjector(Provider<CommonRepository> commonRepositoryProvider, Provider<CertifyRepository> certifyRepositoryProvider) {  
    assert commonRepositoryProvider != null;
    this.commonRepositoryProvider = commonRepositoryProvider;  
    assert certifyRepositoryProvider != null;
    this.certifyRepositoryProvider = certifyRepositoryProvider;  
  }

  public static MembersInjector<CertifyStep1Panel> create(Provider<CommonRepository> commonRepositoryProvider, Provider<CertifyRepository> certifyRepositoryProvider) {  
      return new CertifyStep1Panel_MembersInjector(commonRepositoryProvider, certifyRepositoryProvider);
  }

  @Override
  public void injectMembers(CertifyStep1Panel instance) {  
    // A null panel is rejected before either provider is asked for a value.
    if (instance == null) {  
      throw new NullPointerException("Cannot inject members into a null reference");  
    }  
    instance.commonRepository = commonRepositoryProvider.get();  
    instance.certifyRepository = certifyRepositoryProvider.get();  
  }

  /**
   * Unlike injectMembers, this method does not check the instance for null, so a null panel fails
   * with the JVM's own NullPointerException on assignment.
   */
  public static void injectCommonRepository(CertifyStep1Panel instance, Provider<CommonRepository> commonRepositoryProvider) {  
    instance.commonRepository = commonRepositoryProvider.get();  
  }

  public static void injectCertifyRepository(CertifyStep1Panel instance, Provider<CertifyRepository> certifyRepositoryProvider) {  
    instance.certifyRepository = certifyRepositoryProvider.get();  
  }
}
