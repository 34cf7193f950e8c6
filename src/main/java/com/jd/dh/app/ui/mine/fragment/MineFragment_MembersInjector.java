/*
 * Supplies MineFragment's DocRepository and CertifyRepository fields from Dagger Providers. The
 * constructor keeps both providers; injectMembers checks the fragment for null and then assigns a
 * fresh get() result to each field, while the static helpers set one field each.
 */
package com.jd.dh.app.ui.mine.fragment;

import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.DocRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MineFragment_MembersInjector implements MembersInjector<MineFragment> {
  private final Provider<DocRepository> docRepositoryProvider;

  private final Provider<CertifyRepository> certifyRepositoryProvider;

  public MineFragment_MembersInjector(
      Provider<DocRepository> docRepositoryProvider,
      Provider<CertifyRepository> certifyRepositoryProvider) {
    // These asserts have no effect unless assertions are enabled, so a null provider may only
    // surface later as an exception in injectMembers.
    assert docRepositoryProvider != null;
    this.docRepositoryProvider = docRepositoryProvider;
    assert certifyRepositoryProvider != null;
    this.certifyRepositoryProvider = certifyRepositoryProvider;
  }

  public static MembersInjector<MineFragment> create(
      Provider<DocRepository> docRepositoryProvider,
      Provider<CertifyRepository> certifyRepositoryProvider) {
    return new MineFragment_MembersInjector(docRepositoryProvider, certifyRepositoryProvider);
  }

  @Override
  public void injectMembers(MineFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both fields are written on every call, so injecting twice replaces the earlier repositories
    // with new get() results.
    instance.docRepository = docRepositoryProvider.get();
    instance.certifyRepository = certifyRepositoryProvider.get();
  }

  public static void injectDocRepository(
      MineFragment instance, Provider<DocRepository> docRepositoryProvider) {
    instance.docRepository = docRepositoryProvider.get();
  }

  public static void injectCertifyRepository(
      MineFragment instance, Provider<CertifyRepository> certifyRepositoryProvider) {
    instance.certifyRepository = certifyRepositoryProvider.get();
  }
}
