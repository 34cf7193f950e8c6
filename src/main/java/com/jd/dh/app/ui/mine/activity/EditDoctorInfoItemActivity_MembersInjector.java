/*
 * Fills EditDoctorInfoItemActivity's two repository fields from Dagger providers. create and the
 * constructor keep the providers. injectMembers calls get on each one per injection, while each
 * static inject method sets one field from a provider the caller passes in.
 */
package com.jd.dh.app.ui.mine.activity;

import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.CommonRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditDoctorInfoItemActivity_MembersInjector implements MembersInjector<EditDoctorInfoItemActivity> {
  private final Provider<CommonRepository> commonRepositoryProvider;

  private final Provider<CertifyRepository> certifyRepositoryProvider;

  public EditDoctorInfoItemActivity_MembersInjector(Provider<CommonRepository> commonRepositoryProvider, Provider<CertifyRepository> certifyRepositoryProvider) {  
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider fails
    // later, at get.
    assert commonRepositoryProvider != null;
    this.commonRepositoryProvider = commonRepositoryProvider;
    assert certifyRepositoryProvider != null;
    this.certifyRepositoryProvider = certifyRepositoryProvider;
  }

  public static MembersInjector<EditDoctorInfoItemActivity> create(Provider<CommonRepository> commonRepositoryProvider, Provider<CertifyRepository> certifyRepositoryProvider) {  
      return new EditDoctorInfoItemActivity_MembersInjector(commonRepositoryProvider, certifyRepositoryProvider);
  }

  @Override
  public void injectMembers(EditDoctorInfoItemActivity instance) {  
    // A null activity is rejected before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether get returns a new or a shared instance depends on how the provider is scoped.
    instance.commonRepository = commonRepositoryProvider.get();
    instance.certifyRepository = certifyRepositoryProvider.get();
  }

  public static void injectCommonRepository(EditDoctorInfoItemActivity instance, Provider<CommonRepository> commonRepositoryProvider) {
    instance.commonRepository = commonRepositoryProvider.get();
  }

  public static void injectCertifyRepository(EditDoctorInfoItemActivity instance, Provider<CertifyRepository> certifyRepositoryProvider) {
    instance.certifyRepository = certifyRepositoryProvider.get();
  }
}
