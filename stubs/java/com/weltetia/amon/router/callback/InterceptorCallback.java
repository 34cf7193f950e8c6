/* Stand-in for the JD router SDK (not available): reports an interceptor's outcome; the app calls none of its members. */
package com.weltetia.amon.router.callback;

public interface InterceptorCallback {
}
