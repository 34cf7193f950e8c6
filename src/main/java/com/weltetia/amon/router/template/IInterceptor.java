/*
 * Defines a hook that takes a Letter and reports its outcome through the supplied callback.
 */
package com.weltetia.amon.router.template;

import com.weltetia.amon.router.callback.InterceptorCallback;
import com.weltetia.amon.router.module.Letter;

public interface IInterceptor {
    void intercept(Letter letter, InterceptorCallback callback);
}
