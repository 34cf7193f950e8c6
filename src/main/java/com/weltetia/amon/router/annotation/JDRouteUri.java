/*
 * Declares a route URI annotation with optional scheme and host and a required path array; source
 * retention means it does not survive compilation.
 */
package com.weltetia.amon.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE})
public @interface JDRouteUri {
    String scheme() default "";

    String host() default "";

    String[] path();

}
