/*
 * Adds monitoring to OkHttp clients in one of two ways, chosen once when the class loads. If
 * OkHttpClient declares eventListenerFactory, each call's listener is an
 * OkHttp3EventListenerWrapper around whatever listener the app's own factory makes. Otherwise a
 * ShooterInterceptor is added and handed the built client. builderInit applies that choice to a
 * builder and newInstance applies it to an existing client. newCall is separate from both: it only
 * stamps an access-token header onto a request before creating the call.
 */
package com.jd.sentry.performance.network.instrumentation.okhttp3;

import com.jd.sentry.Sentry;
import com.jd.sentry.util.Log;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ShooterOkhttp3Instrumentation {

    private static final String TAG = "ShooterOkhttp3Instrumentation";

    /**
     * Set only by the static block below. It stays false when OkHttp cannot be loaded or lacks
     * eventListenerFactory, which sends every caller down the interceptor path.
     */
    private static boolean isSupportEventListener = false;

    static {
        try {
            // Any Throwable from the lookup, such as ClassNotFoundException or
            // NoSuchMethodException, leaves the flag false.
            Class<?> clazz = Class.forName("okhttp3.OkHttpClient");
            clazz.getDeclaredMethod("eventListenerFactory");
            isSupportEventListener = true;
        } catch (Throwable tr) {
            if (Log.LOGSWITCH && Log.LOGSWICTH_NETWORK) {
                tr.printStackTrace();
            }
        }
    }

    public static OkHttpClient.Builder builderInit(OkHttpClient.Builder builder) {
        if (!isSupportEventListener) {
            ShooterInterceptor shooterInterceptor = new ShooterInterceptor();
            builder = builder.addInterceptor(shooterInterceptor);
            // The client is built here so the interceptor can be given it. The returned builder
            // comes from that client, so it already carries the interceptor, and clients later
            // built from it share the same interceptor instance.
            OkHttpClient okHttpClient = builder.build();
            shooterInterceptor.setOkHttpClient(okHttpClient);
            return okHttpClient.newBuilder();
        }
        // Building once only reads the factory already on the builder, so the wrapper delegates to
        // the app's listener, or to OkHttp's default when none was set.
        EventListener.Factory factory = builder.build().eventListenerFactory();
        return builder.eventListenerFactory(wrap(factory));
    }

    public static EventListener.Factory wrap(final EventListener.Factory factory) {

        return new EventListener.Factory() {

            @Override
            public EventListener create(Call call) {
                // With a null factory the wrapper receives a null inner listener rather than
                // failing.
                EventListener eventListener = factory != null ? factory.create(call)
                        : null;
                return new OkHttp3EventListenerWrapper(eventListener);
            }
        };
    }

    public static OkHttpClient newInstance(OkHttpClient client) {
        if (!isSupportEventListener) {
            ShooterInterceptor shooterInterceptor = new ShooterInterceptor();
            OkHttpClient.Builder builder = client.newBuilder();
            OkHttpClient  okHttpClient = builder.addInterceptor(shooterInterceptor).build();
            shooterInterceptor.setOkHttpClient(okHttpClient);
            return okHttpClient;
        } else{
            EventListener.Factory factory = client.eventListenerFactory();
            return client.newBuilder().eventListenerFactory(wrap(factory)).build();
        }
    }

    public static boolean isEventListenerSupport() {
        return isSupportEventListener;
    }

    /**
     * Unlike builderInit, this wraps the given factory without checking isSupportEventListener.
     */
    public static OkHttpClient.Builder newEventListenerFacotry(OkHttpClient.Builder builder,
                                                               EventListener.Factory factory) {
        return builder.eventListenerFactory(wrap(factory));
    }


    public static Call newCall(OkHttpClient client, Request request) {

        final String at = Sentry.getSentryConfig().getNetWorkContext().getAccessToken();
        // Requests are immutable, so a copy is built; addHeader appends, leaving any existing
        // header of the same name in place.
        request = request.newBuilder().addHeader("X-MLAAS-AT", at).build();
        return client.newCall(request);
    }
}
