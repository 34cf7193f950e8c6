/*
 * Retrofit interface for the user login endpoints, each a POST to a path relative to the service
 * base URL. Login and refreshToken wrap a UserInfo in BaseGatewayResponse, while the rest return
 * BaseNoDataResponse. Every method except logout takes a prebuilt JSON RequestBody.
 */
package com.jd.dh.app.ui.login.api;

import com.jd.dh.app.api.BaseGatewayResponse;
import com.jd.dh.app.api.BaseNoDataResponse;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface LoginService {

    /**
     * 登录
     */
    @POST("/d/user/login")
    Observable<BaseGatewayResponse<UserInfo>> login(@Body RequestBody requestBody);

    /**
     * 登出
     */
    @POST("/d/user/logout")
    Observable<BaseNoDataResponse> logout();

    /**
     * 修改密码
     */
    @POST("/d/user/updatePassword")
    Observable<BaseNoDataResponse> updatePassword(@Body RequestBody requestBody);

    /**
     * 刷新token
     */
    @POST("/d/user/refreshToken")
    Observable<BaseGatewayResponse<UserInfo>> refreshToken(@Body RequestBody requestBody);

    /**
     * 发送验证码
     */
    @POST("/d/user/sendSMS")
    Observable<BaseNoDataResponse> sendValidCode(@Body RequestBody requestBody);

    /**
     * 校验验证码
     */
    @POST("/d/user/checkResetPassword")
    Observable<BaseNoDataResponse> checkResetPassword(@Body RequestBody requestBody);

    /**
     * 重置密码
     */
    @POST("/d/user/resetPassword")
    Observable<BaseNoDataResponse> resetPassword(@Body RequestBody requestBody);
}
