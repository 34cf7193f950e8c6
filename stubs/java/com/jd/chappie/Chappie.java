/* Stand-in for the JD Chappie hotfix SDK (Tinker based; not available): the SDK entry, holding its worker executor and the Tinker ApplicationLike. */
package com.jd.chappie;

import com.tencent.tinker.entry.ApplicationLike;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Chappie {

    private static final Chappie INSTANCE = new Chappie();
    private static ApplicationLike sApplicationLike;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static Chappie getInstance() {
        return INSTANCE;
    }

    public static ApplicationLike getApplicationLike() {
        return sApplicationLike;
    }

    public Executor getExecutor() {
        return executor;
    }
}
