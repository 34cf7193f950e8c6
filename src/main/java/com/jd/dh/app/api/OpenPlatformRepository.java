/*
 * Fetches the IM page component config by calling OpenPlatformService.queryComponentConfig with
 * the fixed productCode "SYAD" and componentCode "im". The gateway response is passed through
 * transformHealthGatewayWithoutData, so subscribers get the entity directly.
 */
package com.jd.dh.app.api;

import com.jd.dh.app.api.Bean.IMPageForOpenPlatformEntiry;

import rx.Observable;

/**
 *
 *开放平台的repository
 */

public class OpenPlatformRepository extends BaseRepository {

    private OpenPlatformService service;

    public OpenPlatformRepository(OpenPlatformService service) {
        this.service = service;
    }

    public Observable<IMPageForOpenPlatformEntiry> queryComponentConfig(){
        return transformHealthGatewayWithoutData(service.queryComponentConfig("SYAD", "im"));
    }
}
