/*
 * Dagger members injector that fills the repository field of a BaseActivityHandleWithReason from a
 * Provider. It is built through create or the constructor, and then injectMembers is called on
 * each instance.
 */
package jd.cdyjy.inquire.ui;

import com.jd.dh.app.api.yz.diag.YZDiagRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivityHandleWithReason_MembersInjector implements MembersInjector<BaseActivityHandleWithReason> {
  private final Provider<YZDiagRepository> yzDiagRepositoryProvider;

  public BaseActivityHandleWithReason_MembersInjector(Provider<YZDiagRepository> yzDiagRepositoryProvider) {  
    // This check only runs when JVM assertions are enabled, so a null provider can otherwise get
    // through and fail later at get().
    assert yzDiagRepositoryProvider != null;
    this.yzDiagRepositoryProvider = yzDiagRepositoryProvider;
  }

  public static MembersInjector<BaseActivityHandleWithReason> create(Provider<YZDiagRepository> yzDiagRepositoryProvider) {  
      return new BaseActivityHandleWithReason_MembersInjector(yzDiagRepositoryProvider);
  }

  @Override
  public void injectMembers(BaseActivityHandleWithReason instance) {
    // A null instance is rejected before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection, so how long the repository lives is up to the provider's
    // binding.
    instance.repository = yzDiagRepositoryProvider.get();
  }

  /**
   * Unlike injectMembers, this path does no null check on instance.
   */
  public static void injectYzDiagRepository(BaseActivityHandleWithReason instance, Provider<YZDiagRepository> yzDiagRepositoryProvider) {
    instance.repository = yzDiagRepositoryProvider.get();
  }
}
