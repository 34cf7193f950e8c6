/*
 * Wraps each CommonService call in transformHealthGatewayWithoutData. The call then runs on the io
 * scheduler and is delivered on the main thread. It fails with BusinessException when the
 * envelope's code is not success, and otherwise emits the envelope's data, which may be null. The
 * image download skips the envelope and gets only the scheduling. Compression and upload go to a
 * fresh YZDoctorRepository.
 */
package com.jd.dh.app.api;

import com.jd.dh.app.Bean.DiagTypeEntity;
import com.jd.dh.app.Bean.DoctorBindInfoEntity;
import com.jd.dh.app.Bean.DoctorCardEntity;
import com.jd.dh.app.api.Bean.AdBean;
import com.jd.dh.app.api.Bean.VersionUpdate;
import com.jd.dh.app.api.common.DepartmentHitDTOEntity;
import com.jd.dh.app.api.common.DoctorTitleEntity;
import com.jd.dh.app.api.common.HospitalEntity;
import com.jd.dh.app.api.yz.doctor.YZDoctorRepository;

import java.util.List;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Shared calls of CommonService; image compression and upload are those of YZDoctorRepository.
 */
public class CommonRepository extends BaseRepository {

    private CommonService commonService;

    /**
     * Going through ApiManager builds its lazy service. On first use, ApiManager also sets up
     * NetManager if no client exists yet.
     */
    public CommonRepository() {
        this(ApiManager.INSTANCE.getCommonService());
    }

    public CommonRepository(CommonService commonService) {
        this.commonService = commonService;
    }

    /**
     * When the envelope is success but carries no data, this call and the ones below emit null
     * rather than an error.
     */
    public Observable<List<AdBean>> getAd(String appLabel) {
        return transformHealthGatewayWithoutData(commonService.getAd(appLabel));
    }

    public Observable<VersionUpdate> checkAndUpdate() {
        return transformHealthGatewayWithoutData(commonService.checkAndUpdate());
    }

    public Observable<DoctorBindInfoEntity> getDoctorBindInfo() {
        return transformHealthGatewayWithoutData(commonService.getDoctorBindInfo());
    }

    public Observable<List<DiagTypeEntity>> getDiagOptionList() {
        return transformHealthGatewayWithoutData(commonService.getDiagOptionList());
    }

    public Observable<String> getDoctorQrcode(long platformId, int type, int businessType) {
        return transformHealthGatewayWithoutData(commonService.getDoctorQrcode(platformId, type, businessType));
    }

    public Observable<List<DoctorCardEntity>> queryDoctorQRCodeList(long platformId) {
        return transformHealthGatewayWithoutData(commonService.queryDoctorQRCodeList(platformId));
    }

    public Observable<List<DoctorTitleEntity>> queryDoctorTitleDTO() {
        return transformHealthGatewayWithoutData(commonService.queryDoctorTitleDTO());
    }

    /**
     * The departments: first level, each with its second-level departments.
     */
    public Observable<List<DepartmentHitDTOEntity>> queryDepartmentList() {
        return transformHealthGatewayWithoutData(commonService.queryDepartmentList());
    }

    public Observable<List<HospitalEntity>> queryHospitalByName(String name) {
        return transformHealthGatewayWithoutData(commonService.queryHospitalByName(name));
    }

    /**
     * Hands on the whole envelope once its code is success.
     */
    public Observable<BaseGatewayResponse> sendEmail2Download(String mail) {
        // Unwrap would pass on only the data, so the envelope is first put inside a new one with
        // the same code and message. A response with code 0000 then comes out whole as the emitted
        // value, while any other code raises BusinessException with the original code and message.
        // The wrapping map also runs on the io scheduler.
        return transformHealthGatewayWithoutData(commonService.sendEmail2Download(mail)
                .map(new Func1<BaseGatewayResponse<Object>, BaseGatewayResponse<BaseGatewayResponse>>() {
                    @Override
                    public BaseGatewayResponse<BaseGatewayResponse> call(BaseGatewayResponse<Object> response) {
                        BaseGatewayResponse<BaseGatewayResponse> wrapped = new BaseGatewayResponse<>();
                        wrapped.code = response.code;
                        wrapped.msg = response.msg;
                        wrapped.data = response;
                        return wrapped;
                    }
                }));
    }

    /**
     * There is no envelope to check. The raw body is only moved to io and delivered on the main
     * thread, and the subscriber owns it and should close it.
     */
    public Observable<ResponseBody> getBitmapFromUrl(String url) {
        return commonService.getBitmapFromUrl(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Each call makes its own YZDoctorRepository, and nothing is kept between calls.
     */
    public Observable<List<String>> compressImg(List<String> originPaths) {
        return new YZDoctorRepository().compressImg(originPaths);
    }

    public Observable<String> upload(List<String> paths) {
        return new YZDoctorRepository().upload(paths);
    }
}
