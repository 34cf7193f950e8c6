/*
 * Produces a MessageRepository by feeding ControllerModule.provideMessageRepository a
 * MessageService taken from messageServiceProvider. That provider can be the
 * Factory<MessageService> returned by ControllerModule_ProvideMessageServiceFactory.create,
 * linking the OkHttpClient, service and repository steps.
 */
package com.jd.dh.app.internal.di.modules;

import com.jd.dh.app.api.MessageRepository;
import com.jd.dh.app.api.MessageService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for the MessageRepository binding of ControllerModule.
 */
public final class ControllerModule_ProvideMessageRepositoryFactory implements Factory<MessageRepository> {
  private final ControllerModule module;
  private final Provider<MessageService> messageServiceProvider;

  public ControllerModule_ProvideMessageRepositoryFactory(ControllerModule module, Provider<MessageService> messageServiceProvider) {
    assert module != null;
    this.module = module;
    assert messageServiceProvider != null;
    this.messageServiceProvider = messageServiceProvider;
  }

  @Override
  public MessageRepository get() {
    // Each call asks the provider for a service and then the module for a repository; a null
    // repository raises NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideMessageRepository(messageServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MessageRepository> create(ControllerModule module, Provider<MessageService> messageServiceProvider) {
    return new ControllerModule_ProvideMessageRepositoryFactory(module, messageServiceProvider);
  }

  /**
   * Leaves the result unchecked, so null from the module comes straight back.
   */
  public static MessageRepository proxyProvideMessageRepository(ControllerModule instance, MessageService messageService) {
    return instance.provideMessageRepository(messageService);
  }
}
