/*
 * Fills the repository field of a GrabTaskActivity using Dagger's MembersInjector contract. The
 * provider is captured once, and each injectMembers call asks it for a value.
 */
package com.jd.dh.app.ui.grab_task;

import com.jd.dh.app.api.yz.grabbing.PdGrabOrderRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GrabTaskActivity_MembersInjector implements MembersInjector<GrabTaskActivity> {
  private final Provider<PdGrabOrderRepository> mRepositoryProvider;

  public GrabTaskActivity_MembersInjector(Provider<PdGrabOrderRepository> mRepositoryProvider) {
    // This assert runs only when the JVM has assertions enabled. Otherwise a null provider is
    // stored, and the failure shows up later at get() in injectMembers.
    assert mRepositoryProvider != null;
    this.mRepositoryProvider = mRepositoryProvider;
  }

  public static MembersInjector<GrabTaskActivity> create(
      Provider<PdGrabOrderRepository> mRepositoryProvider) {
    return new GrabTaskActivity_MembersInjector(mRepositoryProvider);
  }

  @Override
  public void injectMembers(GrabTaskActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mRepository = mRepositoryProvider.get();
  }
}
