/*
 * Fills the three repository fields of an InquiryDataManager from providers, acting as its
 * MembersInjector. The constructor checks each provider with assert and stores it. injectMembers
 * calls get() on every provider at injection time, so each injection takes whatever instance the
 * provider returns at that moment. The static methods at the end each set a single field from a
 * provider that the caller supplies.
 */
package com.jd.dh.app.data;

import com.jd.dh.app.api.InquireRepository;
import com.jd.dh.app.api.yz.diag.YZDiagRepository;
import com.jd.dh.app.api.yz.inquire.YZInquireRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InquiryDataManager_MembersInjector
    implements MembersInjector<InquiryDataManager> {
  private final Provider<InquireRepository> inquireRepositoryProvider;
  private final Provider<YZInquireRepository> yzInquireRepositoryProvider;
  private final Provider<YZDiagRepository> yzDiagRepositoryProvider;

  /**
   * These asserts only check when Java assertions are enabled at runtime; otherwise a null
   * provider is stored as given.
   */
  public InquiryDataManager_MembersInjector(Provider<InquireRepository> inquireRepositoryProvider, Provider<YZInquireRepository> yzInquireRepositoryProvider, Provider<YZDiagRepository> yzDiagRepositoryProvider) {  
    assert inquireRepositoryProvider != null;
    this.inquireRepositoryProvider = inquireRepositoryProvider;  
    assert yzInquireRepositoryProvider != null;
    this.yzInquireRepositoryProvider = yzInquireRepositoryProvider;  
    assert yzDiagRepositoryProvider != null;
    this.yzDiagRepositoryProvider = yzDiagRepositoryProvider;  
  }

  public static MembersInjector<InquiryDataManager> create(Provider<InquireRepository> inquireRepositoryProvider, Provider<YZInquireRepository> yzInquireRepositoryProvider, Provider<YZDiagRepository> yzDiagRepositoryProvider) {
    return new InquiryDataManager_MembersInjector(inquireRepositoryProvider, yzInquireRepositoryProvider, yzDiagRepositoryProvider);
  }

  @Override
  public void injectMembers(InquiryDataManager instance) {
    // Rejects a null instance with a NullPointerException before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.inquireRepository = inquireRepositoryProvider.get();
    instance.yzInquireRepository = yzInquireRepositoryProvider.get();
    instance.yzDiagRepository = yzDiagRepositoryProvider.get();
  }

  /**
   * This method and the two below each set one field. Unlike injectMembers, they do not null-check
   * instance, so a null instance fails at the assignment.
   */
  public static void injectInquireRepository(InquiryDataManager instance, Provider<InquireRepository> inquireRepositoryProvider) {
    instance.inquireRepository = inquireRepositoryProvider.get();
  }

  public static void injectYzInquireRepository(InquiryDataManager instance, Provider<YZInquireRepository> yzInquireRepositoryProvider) {
    instance.yzInquireRepository = yzInquireRepositoryProvider.get();
  }

  public static void injectYzDiagRepository(InquiryDataManager instance, Provider<YZDiagRepository> yzDiagRepositoryProvider) {
    instance.yzDiagRepository = yzDiagRepositoryProvider.get();
  }
}
