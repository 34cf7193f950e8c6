/*
 * Injects a YZDiagRepository into the mRepository field of a ChattingPatientFileFragmentNew,
 * taking it from a Provider handed in through create or the constructor.
 */
package com.jd.dh.app.ui.inquiry.fragment;

import com.jd.dh.app.api.yz.diag.YZDiagRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChattingPatientFileFragmentNew_MembersInjector
    implements MembersInjector<ChattingPatientFileFragmentNew> {
  private final Provider<YZDiagRepository> mRepositoryProvider;

  public ChattingPatientFileFragmentNew_MembersInjector(
      Provider<YZDiagRepository> mRepositoryProvider) {
    // This check runs only when the JVM has assertions enabled. Otherwise a null provider is
    // accepted here and fails later, inside injectMembers.
    assert mRepositoryProvider != null;
    this.mRepositoryProvider = mRepositoryProvider;
  }

  public static MembersInjector<ChattingPatientFileFragmentNew> create(
      Provider<YZDiagRepository> mRepositoryProvider) {
    return new ChattingPatientFileFragmentNew_MembersInjector(mRepositoryProvider);
  }

  @Override
  public void injectMembers(ChattingPatientFileFragmentNew instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get() on every injection, so the provider's own scoping decides whether instances
    // share one repository or each gets a new one.
    instance.mRepository = mRepositoryProvider.get();
  }
}
