/*
 * Base RxJava subscriber that turns stream errors into toasts, and sends the user to login when a
 * business error carries a token-related code. onError first classifies the throwable, then calls
 * the subclass's onErrorCompleted, so subclasses get one hook after each error. Business errors
 * are first offered to onErrorHandler; only when it returns false is the code mapped through
 * StatusCodeHelper into the shared handling.
 */
package com.jd.dh.base.http.handler;

import android.text.TextUtils;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.BusinessException;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.base.http.StatusCode;
import com.jd.dh.base.http.StatusCodeHelper;
import com.jd.dh.base.utils.ToastUtil;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

/**
 * @description 默认错误的处理类，以吐司提示错误
 */
public abstract class YzDefaultErrorHandlerSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        handlerError(e);
        onErrorCompleted();
    }

    private void handlerError(Throwable e) {
        // ConnectException is itself a SocketException, while SocketTimeoutException is an
        // InterruptedIOException, so timeouts fall through to the next branch.
        if (e instanceof SocketException || e instanceof ConnectException) {
            ToastUtils.show(DoctorHelperApplication.context(), "网络好像有点问题~");
        } else if ((e instanceof SocketTimeoutException)) {
            ToastUtils.show(DoctorHelperApplication.context(), "网络超时~");
        } else if (e instanceof HttpException) {
            ToastUtils.show(DoctorHelperApplication.context(), "系统有点繁忙~");
        } else if (e instanceof BusinessException) {
            BusinessException exception = ((BusinessException) e);
            if (!onErrorHandler(exception.mBusinessCode, exception.mBusinessMsg)) {
                // An unrecognised business code becomes StatusCode.FAILED here and so lands in the
                // default toast branch.
                onCommonErrorHandler(StatusCodeHelper.convertCodeEnum(exception.mBusinessCode), exception.mBusinessMsg);
            }
        } else {
            ToastUtils.show(DoctorHelperApplication.context(), "系统有点繁忙~");
        }
    }

    public void onCommonErrorHandler(StatusCode exception, String errorMsg) {
        switch (exception) {
            case REFRESH_TOKEN_ERROR:
            case TOKEN_IS_INVALID:
            case TOKEN_IS_NULL:
            case TOKEN_EXPIRE:
                // Any of the four token codes ends the session view by opening login before the
                // expiry toast.
                Navigater.gotoLogin(DoctorHelperApplication.context());
                ToastUtils.show(DoctorHelperApplication.context(), "登录已过期");
                break;
            default:
                //在业务层没有处理异常时才会走到这里
                ToastUtil.show(TextUtils.isEmpty(errorMsg) ? exception.msg : errorMsg);
                break;
        }
    }


    //如果该方法返回false，会继续调用 onCommonErrorHandler
    public boolean onErrorHandler(String statusCode, String msg) {
        return false;
    }

    /**
     * Runs after every error, once the toast or login redirect has been issued.
     */
    public abstract void onErrorCompleted();
}
