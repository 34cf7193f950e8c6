/*
 * Fills InquiryOrderRequest's injected repository field from a provider. injectMembers sets the
 * field from a fresh provider call, and the static helper does the same for a given instance and
 * provider.
 */
package com.jd.dh.app.net;

import com.jd.dh.app.api.InquireRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InquiryOrderRequest_MembersInjector implements MembersInjector<InquiryOrderRequest> {
  private final Provider<InquireRepository> inquireRepositoryProvider;

  public InquiryOrderRequest_MembersInjector(Provider<InquireRepository> inquireRepositoryProvider) {
    assert inquireRepositoryProvider != null;
    this.inquireRepositoryProvider = inquireRepositoryProvider;
  }

  public static MembersInjector<InquiryOrderRequest> create(
      Provider<InquireRepository> inquireRepositoryProvider) {
    return new InquiryOrderRequest_MembersInjector(inquireRepositoryProvider);
  }

  @Override
  public void injectMembers(InquiryOrderRequest instance) {
    // A null instance is rejected with a NullPointerException before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.inquireRepository = inquireRepositoryProvider.get();
  }

  /**
   * Skips the null check, so a null instance fails on the field assignment.
   */
  public static void injectInquireRepository(
      InquiryOrderRequest instance, Provider<InquireRepository> inquireRepositoryProvider) {
    instance.inquireRepository = inquireRepositoryProvider.get();
  }
}
