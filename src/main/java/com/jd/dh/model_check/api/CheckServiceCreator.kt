/*
 * Makes the check service available as a plain () -> ICheckService, so it can be passed around and
 * built lazily, with construction left to NetManager.create.
 */
package com.jd.dh.model_check.api

import com.jd.dh.model_net.NetManager

/**
 * A function object that builds the check service on demand; each invoke creates a new proxy
 * through NetManager.
 */
internal object CheckServiceCreator : () -> ICheckService {

    override fun invoke(): ICheckService {
        // The interface must only hold Retrofit-annotated methods, or creation fails when the
        // proxy is built.
        return NetManager.create(ICheckService::class.java)
    }
}
