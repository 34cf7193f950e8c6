package com.jd.dh.app.api

import com.jd.dh.app.api.plaster.PdPlasterService
import com.jd.dh.app.api.template.RxTemplateService
import com.jd.dh.app.api.yz.YZCommonService
import com.jd.dh.app.api.yz.diag.YZDiagService
import com.jd.dh.app.api.yz.doctor.YZDoctorService
import com.jd.dh.app.api.yz.grabbing.PdGrabOrderService
import com.jd.dh.app.api.yz.inquire.YZInquireService
import com.jd.dh.app.api.yz.patient.PatientManagerService
import com.jd.dh.app.api.yz.rx.YZOpenRxService
import com.jd.dh.app.api.yz.template.YzRxTemplateService
import com.jd.dh.app.ui.appointment.data.AppointmentService
import com.jd.dh.app.ui.login.api.LoginService
import com.jd.dh.app.config.AppConfig
import com.jd.dh.base.http.interceptor.HeaderInterceptor
import com.jd.dh.base.http.interceptor.LogInterceptor
import com.jd.dh.base.http.interceptor.TokenRefreshInterceptor
import com.jd.dh.model_net.NetManager

/**
 * The Retrofit services that the repositories take for themselves, each made once, on first use,
 * by NetManager (its client and base URL come from CommonInitHelper.initNet).
 */
object ApiManager {

    /**
     * Runs once, on first access to ApiManager, so it always runs before any service below is
     * created.
     */
    init {
        // The splash clears the badge before the privacy consent, which is when AppInitImpl sets
        // the network up; the first service made before that sets it up the same way.
        if (NetManager.okHttpClient == null) {
            // Only when no client exists yet, so a client already set up is kept as it is.
            NetManager.initNet(AppConfig.baseUrl, arrayOf(HeaderInterceptor(), LogInterceptor(), TokenRefreshInterceptor()))
        }
    }

    /**
     * by lazy is synchronized by default, so each service is created once even if several threads
     * ask for it at the same time. Every service here is built by NetManager with the client set
     * up above.
     */
    val loginService: LoginService by lazy { NetManager.create(LoginService::class.java) }

    val commonService: CommonService by lazy { NetManager.create(CommonService::class.java) }

    val messageService: MessageService by lazy { NetManager.create(MessageService::class.java) }

    val rxTemplateService: RxTemplateService by lazy { NetManager.create(RxTemplateService::class.java) }

    val yZCommonService: YZCommonService by lazy { NetManager.create(YZCommonService::class.java) }

    val yZDiagService: YZDiagService by lazy { NetManager.create(YZDiagService::class.java) }

    val yZDoctorService: YZDoctorService by lazy { NetManager.create(YZDoctorService::class.java) }

    val yZInquireService: YZInquireService by lazy { NetManager.create(YZInquireService::class.java) }

    val yZOpenRxService: YZOpenRxService by lazy { NetManager.create(YZOpenRxService::class.java) }

    val yzRxTemplateService: YzRxTemplateService by lazy { NetManager.create(YzRxTemplateService::class.java) }

    val pdGrabOrderService: PdGrabOrderService by lazy { NetManager.create(PdGrabOrderService::class.java) }

    val pdPlasterService: PdPlasterService by lazy { NetManager.create(PdPlasterService::class.java) }

    val iAppointmentService: AppointmentService by lazy { NetManager.create(AppointmentService::class.java) }

    val patientManagerService: PatientManagerService by lazy { NetManager.create(PatientManagerService::class.java) }
}
