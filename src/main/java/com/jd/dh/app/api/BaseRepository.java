package com.jd.dh.app.api;

import com.google.gson.Gson;
import com.jd.dh.app.api.Base.ErrorCode;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Base of the repositories: runs a service call on the io scheduler, delivers on the main thread
 * and unwraps its envelope; a code other than success becomes a BusinessException.
 */
public class BaseRepository {

    /**
     * The media type of every body createRequestBody builds.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Gateway envelope around the service's BaseResponse: both codes must be success.
     */
    public <T> Observable<T> transform(Observable<BaseGatewayResponse<BaseResponse<T>>> observable) {
        return schedule(observable.map(new Func1<BaseGatewayResponse<BaseResponse<T>>, T>() {
            @Override
            public T call(BaseGatewayResponse<BaseResponse<T>> response) {
                // Throws for a null envelope or a failed gateway code before the inner code is
                // looked at.
                BaseResponse<T> inner = unwrap(response);
                // Gateway success with no inner envelope emits null instead of an error.
                if (inner == null) {
                    return null;
                }
                if (!isSuccess(inner.code)) {
                    throw new BusinessException(inner.code, inner.msg);
                }
                return inner.data;
            }
        }));
    }

    /**
     * Gateway envelope whose data must be present (login hands back the user).
     */
    public <T> Observable<T> transformHealthGateway(Observable<BaseGatewayResponse<T>> observable) {
        return schedule(observable.map(new Func1<BaseGatewayResponse<T>, T>() {
            @Override
            public T call(BaseGatewayResponse<T> response) {
                // Null data is an error even on gateway success; the exception then carries the
                // success code and message.
                T data = unwrap(response);
                if (data == null) {
                    throw new BusinessException(response.code, response.msg);
                }
                return data;
            }
        }));
    }

    /**
     * Gateway envelope with the data straight in it (no BaseResponse layer); data may be absent.
     */
    public <T> Observable<T> transformHealthGatewayWithoutData(Observable<BaseGatewayResponse<T>> observable) {
        return schedule(observable.map(new Func1<BaseGatewayResponse<T>, T>() {
            @Override
            public T call(BaseGatewayResponse<T> response) {
                // Emits null when data is absent, so subscribers must accept null.
                return unwrap(response);
            }
        }));
    }

    /**
     * Envelope without data: handed on as it is once its code is success.
     */
    public Observable<BaseNoDataResponse> transformWithNoDataResponse(Observable<BaseNoDataResponse> observable) {
        return schedule(observable.map(new Func1<BaseNoDataResponse, BaseNoDataResponse>() {
            @Override
            public BaseNoDataResponse call(BaseNoDataResponse response) {
                // A null body has no code of its own, so the generic service-call error is used.
                if (response == null || !isSuccess(response.code)) {
                    throw response == null ? new BusinessException(ErrorCode.SERVICE_CALL_ERROR.code, ErrorCode.SERVICE_CALL_ERROR.msg)
                            : new BusinessException(response.code, response.msg);
                }
                return response;
            }
        }));
    }

    public RequestBody createRequestBody(String json) {
        return RequestBody.create(JSON, json);
    }

    public String convertJson(Object object) {
        // A new Gson with default settings on each call; null fields are left out of the JSON.
        return new Gson().toJson(object);
    }

    private static <T> T unwrap(BaseGatewayResponse<T> response) {
        if (response == null) {
            throw new BusinessException(ErrorCode.SERVICE_CALL_ERROR.code, ErrorCode.SERVICE_CALL_ERROR.msg);
        }
        if (!isSuccess(response.code)) {
            throw new BusinessException(response.code, response.msg);
        }
        return response.data;
    }

    /**
     * Called on the constant, so a null code gives false instead of a NullPointerException.
     */
    private static boolean isSuccess(String code) {
        return ErrorCode.SUCCESS.code.equals(code);
    }

    private static <T> Observable<T> schedule(Observable<T> observable) {
        // Every transform ends here: network work runs on io and results arrive on the Android
        // main thread, so subscribers can touch views directly.
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
