/*
 * A Dagger members injector for MessageCenterActivity: each injectMembers call takes a repository
 * from the provider and assigns it to messageRepository, replacing the one the field initializer
 * built. create wraps the constructor, and a null activity throws before anything is assigned.
 */
package com.jd.dh.app.ui.message_center;

import com.jd.dh.app.api.MessageRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageCenterActivity_MembersInjector implements MembersInjector<MessageCenterActivity> {
  private final Provider<MessageRepository> messageRepositoryProvider;

  public MessageCenterActivity_MembersInjector(Provider<MessageRepository> messageRepositoryProvider) {
    assert messageRepositoryProvider != null;
    this.messageRepositoryProvider = messageRepositoryProvider;
  }

  public static MembersInjector<MessageCenterActivity> create(
      Provider<MessageRepository> messageRepositoryProvider) {
    return new MessageCenterActivity_MembersInjector(messageRepositoryProvider);
  }

  @Override
  public void injectMembers(MessageCenterActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.messageRepository = messageRepositoryProvider.get();
  }
}
