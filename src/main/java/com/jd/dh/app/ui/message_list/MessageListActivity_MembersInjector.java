/*
 * Fills MessageListActivity's messageRepository field from a Dagger Provider. create only wraps
 * the constructor. Each injectMembers call asks the provider again, so the provider's scope
 * decides whether activities share one repository or each get their own.
 */
package com.jd.dh.app.ui.message_list;

import com.jd.dh.app.api.MessageRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageListActivity_MembersInjector implements MembersInjector<MessageListActivity> {
  private final Provider<MessageRepository> messageRepositoryProvider;

  public MessageListActivity_MembersInjector(Provider<MessageRepository> messageRepositoryProvider) {
    // The assert only runs when assertions are enabled; otherwise a null provider shows up later
    // as a NullPointerException at provider.get() in injectMembers.
    assert messageRepositoryProvider != null;
    this.messageRepositoryProvider = messageRepositoryProvider;
  }

  public static MembersInjector<MessageListActivity> create(
      Provider<MessageRepository> messageRepositoryProvider) {
    return new MessageListActivity_MembersInjector(messageRepositoryProvider);
  }

  @Override
  public void injectMembers(MessageListActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // This writes the field directly, so messageRepository must stay visible to this package (not
    // private) for this class to compile.
    instance.messageRepository = messageRepositoryProvider.get();
  }
}
