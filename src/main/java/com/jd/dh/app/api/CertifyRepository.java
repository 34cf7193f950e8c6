/*
 * Exposes the doctor-certification and home-page endpoints of CertifyService as Observables of
 * their payloads, and holds no state besides the injected service. Each method passes the raw
 * Retrofit call to a helper inherited from BaseRepository. The helper is chosen by the response
 * shape declared in CertifyService: transform for calls nested as
 * BaseGatewayResponse<BaseResponse<T>>, and transformHealthGatewayWithoutData for the two
 * home-page calls, which have no inner BaseResponse layer.
 */
package com.jd.dh.app.api;

import com.jd.dh.app.api.certify.DocCerInfoEntity;
import com.jd.dh.app.api.certify.DocCerStep1Entity;
import com.jd.dh.app.api.certify.DocCerStep2Entity;
import com.jd.dh.app.api.home.HomeDiagNumEntity;
import com.jd.dh.app.api.home.HomeDoctorAuditInfo;

import rx.Observable;

public class CertifyRepository extends BaseRepository {
    private CertifyService certifyService;

    public CertifyRepository(CertifyService certifyService) {
        this.certifyService = certifyService;
    }

    public Observable<Boolean> saveCertifyStep1(DocCerStep1Entity docCerStep1Entity) {
        return transform(certifyService.saveCertifyStep1(docCerStep1Entity));
    }

    /**
     * Sends the same body type as saveCertifyStep1, but CertifyService posts it to a different
     * path.
     */
    public Observable<Boolean> saveQualifyExtendInfo(DocCerStep1Entity docCerStep1Entity) {
        return transform(certifyService.saveQualifyExtendInfo(docCerStep1Entity));
    }

    public Observable<DocCerInfoEntity> getCertifyInfo(String pin) {
        return transform(certifyService.getCertifyInfo(pin));
    }

    public Observable<Boolean> saveCertifyStep2(DocCerStep2Entity docCerStep2Entity) {
        return transform(certifyService.saveCertifyStep2(docCerStep2Entity));
    }

    public Observable<Boolean> saveCertifyOnlineStep1(DocCerStep2Entity docCerStep2Entity) {
        return transform(certifyService.saveCertifyOnlineStep1(docCerStep2Entity));
    }
    public Observable<Boolean> getPracticeSwitch() {
        return transform(certifyService.getPracticeSwitch());
    }
    public Observable<DocCerInfoEntity> getPracticeInfo(String pin) {
        return transform(certifyService.getPracticeInfo(pin));
    }

    /**
     * Uses the other helper because CertifyService declares this response as
     * BaseGatewayResponse<HomeDoctorAuditInfo>, without a BaseResponse layer.
     */
    public Observable<HomeDoctorAuditInfo> getHomeDoctorAuditInfo() {
        return transformHealthGatewayWithoutData(certifyService.getHomeDoctorAuditInfo());
    }

    public Observable<HomeDiagNumEntity> getHomeDiagNumEntity() {
        return transformHealthGatewayWithoutData(certifyService.getHomeDiagNumInfo());
    }
}
