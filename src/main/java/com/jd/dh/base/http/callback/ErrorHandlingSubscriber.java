/*
 * Base RxJava subscriber that turns any error into user feedback. Network and HTTP failures get
 * fixed toasts. A BusinessException code goes through StatusCodeParser to handleStatus, where
 * token errors send the user to login. Subclasses supply onFinish, which onError calls after every
 * error. They may override shouldIgnoreError to suppress feedback, or handleStatus to change
 * per-code handling. onCompleted does nothing, so onFinish is not called on success.
 */
package com.jd.dh.base.http.callback;

import android.text.TextUtils;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.BusinessException;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.base.http.StatusCode;
import com.jd.dh.base.http.StatusCodeParser;
import com.jd.dh.base.util.Toaster;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

/**
 * 用于处理一些统一处理的失败情况
 */
public abstract class ErrorHandlingSubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        showError(e);
        onFinish();
    }

    private void showError(Throwable e) {
        // SocketTimeoutException is an InterruptedIOException, not a SocketException, so it passes
        // this check and reaches its own branch.
        if (e instanceof SocketException || e instanceof ConnectException) {
            ToastUtils.show(DoctorHelperApplication.getAppInstance(), "网络好像有点问题~");
        } else if (e instanceof SocketTimeoutException) {
            ToastUtils.show(DoctorHelperApplication.getAppInstance(), "网络超时~");
        } else if (e instanceof HttpException) {
            ToastUtils.show(DoctorHelperApplication.getAppInstance(), "系统有点繁忙~");
        } else if(e instanceof BusinessException){
            BusinessException businessException = (BusinessException) e;

            // Returning here skips the toast and any login redirect, but onError still calls
            // onFinish afterwards.
            if(shouldIgnoreError(businessException.mBusinessCode,businessException.mBusinessMsg)){
                return;
            }
            // An unrecognised code becomes FAILED. The server's own message is still passed along
            // and takes precedence in handleStatus.
            handleStatus(StatusCodeParser.fromCode(businessException.mBusinessCode),businessException.mBusinessMsg);
        } else {
            ToastUtils.show(DoctorHelperApplication.getAppInstance(), "系统有点繁忙~");
        }
    }
    /**
     * 用于子类实现处理自己关注的错误码
     * @return 返回true表示不需要showError弹框提示
     */
    public boolean shouldIgnoreError(String code, String msg){
        return false;
    }

    /**
     * 按照返回状态码处理,子类可以Override 来改变已经确定正确的状态码处理
     */
    public void handleStatus(StatusCode code, String msg){
        switch (code){
            case REFRESH_TOKEN_ERROR:
            case TOKEN_IS_INVALID:
            case TOKEN_IS_NULL:
            case TOKEN_EXPIRE:
                Navigater.gotoLogin(DoctorHelperApplication.getAppInstance());
                ToastUtils.show(DoctorHelperApplication.getAppInstance(), "登录已过期");
                break;

            default:
                // The server message wins unless it is null or empty. For example, code 10309 with
                // msg "" shows the constant's "用户不存在".
                Toaster.show(TextUtils.isEmpty(msg) ? code.msg : msg);
                break;

        }
    }
    public abstract void onFinish();
}
