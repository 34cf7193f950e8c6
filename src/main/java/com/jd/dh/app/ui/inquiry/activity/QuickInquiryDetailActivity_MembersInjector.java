/*
 * Fills the inquireRepository field of a QuickInquiryDetailActivity from a Provider, as a Dagger
 * MembersInjector. create wraps the provider, and injectMembers rejects a null instance and then
 * asks the provider for a value on each call.
 */
package com.jd.dh.app.ui.inquiry.activity;

import com.jd.dh.app.api.InquireRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuickInquiryDetailActivity_MembersInjector implements MembersInjector<QuickInquiryDetailActivity> {
  private final Provider<InquireRepository> inquireRepositoryProvider;

  public QuickInquiryDetailActivity_MembersInjector(Provider<InquireRepository> inquireRepositoryProvider) {
    assert inquireRepositoryProvider != null;
    this.inquireRepositoryProvider = inquireRepositoryProvider;
  }

  public static MembersInjector<QuickInquiryDetailActivity> create(Provider<InquireRepository> inquireRepositoryProvider) {
    return new QuickInquiryDetailActivity_MembersInjector(inquireRepositoryProvider);
  }

  @Override
  public void injectMembers(QuickInquiryDetailActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }

    instance.inquireRepository = inquireRepositoryProvider.get();
  }

  /**
   * Static form without the null check, so a null instance fails with a NullPointerException on
   * the field write instead of the explicit message.
   */
  public static void injectInquireRepository(QuickInquiryDetailActivity instance, Provider<InquireRepository> inquireRepositoryProvider) {
    instance.inquireRepository = inquireRepositoryProvider.get();
  }
}
