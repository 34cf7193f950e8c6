/*
 * Sets the repository field of a YzSearchMedicalActivity from a Dagger provider. This is done
 * either through an injector built by create and its injectMembers, or through the static
 * injectRepository, which takes the provider directly.
 */
package com.jd.dh.app.ui.rx.activity;

import com.jd.dh.app.api.template.RxTemplateRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class YzSearchMedicalActivity_MembersInjector implements
    MembersInjector<YzSearchMedicalActivity> {
  private final Provider<RxTemplateRepository> repositoryProvider;

  public YzSearchMedicalActivity_MembersInjector(
      Provider<RxTemplateRepository> repositoryProvider) {
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<YzSearchMedicalActivity> create(
      Provider<RxTemplateRepository> repositoryProvider) {
    return new YzSearchMedicalActivity_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(YzSearchMedicalActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.repository = repositoryProvider.get();
  }

  /**
   * Unlike injectMembers, this has no null check on the activity, so a null instance throws a
   * plain NullPointerException at the field assignment.
   */
  public static void injectRepository(YzSearchMedicalActivity instance,
      Provider<RxTemplateRepository> repositoryProvider) {
    instance.repository = repositoryProvider.get();
  }
}
