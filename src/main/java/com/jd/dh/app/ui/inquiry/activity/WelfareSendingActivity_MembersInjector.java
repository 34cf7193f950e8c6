/*
 * Gives WelfareSendingActivity its InquireRepository for Dagger, holding the Provider passed at
 * construction. create only wraps the constructor. injectMembers rejects a null activity and then
 * assigns provider.get() to inquireRepository. The static injectInquireRepository makes that same
 * single assignment from a provider the caller passes in, without the null check.
 */
package com.jd.dh.app.ui.inquiry.activity;

import com.jd.dh.app.api.InquireRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WelfareSendingActivity_MembersInjector
    implements MembersInjector<WelfareSendingActivity> {
  private final Provider<InquireRepository> inquireRepositoryProvider;

  public WelfareSendingActivity_MembersInjector(
      Provider<InquireRepository> inquireRepositoryProvider) {
    // The null check is a Java assert, so it runs only when assertions are enabled.
    assert inquireRepositoryProvider != null;
    this.inquireRepositoryProvider = inquireRepositoryProvider;
  }

  public static MembersInjector<WelfareSendingActivity> create(
      Provider<InquireRepository> inquireRepositoryProvider) {
    return new WelfareSendingActivity_MembersInjector(inquireRepositoryProvider);
  }

  @Override
  public void injectMembers(WelfareSendingActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.inquireRepository = inquireRepositoryProvider.get();
  }

  public static void injectInquireRepository(
      WelfareSendingActivity instance, Provider<InquireRepository> inquireRepositoryProvider) {
    instance.inquireRepository = inquireRepositoryProvider.get();
  }
}
