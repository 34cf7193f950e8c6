/*
 * Fills the repository field of a YzRxWmItemView from a Dagger Provider. create wraps the provider
 * in an injector, injectMembers rejects a null target and then assigns, and the static
 * injectMRepository makes the same assignment from a caller-supplied provider with no null check.
 */
package com.jd.dh.app.ui.view;

import com.jd.dh.app.api.yz.rx.YZOpenRxRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class YzRxWmItemView_MembersInjector implements MembersInjector<YzRxWmItemView> {
  private final Provider<YZOpenRxRepository> mRepositoryProvider;

  public YzRxWmItemView_MembersInjector(Provider<YZOpenRxRepository> mRepositoryProvider) {
    // The assert only checks when Java assertions are enabled.
    assert mRepositoryProvider != null;
    this.mRepositoryProvider = mRepositoryProvider;
  }

  public static MembersInjector<YzRxWmItemView> create(
      Provider<YZOpenRxRepository> mRepositoryProvider) {
    return new YzRxWmItemView_MembersInjector(mRepositoryProvider);
  }

  @Override
  public void injectMembers(YzRxWmItemView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.repository = mRepositoryProvider.get();
  }

  public static void injectMRepository(YzRxWmItemView instance,
      Provider<YZOpenRxRepository> mRepositoryProvider) {
    instance.repository = mRepositoryProvider.get();
  }
}
