/*
 * Sets the plasterRepository field of a PdSelectAcuPointTemplateFragment from one provider.
 * injectMembers rejects a null fragment and then assigns the field. The static
 * injectPlasterRepository does the same assignment for a given fragment and provider, without that
 * null check.
 */
package com.jd.dh.app.plaster.fragment;

import com.jd.dh.app.api.plaster.PdPlasterRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PdSelectAcuPointTemplateFragment_MembersInjector implements MembersInjector<PdSelectAcuPointTemplateFragment> {
  private final Provider<PdPlasterRepository> plasterRepositoryProvider;

  public PdSelectAcuPointTemplateFragment_MembersInjector(
      Provider<PdPlasterRepository> plasterRepositoryProvider) {
    // Enforced only when Java assertions are enabled.
    assert plasterRepositoryProvider != null;
    this.plasterRepositoryProvider = plasterRepositoryProvider;
  }

  public static MembersInjector<PdSelectAcuPointTemplateFragment> create(
      Provider<PdPlasterRepository> plasterRepositoryProvider) {
    return new PdSelectAcuPointTemplateFragment_MembersInjector(plasterRepositoryProvider);
  }

  @Override
  public void injectMembers(PdSelectAcuPointTemplateFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.plasterRepository = plasterRepositoryProvider.get();
  }

  public static void injectPlasterRepository(
      PdSelectAcuPointTemplateFragment instance,
      Provider<PdPlasterRepository> plasterRepositoryProvider) {
    // With no null check before it, a null instance raises NullPointerException at this field
    // write.
    instance.plasterRepository = plasterRepositoryProvider.get();
  }
}
