/*
 * Dagger members injector that fills VideoCallActivity's yzInquireRepository field from the
 * provider given at construction; create is the factory entry point.
 */
package com.jd.dh.app.video_inquire;

import com.jd.dh.app.api.yz.inquire.YZInquireRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoCallActivity_MembersInjector implements MembersInjector<VideoCallActivity> {
  private final Provider<YZInquireRepository> yzInquireRepositoryProvider;

  public VideoCallActivity_MembersInjector(Provider<YZInquireRepository> yzInquireRepositoryProvider) 
  {
     
    // The assert only checks when assertions are enabled; otherwise a null provider fails later,
    // inside injectMembers.
    assert yzInquireRepositoryProvider != null;
    this.yzInquireRepositoryProvider = yzInquireRepositoryProvider;
  }

  public static MembersInjector<VideoCallActivity> create(Provider<YZInquireRepository> yzInquireRepositoryProvider) 
  {
    return new VideoCallActivity_MembersInjector(yzInquireRepositoryProvider);

  }

  @Override
  public void injectMembers(VideoCallActivity instance) 
  {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    
    // Calls the provider on every injection; whether each activity gets a new or a shared
    // repository depends on the provider's binding.
    instance.yzInquireRepository = yzInquireRepositoryProvider.get();

  }
}
