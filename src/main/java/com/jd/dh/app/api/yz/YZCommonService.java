/*
 * Declares Retrofit endpoints that send form-encoded POST bodies built from a string map and
 * return RxJava Observables wrapping a BaseGatewayResponse.
 */
package com.jd.dh.app.api.yz;

import com.jd.dh.app.api.BaseGatewayResponse;
import com.jd.dh.app.api.yz.entity.AccountEntity;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface YZCommonService {

    @FormUrlEncoded
    @POST(value = YZCommonHttpAddress.D_USER_LOGIN)
    Observable<BaseGatewayResponse<AccountEntity>> login(@FieldMap final Map<String, String> params);

    @FormUrlEncoded
    @POST(value = YZCommonHttpAddress.d_upload_log)
    Observable<BaseGatewayResponse<Object>> uploadLog(@FieldMap final Map<String, String> params);

}
