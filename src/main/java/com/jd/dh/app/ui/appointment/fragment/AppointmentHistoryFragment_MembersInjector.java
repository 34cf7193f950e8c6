/*
 * Fills the repository field of an AppointmentHistoryFragment from a Provider. It is built once
 * through create, and injectMembers then runs on each fragment instance. Each injection calls
 * get() on the provider anew, so whether fragments share one repository depends on how the
 * provider is scoped.
 */
package com.jd.dh.app.ui.appointment.fragment;

import com.jd.dh.app.ui.appointment.service.AppointmentRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppointmentHistoryFragment_MembersInjector
        implements MembersInjector<AppointmentHistoryFragment> {
    private final Provider<AppointmentRepository> repositoryProvider;

    public AppointmentHistoryFragment_MembersInjector(
            Provider<AppointmentRepository> repositoryProvider) {
        // A Java assert runs only when assertions are enabled, so in normal runs a null provider
        // is caught only later, at get().
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
    }

    public static MembersInjector<AppointmentHistoryFragment> create(
            Provider<AppointmentRepository> repositoryProvider) {
        return new AppointmentHistoryFragment_MembersInjector(repositoryProvider);
    }

    @Override
    public void injectMembers(AppointmentHistoryFragment instance) {
        // The null check runs before get() so that a null fragment fails with a clear message.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.repository = repositoryProvider.get();
    }

    /**
     * Unlike injectMembers, this static form does no null check, so a null instance fails with a
     * bare NullPointerException.
     */
    public static void injectRepository(
            AppointmentHistoryFragment instance, Provider<AppointmentRepository> repositoryProvider) {
        instance.repository = repositoryProvider.get();
    }
}
