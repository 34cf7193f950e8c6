package com.jd.dh.app.api;

import com.jd.dh.base.http.handler.YzDefaultErrorHandlerSubscriber;

import rx.Observable;
import rx.Subscriber;

/**
 * The app's default error handling subscriber (toast, login redirect on token errors), that of
 * YzDefaultErrorHandlerSubscriber.
 */
public abstract class DefaultErrorHandlerSubscriber<T> extends YzDefaultErrorHandlerSubscriber<T> {

    /**
     * Nothing more is done after an error unless a subclass overrides this.
     */
    @Override
    public void onErrorCompleted() {
    }

    /**
     * Tells the code of a business error; the common handling (toast, login redirect) goes on.
     */
    @Override
    public boolean onErrorHandler(String statusCode, String msg) {
        // Subclasses hear only the code here, not the message.
        onErrorHandled(statusCode);
        // false leaves the error to the common handling.
        return false;
    }

    /**
     * Hook for subclasses; empty by default.
     */
    public void onErrorHandled(String errorCode) {
    }

    /**
     * Handles an error the default way (subclasses may take codes with onErrorHandler) and then
     * completes, so that a stream resumed with it goes on.
     */
    public static abstract class SubErrorHandlerOnSubscribe<T> implements Observable.OnSubscribe<T> {
        private final Throwable throwable;

        public SubErrorHandlerOnSubscribe(Throwable throwable) {
            this.throwable = throwable;
        }

        /**
         * What this returns becomes the inner subscriber's answer. The default false lets the
         * common handling run.
         */
        public boolean onErrorHandler(String errorCode, String errorMsg) {
            return false;
        }

        @Override
        public void call(Subscriber<? super T> subscriber) {
            // A throwaway subscriber that only handles the stored error. It overrides
            // onErrorHandler, so onErrorHandled is not called here.
            new DefaultErrorHandlerSubscriber<T>() {
                @Override
                public void onNext(T t) {
                }

                @Override
                public boolean onErrorHandler(String statusCode, String msg) {
                    return SubErrorHandlerOnSubscribe.this.onErrorHandler(statusCode, msg);
                }
            }.onError(throwable);
            // The outer subscriber sees only completion, never the error or a value, so the stream
            // ends empty.
            subscriber.onCompleted();
        }
    }
}
