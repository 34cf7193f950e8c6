package com.jd.dh.app.internal.di.modules;

/**
 * The common module, provides common or app-level dependencies.
 */
@dagger.Module
public class AppModule {
}
