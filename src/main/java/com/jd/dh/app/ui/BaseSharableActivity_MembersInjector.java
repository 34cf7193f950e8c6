/*
 * Fills the dhCommonService field of a BaseSharableActivity from a Provider. The constructor and
 * create store the provider, and injectMembers calls get() on each injection after rejecting a
 * null instance. The static injectDhCommonService assigns the field the same way, without the null
 * check.
 */
package com.jd.dh.app.ui;

import com.jd.dh.app.api.CommonService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseSharableActivity_MembersInjector implements MembersInjector<BaseSharableActivity> {
    private final Provider<CommonService> dhCommonServiceProvider;

    public BaseSharableActivity_MembersInjector(Provider<CommonService> dhCommonServiceProvider) {
        // Checked only when Java assertions are enabled; otherwise a null provider is stored and
        // fails later on get().
        assert dhCommonServiceProvider != null;
        this.dhCommonServiceProvider = dhCommonServiceProvider;
    }

    public static MembersInjector<BaseSharableActivity> create(Provider<CommonService> dhCommonServiceProvider) {
        return new BaseSharableActivity_MembersInjector(dhCommonServiceProvider);
    }

    @Override
    public void injectMembers(BaseSharableActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.dhCommonService = dhCommonServiceProvider.get();
    }

    /**
     * Has no null check on instance, unlike injectMembers.
     */
    public static void injectDhCommonService(BaseSharableActivity instance, Provider<CommonService> dhCommonServiceProvider) {
        instance.dhCommonService = dhCommonServiceProvider.get();
    }
}
