/*
 * Takes the repository from its Provider on each injection, so the activity gets whatever the
 * provider returns at that moment. create wraps the constructor, and injectRepository makes the
 * same assignment for a given activity without the null check.
 */
package com.jd.dh.app.ui.inquiry.activity;

import com.jd.dh.app.api.yz.inquire.YZInquireRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector setting the quick-reply repository of ManageReplyGroupsActivity.
 */
public final class ManageReplyGroupsActivity_MembersInjector implements MembersInjector<ManageReplyGroupsActivity> {
  private final Provider<YZInquireRepository> repositoryProvider;

  public ManageReplyGroupsActivity_MembersInjector(
      Provider<YZInquireRepository> repositoryProvider) {
    // Java asserts run only when assertions are enabled; otherwise a null provider shows up only
    // at the first injection.
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<ManageReplyGroupsActivity> create(
      Provider<YZInquireRepository> repositoryProvider) {
    return new ManageReplyGroupsActivity_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(ManageReplyGroupsActivity instance) {
    // A null activity fails here, before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.repository = repositoryProvider.get();
  }

  public static void injectRepository(
      ManageReplyGroupsActivity instance, Provider<YZInquireRepository> repositoryProvider) {
    instance.repository = repositoryProvider.get();
  }
}
