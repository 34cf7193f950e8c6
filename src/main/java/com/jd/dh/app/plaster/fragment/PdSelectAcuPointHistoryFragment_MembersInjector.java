/*
 * Sets the pdPlasterRepository field of a PdSelectAcuPointHistoryFragment from one provider.
 * injectMembers rejects a null fragment and then assigns the field. The static
 * injectPdPlasterRepository does the same assignment for a given fragment and provider, without
 * that null check.
 */
package com.jd.dh.app.plaster.fragment;

import com.jd.dh.app.api.plaster.PdPlasterRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PdSelectAcuPointHistoryFragment_MembersInjector implements MembersInjector<PdSelectAcuPointHistoryFragment> {
  private final Provider<PdPlasterRepository> pdPlasterRepositoryProvider;

  public PdSelectAcuPointHistoryFragment_MembersInjector(
      Provider<PdPlasterRepository> pdPlasterRepositoryProvider) {
    // Enforced only when Java assertions are enabled.
    assert pdPlasterRepositoryProvider != null;
    this.pdPlasterRepositoryProvider = pdPlasterRepositoryProvider;
  }

  public static MembersInjector<PdSelectAcuPointHistoryFragment> create(
      Provider<PdPlasterRepository> pdPlasterRepositoryProvider) {
    return new PdSelectAcuPointHistoryFragment_MembersInjector(pdPlasterRepositoryProvider);
  }

  @Override
  public void injectMembers(PdSelectAcuPointHistoryFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.pdPlasterRepository = pdPlasterRepositoryProvider.get();
  }

  public static void injectPdPlasterRepository(
      PdSelectAcuPointHistoryFragment instance,
      Provider<PdPlasterRepository> pdPlasterRepositoryProvider) {
    // With no null check before it, a null instance raises NullPointerException at this field
    // write.
    instance.pdPlasterRepository = pdPlasterRepositoryProvider.get();
  }
}
