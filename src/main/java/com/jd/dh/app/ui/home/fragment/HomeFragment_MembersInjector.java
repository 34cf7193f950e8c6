/*
 * Fills the six repository fields of a HomeFragment from Dagger providers. The constructor,
 * reached through create, stores one provider per field. injectMembers then asks each provider for
 * a value in a fixed order and writes it straight into the fragment's fields, so those fields must
 * be reachable from this package. The static inject methods do the same for one field with a
 * provider the caller passes in, so a single dependency can be set without the others.
 */
package com.jd.dh.app.ui.home.fragment;

import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.MessageRepository;
import com.jd.dh.app.api.yz.YZCommonRepository;
import com.jd.dh.app.api.yz.doctor.YZDoctorRepository;
import com.jd.dh.app.api.yz.grabbing.PdGrabOrderRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  private final Provider<CommonRepository> commonRepositoryProvider;

  private final Provider<CertifyRepository> certifyRepositoryProvider;

  private final Provider<YZDoctorRepository> docRepositoryProvider;

  private final Provider<MessageRepository> messageRepositoryProvider;

  private final Provider<YZCommonRepository> yzCommonRepositoryProvider;

  private final Provider<PdGrabOrderRepository> pdGrabOrderRepositoryProvider;

  public HomeFragment_MembersInjector(
      Provider<CommonRepository> commonRepositoryProvider,
      Provider<CertifyRepository> certifyRepositoryProvider,
      Provider<YZDoctorRepository> docRepositoryProvider,
      Provider<MessageRepository> messageRepositoryProvider,
      Provider<YZCommonRepository> yzCommonRepositoryProvider,
      Provider<PdGrabOrderRepository> pdGrabOrderRepositoryProvider) {
    // Each provider is checked with an assert before it is stored. With assertions disabled, a
    // null gets through and only appears as a NullPointerException from get() during injection.
    assert commonRepositoryProvider != null;
    this.commonRepositoryProvider = commonRepositoryProvider;
    assert certifyRepositoryProvider != null;
    this.certifyRepositoryProvider = certifyRepositoryProvider;
    assert docRepositoryProvider != null;
    this.docRepositoryProvider = docRepositoryProvider;
    assert messageRepositoryProvider != null;
    this.messageRepositoryProvider = messageRepositoryProvider;
    assert yzCommonRepositoryProvider != null;
    this.yzCommonRepositoryProvider = yzCommonRepositoryProvider;
    assert pdGrabOrderRepositoryProvider != null;
    this.pdGrabOrderRepositoryProvider = pdGrabOrderRepositoryProvider;
  }

  /**
   * Forwards the six providers to the constructor in the same order and returns the result typed
   * as the plain MembersInjector interface.
   */
  public static MembersInjector<HomeFragment> create(
      Provider<CommonRepository> commonRepositoryProvider,
      Provider<CertifyRepository> certifyRepositoryProvider,
      Provider<YZDoctorRepository> docRepositoryProvider,
      Provider<MessageRepository> messageRepositoryProvider,
      Provider<YZCommonRepository> yzCommonRepositoryProvider,
      Provider<PdGrabOrderRepository> pdGrabOrderRepositoryProvider) {
    return new HomeFragment_MembersInjector(
        commonRepositoryProvider,
        certifyRepositoryProvider,
        docRepositoryProvider,
        messageRepositoryProvider,
        yzCommonRepositoryProvider,
        pdGrabOrderRepositoryProvider);
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    // A null fragment is rejected before any provider is touched, so a bad call never asks a
    // provider for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in this order. If one provider's get() throws, the fields before it are
    // already set and the later ones keep their previous values.
    instance.commonRepository = commonRepositoryProvider.get();
    instance.certifyRepository = certifyRepositoryProvider.get();
    instance.docRepository = docRepositoryProvider.get();
    instance.messageRepository = messageRepositoryProvider.get();
    instance.yzCommonRepository = yzCommonRepositoryProvider.get();
    instance.pdGrabOrderRepository = pdGrabOrderRepositoryProvider.get();
  }

  /**
   * Unlike injectMembers, these single-field helpers have no null check on instance. Java
   * evaluates the right side before it checks the target, so get() still runs and then the field
   * write throws a plain NullPointerException.
   */
  public static void injectCommonRepository(
      HomeFragment instance, Provider<CommonRepository> commonRepositoryProvider) {
    instance.commonRepository = commonRepositoryProvider.get();
  }

  public static void injectCertifyRepository(
      HomeFragment instance, Provider<CertifyRepository> certifyRepositoryProvider) {
    instance.certifyRepository = certifyRepositoryProvider.get();
  }

  public static void injectDocRepository(
      HomeFragment instance, Provider<YZDoctorRepository> docRepositoryProvider) {
    instance.docRepository = docRepositoryProvider.get();
  }

  public static void injectMessageRepository(
      HomeFragment instance, Provider<MessageRepository> messageRepositoryProvider) {
    instance.messageRepository = messageRepositoryProvider.get();
  }

  public static void injectYzCommonRepository(
      HomeFragment instance, Provider<YZCommonRepository> yzCommonRepositoryProvider) {
    instance.yzCommonRepository = yzCommonRepositoryProvider.get();
  }

  public static void injectPdGrabOrderRepository(
      HomeFragment instance, Provider<PdGrabOrderRepository> pdGrabOrderRepositoryProvider) {
    instance.pdGrabOrderRepository = pdGrabOrderRepositoryProvider.get();
  }
}
