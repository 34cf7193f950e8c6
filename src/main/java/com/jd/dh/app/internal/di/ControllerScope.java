package com.jd.dh.app.internal.di;

import java.lang.annotation.Retention;

import javax.inject.Scope;

import static java.lang.annotation.RetentionPolicy.RUNTIME;

/**
 * Scope of the objects that one ControllerComponent provides: each lives as long as its component.
 */
@Scope
@Retention(RUNTIME)
public @interface ControllerScope {
}
