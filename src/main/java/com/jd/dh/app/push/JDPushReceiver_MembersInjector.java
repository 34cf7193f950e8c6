/*
 * Sets JDPushReceiver.inquireRepository from a Dagger provider. create wraps the provider, and
 * injectMembers writes one provided value per call.
 */
package com.jd.dh.app.push;

import com.jd.dh.app.api.yz.inquire.YZInquireRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector that sets inquireRepository on JDPushReceiver.
 */
public final class JDPushReceiver_MembersInjector implements MembersInjector<JDPushReceiver> {
  private final Provider<YZInquireRepository> yzInquireRepositoryProvider;

  public JDPushReceiver_MembersInjector(Provider<YZInquireRepository> yzInquireRepositoryProvider) {
    // Checked only when assertions are enabled; otherwise a null provider shows up as a
    // NullPointerException in injectMembers.
    assert yzInquireRepositoryProvider != null;
    this.yzInquireRepositoryProvider = yzInquireRepositoryProvider;
  }

  public static MembersInjector<JDPushReceiver> create(
      Provider<YZInquireRepository> yzInquireRepositoryProvider) {
    return new JDPushReceiver_MembersInjector(yzInquireRepositoryProvider);
  }

  @Override
  public void injectMembers(JDPushReceiver instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // This class has no static per-field helper, so injectMembers is its only way of setting the
    // field.
    instance.inquireRepository = yzInquireRepositoryProvider.get();
  }
}
