/*
 * Lets Dagger give ResponseSpeechActivity a YZInquireRepository from a Provider held since
 * construction. injectMembers rejects a null activity and then assigns provider.get() to the
 * activity's repository field. The static injectYzInquireRepository makes that same assignment
 * from a provider the caller passes in, with no null check, and create only wraps the constructor.
 */
package com.jd.dh.app.ui.inquiry.activity;

import com.jd.dh.app.api.yz.inquire.YZInquireRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResponseSpeechActivity_MembersInjector
    implements MembersInjector<ResponseSpeechActivity> {
  private final Provider<YZInquireRepository> yzInquireRepositoryProvider;

  public ResponseSpeechActivity_MembersInjector(
      Provider<YZInquireRepository> yzInquireRepositoryProvider) {
    assert yzInquireRepositoryProvider != null;
    this.yzInquireRepositoryProvider = yzInquireRepositoryProvider;
  }

  public static MembersInjector<ResponseSpeechActivity> create(
      Provider<YZInquireRepository> yzInquireRepositoryProvider) {
    return new ResponseSpeechActivity_MembersInjector(yzInquireRepositoryProvider);
  }

  @Override
  public void injectMembers(ResponseSpeechActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The target field is named repository, not after the provider.
    instance.repository = yzInquireRepositoryProvider.get();
  }

  public static void injectYzInquireRepository(
      ResponseSpeechActivity instance,
      Provider<YZInquireRepository> yzInquireRepositoryProvider) {
    instance.repository = yzInquireRepositoryProvider.get();
  }
}
