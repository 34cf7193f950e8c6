/*
 * Fills the four repository fields of ChattingDialogueFragment from Dagger providers. create and
 * the constructor store the providers once. injectMembers calls get on each provider at the moment
 * it runs, so each binding's scope decides whether the fragment receives a shared or a fresh
 * repository. The static inject methods set one field each from a provider passed in, without the
 * null check that injectMembers makes.
 */
package com.jd.dh.app.ui.inquiry.fragment;

import com.jd.dh.app.api.plaster.PdPlasterRepository;
import com.jd.dh.app.api.yz.diag.YZDiagRepository;
import com.jd.dh.app.api.yz.inquire.YZInquireRepository;
import com.jd.dh.app.api.yz.rx.YZOpenRxRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChattingDialogueFragment_MembersInjector implements MembersInjector<ChattingDialogueFragment> {
  private final Provider<YZOpenRxRepository> yzOpenRxRepositoryProvider;

  private final Provider<YZInquireRepository> yzInquireRepositoryProvider;

  private final Provider<YZDiagRepository> yzDiagRepositoryProvider;

  private final Provider<PdPlasterRepository> plasterRepositoryProvider;

  public ChattingDialogueFragment_MembersInjector(
      Provider<YZOpenRxRepository> yzOpenRxRepositoryProvider,
      Provider<YZInquireRepository> yzInquireRepositoryProvider,
      Provider<YZDiagRepository> yzDiagRepositoryProvider,
      Provider<PdPlasterRepository> plasterRepositoryProvider) {
    // These checks run only when Java assertions are enabled. Otherwise a null provider is
    // accepted here and fails at its first get call.
    assert yzOpenRxRepositoryProvider != null;
    this.yzOpenRxRepositoryProvider = yzOpenRxRepositoryProvider;
    assert yzInquireRepositoryProvider != null;
    this.yzInquireRepositoryProvider = yzInquireRepositoryProvider;
    assert yzDiagRepositoryProvider != null;
    this.yzDiagRepositoryProvider = yzDiagRepositoryProvider;
    assert plasterRepositoryProvider != null;
    this.plasterRepositoryProvider = plasterRepositoryProvider;
  }

  public static MembersInjector<ChattingDialogueFragment> create(
      Provider<YZOpenRxRepository> yzOpenRxRepositoryProvider,
      Provider<YZInquireRepository> yzInquireRepositoryProvider,
      Provider<YZDiagRepository> yzDiagRepositoryProvider,
      Provider<PdPlasterRepository> plasterRepositoryProvider) {
    return new ChattingDialogueFragment_MembersInjector(yzOpenRxRepositoryProvider, yzInquireRepositoryProvider, yzDiagRepositoryProvider, plasterRepositoryProvider);
  }

  @Override
  public void injectMembers(ChattingDialogueFragment instance) {
    // Fails fast on a null fragment before any provider is touched, so no get call happens for a
    // missing target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in constructor-argument order. The direct assignment needs the fragment's
    // repository fields to be non-private.
    instance.yzOpenRxRepository = yzOpenRxRepositoryProvider.get();
    instance.yzInquireRepository = yzInquireRepositoryProvider.get();
    instance.yzDiagRepository = yzDiagRepositoryProvider.get();
    instance.plasterRepository = plasterRepositoryProvider.get();
  }

  public static void injectYzOpenRxRepository(ChattingDialogueFragment instance,
      Provider<YZOpenRxRepository> yzOpenRxRepositoryProvider) {
    instance.yzOpenRxRepository = yzOpenRxRepositoryProvider.get();
  }

  public static void injectYzInquireRepository(ChattingDialogueFragment instance,
      Provider<YZInquireRepository> yzInquireRepositoryProvider) {
    instance.yzInquireRepository = yzInquireRepositoryProvider.get();
  }

  public static void injectYzDiagRepository(ChattingDialogueFragment instance,
      Provider<YZDiagRepository> yzDiagRepositoryProvider) {
    instance.yzDiagRepository = yzDiagRepositoryProvider.get();
  }

  public static void injectPlasterRepository(ChattingDialogueFragment instance,
      Provider<PdPlasterRepository> plasterRepositoryProvider) {
    instance.plasterRepository = plasterRepositoryProvider.get();
  }
}
