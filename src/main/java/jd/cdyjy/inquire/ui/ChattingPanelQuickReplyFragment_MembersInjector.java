/*
 * Sets the quick-reply fragment's repository field from a provider. injectMembers rejects a null
 * instance with a NullPointerException, and the static helper performs the same assignment with a
 * provider passed in by the caller.
 */
package jd.cdyjy.inquire.ui;

import com.jd.dh.app.api.yz.inquire.YZInquireRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChattingPanelQuickReplyFragment_MembersInjector
    implements MembersInjector<ChattingPanelQuickReplyFragment> {
  private final Provider<YZInquireRepository> yZInquireRepositoryProvider;

  public ChattingPanelQuickReplyFragment_MembersInjector(
      Provider<YZInquireRepository> yZInquireRepositoryProvider) {
    assert yZInquireRepositoryProvider != null;
    this.yZInquireRepositoryProvider = yZInquireRepositoryProvider;
  }

  public static MembersInjector<ChattingPanelQuickReplyFragment> create(
      Provider<YZInquireRepository> yZInquireRepositoryProvider) {
    return new ChattingPanelQuickReplyFragment_MembersInjector(yZInquireRepositoryProvider);
  }

  @Override
  public void injectMembers(ChattingPanelQuickReplyFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get on the provider. Whether the fragments share one repository depends
    // on how that provider is scoped.
    instance.YZInquireRepository = yZInquireRepositoryProvider.get();
  }

  public static void injectYZInquireRepository(
      ChattingPanelQuickReplyFragment instance,
      Provider<YZInquireRepository> YZInquireRepositoryProvider) {
    instance.YZInquireRepository = YZInquireRepositoryProvider.get();
  }
}
