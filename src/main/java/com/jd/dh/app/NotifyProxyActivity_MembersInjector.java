/*
 * Sets the message repository field of NotifyProxyActivity from a provider, either through
 * injectMembers with the provider stored at construction or through the static helper with a
 * provider the caller passes in.
 */
package com.jd.dh.app;

import com.jd.dh.app.api.MessageRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotifyProxyActivity_MembersInjector implements MembersInjector<NotifyProxyActivity> {
  private final Provider<MessageRepository> messageRepositoryProvider;

  public NotifyProxyActivity_MembersInjector(
      Provider<MessageRepository> messageRepositoryProvider) {
    // The assertion guards against a null provider only when assertions are enabled.
    assert messageRepositoryProvider != null;
    this.messageRepositoryProvider = messageRepositoryProvider;
  }

  public static MembersInjector<NotifyProxyActivity> create(
      Provider<MessageRepository> messageRepositoryProvider) {
    return new NotifyProxyActivity_MembersInjector(messageRepositoryProvider);
  }

  @Override
  public void injectMembers(NotifyProxyActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection, so each activity gets whatever instance the provider
    // returns then.
    instance.messageRepository = messageRepositoryProvider.get();
  }

  /**
   * Skips the null check on instance that injectMembers performs, so a null activity throws
   * NullPointerException on the field write.
   */
  public static void injectMessageRepository(
      NotifyProxyActivity instance, Provider<MessageRepository> messageRepositoryProvider) {
    instance.messageRepository = messageRepositoryProvider.get();
  }
}
