/*
 * Callback interface that delivers a typed result on success, or a failure notice with no details.
 */
package com.jd.dh.model_util.image_load

interface IResultListener <T> {
    fun onSuccessListener(result: T)
    fun onFailedListener()
}
