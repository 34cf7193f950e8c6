/*
 * Lets Dagger fill QuickInquiryListActivity's inquireRepository field from a Provider that is kept
 * at construction. create only wraps the constructor. injectMembers rejects a null activity and
 * then assigns provider.get(). The static injectInquireRepository makes that same single
 * assignment from a provider the caller passes in, without the null check.
 */
package com.jd.dh.app.ui.inquiry.activity;

import com.jd.dh.app.api.InquireRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuickInquiryListActivity_MembersInjector
    implements MembersInjector<QuickInquiryListActivity> {
  private final Provider<InquireRepository> inquireRepositoryProvider;

  public QuickInquiryListActivity_MembersInjector(
      Provider<InquireRepository> inquireRepositoryProvider) {
    assert inquireRepositoryProvider != null;
    this.inquireRepositoryProvider = inquireRepositoryProvider;
  }

  public static MembersInjector<QuickInquiryListActivity> create(
      Provider<InquireRepository> inquireRepositoryProvider) {
    return new QuickInquiryListActivity_MembersInjector(inquireRepositoryProvider);
  }

  @Override
  public void injectMembers(QuickInquiryListActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.inquireRepository = inquireRepositoryProvider.get();
  }

  public static void injectInquireRepository(
      QuickInquiryListActivity instance, Provider<InquireRepository> inquireRepositoryProvider) {
    // Unlike injectMembers, a null instance here fails only when the field is written.
    instance.inquireRepository = inquireRepositoryProvider.get();
  }
}
