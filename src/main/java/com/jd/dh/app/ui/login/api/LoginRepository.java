/*
 * Builds login, password and verification-code requests for the login service. Each method fills a
 * new LoginRequestBean with only the fields its call needs, converts it to JSON and wraps it in a
 * request body through BaseRepository helpers, then passes the service's Observable through a
 * shared transform. Logins go through transformHealthGateway, which turns the gateway response
 * into an Observable of UserInfo. The other calls go through transformWithNoDataResponse.
 */
package com.jd.dh.app.ui.login.api;

import com.jd.dh.app.api.ApiManager;
import com.jd.dh.app.api.BaseNoDataResponse;
import com.jd.dh.app.api.BaseRepository;

import okhttp3.RequestBody;

import rx.Observable;

public class LoginRepository extends BaseRepository {

    /**
     * Taken from the ApiManager singleton once per repository instance.
     */
    LoginService loginService = ApiManager.INSTANCE.getLoginService();

    public Observable<UserInfo> login(String phone, String password) {
        LoginRequestBean loginRequestBean = new LoginRequestBean();
        loginRequestBean.phone = phone;
        loginRequestBean.password = password;
        // Type 1 marks a password login, as documented on LoginRequestBean; loginWithValidCode
        // uses the same endpoint with type 2.
        loginRequestBean.loginType = 1;
        return transformHealthGateway(
                loginService.login(createRequestBody(convertJson(loginRequestBean))));
    }

    public Observable<UserInfo> loginWithValidCode(String phone, String validCode) {
        LoginRequestBean loginRequestBean = new LoginRequestBean();
        loginRequestBean.phone = phone;
        loginRequestBean.validCode = validCode;
        loginRequestBean.loginType = 2;
        return transformHealthGateway(
                loginService.login(createRequestBody(convertJson(loginRequestBean))));
    }

    public Observable<BaseNoDataResponse> updatePassword(String oldPassword, String newPassword) {
        LoginRequestBean loginRequestBean = new LoginRequestBean();
        loginRequestBean.oldPassword = oldPassword;
        loginRequestBean.newPassword = newPassword;
        RequestBody requestBody = createRequestBody(convertJson(loginRequestBean));
        return transformWithNoDataResponse(
                loginService.updatePassword(requestBody));
    }

    public Observable<BaseNoDataResponse> logout() {
        // Logout sends no body, so no request bean is built.
        return transformWithNoDataResponse(
                loginService.logout());
    }

    public Observable<BaseNoDataResponse> sendValidCode(String phone) {
        LoginRequestBean loginRequestBean = new LoginRequestBean();
        loginRequestBean.phone = phone;
        RequestBody requestBody = createRequestBody(convertJson(loginRequestBean));
        return transformWithNoDataResponse(loginService.sendValidCode(requestBody));
    }

    public Observable<BaseNoDataResponse> checkResetPassword(String phone, String validCode) {
        LoginRequestBean loginRequestBean = new LoginRequestBean();
        loginRequestBean.phone = phone;
        loginRequestBean.validCode = validCode;
        RequestBody requestBody = createRequestBody(convertJson(loginRequestBean));
        return transformWithNoDataResponse(
                loginService.checkResetPassword(requestBody));
    }

    /**
     * The request carries the phone and verification code along with the new password, the same
     * pair that checkResetPassword sends.
     */
    public Observable<BaseNoDataResponse> resetPassword(String phone, String validCode, String newPassword) {
        LoginRequestBean loginRequestBean = new LoginRequestBean();
        loginRequestBean.phone = phone;
        loginRequestBean.validCode = validCode;
        loginRequestBean.newPassword = newPassword;
        RequestBody requestBody = createRequestBody(convertJson(loginRequestBean));
        return transformWithNoDataResponse(
                loginService.resetPassword(requestBody));
    }
}
