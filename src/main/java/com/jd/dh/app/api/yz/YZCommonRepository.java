/*
 * Sends app log records to the server: uploadLog puts its two values into a form map under the
 * keys "type" and "log", calls the service, and passes the response through the base repository's
 * gateway transform.
 */
package com.jd.dh.app.api.yz;

import com.jd.dh.app.api.ApiManager;
import com.jd.dh.app.api.BaseRepository;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * Calls of YZCommonService: the log upload.
 */
public class YZCommonRepository extends BaseRepository {

    private YZCommonService service;

    /**
     * With no service given, the service comes from the ApiManager singleton.
     */
    public YZCommonRepository() {
        this(ApiManager.INSTANCE.getYZCommonService());
    }

    public YZCommonRepository(YZCommonService service) {
        this.service = service;
    }

    /**
     * Uploads one log record (JSON) of the given type.
     */
    public Observable<Object> uploadLog(String type, String log) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("log", log);
        return transformHealthGatewayWithoutData(service.uploadLog(params));
    }
}
