/*
 * Dagger members injector that fills the package-visible rxRepository field of
 * SinglePrescriptionListFragment from a Provider.
 */
package com.jd.dh.app.ui.prescription.fragment;

import com.jd.dh.app.api.RxRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SinglePrescriptionListFragment_MembersInjector implements MembersInjector<SinglePrescriptionListFragment> {
    private final Provider<RxRepository> rxRepositoryProvider;

    public SinglePrescriptionListFragment_MembersInjector(Provider<RxRepository> rxRepositoryProvider) {
        // This check runs only when JVM assertions are enabled.
        assert rxRepositoryProvider != null;
        this.rxRepositoryProvider = rxRepositoryProvider;
    }

    public static MembersInjector<SinglePrescriptionListFragment> create(
            Provider<RxRepository> rxRepositoryProvider) {
        return new SinglePrescriptionListFragment_MembersInjector(rxRepositoryProvider);
    }

    @Override
    public void injectMembers(SinglePrescriptionListFragment instance) {
        if (instance == null) {
            // A null target fails fast here, while the static injectRxRepository skips this check.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Provider.get runs on every injection, so the provider's scope decides whether fragments
        // share one repository.
        instance.rxRepository = rxRepositoryProvider.get();
    }

    public static void injectRxRepository(
            SinglePrescriptionListFragment instance, Provider<RxRepository> rxRepositoryProvider) {
        instance.rxRepository = rxRepositoryProvider.get();
    }
}
