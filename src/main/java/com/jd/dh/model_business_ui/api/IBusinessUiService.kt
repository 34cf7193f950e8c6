/*
 * Declares a Retrofit GET to the disease-list path with description and type as query parameters;
 * Retrofit omits a null description from the URL, and the wrapped list arrives through an
 * Observable.
 */
package com.jd.dh.model_business_ui.api

import com.jd.dh.model_business_ui.api.response.BusinessDiseaseEntity
import com.jd.dh.app.api.BaseGatewayResponse
import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable

interface IBusinessUiService {

    companion object {

        const val D_PRESCRIPTION_DISEASELIST = "/d/prescription/diseaseList"
    }

    /**
     * 诊断
     */
    @GET(D_PRESCRIPTION_DISEASELIST)
    fun searchDiseaseList(@Query("diseaseDesc") diseaseDesc: String?, @Query("diseaseType") diseaseType: Int): Observable<BaseGatewayResponse<MutableList<BusinessDiseaseEntity>>>

}
