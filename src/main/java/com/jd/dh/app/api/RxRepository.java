/*
 * Builds requests for the Rx endpoints of RxService and unwraps the responses. Most methods pass
 * the call through transformHealthGatewayWithoutData. searchRxPage instead uses transform,
 * matching an endpoint whose payload nests a BaseResponse inside the gateway response. The three
 * drug edits share the operateDrug endpoint and are told apart by operateType: 1 adds, 2 updates,
 * 3 deletes.
 */
package com.jd.dh.app.api;

import com.jd.dh.app.api.prescription.RpEntity;
import com.jd.dh.app.api.prescription.RpOperaRequest;
import com.jd.dh.app.api.prescription.RxDetailEntity;
import com.jd.dh.app.api.prescription.RxPageEntity;
import com.jd.dh.app.api.prescription.RxPageRequest;
import com.jd.dh.app.api.prescription.RxPageRequestNew;

import java.util.HashMap;
import java.util.List;

import rx.Observable;

public class RxRepository extends BaseRepository {
    private RxService rxService;

    public RxRepository(RxService rxService) {
        this.rxService = rxService;
    }

    public Observable<Long> createRx(int rxHasDiag, long diagId, long patientId) {
        // Values stay Long, matching the Map<String, Long> body of RxService.createRx. saveRx
        // sends the same ids as strings to the same URL.
        HashMap<String, Long> params = new HashMap<>();
        // 1: 处方关联问诊，按diagId创建；否则按patientId创建
        if (rxHasDiag == 1) {
            params.put("diagId", diagId);
        } else {
            params.put("patientId", patientId);
        }
        return transformHealthGatewayWithoutData(rxService.createRx(params));
    }

    /**
     * Posts to the same saveRx endpoint as createRx, but with string values and the extra keys
     * rxType and tenantType.
     */
    public Observable<Long> saveRx(long diagId, long patientId, int rxType) {
        HashMap<String, String> params = new HashMap<>();
        // The branch depends on diagId itself, not on a flag. Any diagId of 0 or below sends
        // patientId instead: diagId 0 with patientId 7 gives {patientId: "7", rxType, tenantType}.
        if (diagId > 0) {
            params.put("diagId", String.valueOf(diagId));
        } else {
            params.put("patientId", String.valueOf(patientId));
        }
        params.put("rxType", String.valueOf(rxType));
        // A fixed tenantType value goes into every save request, whichever id was chosen above.
        params.put("tenantType", "POP10331302");
        return transformHealthGatewayWithoutData(rxService.saveRx(params));
    }


    /**
     * Looks the Rx up by diagId, while getRxByRxId below does it by rxId through a different
     * endpoint. Both yield an RxDetailEntity.
     */
    public Observable<RxDetailEntity> getRx(long diagId){
        return transformHealthGatewayWithoutData(rxService.getRx(diagId));
    }

    public Observable<RxDetailEntity> getRxByRxId(long rxId){
        return transformHealthGatewayWithoutData(rxService.getRxByRxId(rxId));
    }

    public Observable<RxPageEntity> getRxPage(int rxStatus,int pageNo,int pageSize){
        RxPageRequestNew request = new RxPageRequestNew();
        // An rxStatus of 0 leaves the request's rxStatus unset, while any other value, for example
        // 2, is copied in.
        if(rxStatus != 0){
            request.rxStatus = rxStatus;
        }
        request.pageNo = pageNo;
        request.pageSize = pageSize;
        return transformHealthGatewayWithoutData(rxService.queryRxInfoForPage(request));
    }

    public Observable<RxPageEntity> searchRxPage(String doctorPin, String patientName) {
        RxPageRequest request = new RxPageRequest();
        // Always asks for the first page of up to 30 rows; this request type carries its page
        // fields as strings.
        request.pageIndex = "1";
        request.pageSize = "30";
        RxPageRequest.Param param = new RxPageRequest.Param();
        param.doctorPin = doctorPin;
        param.patientName = patientName;
        request.param = param;
        // transform is used here because getRxPage returns
        // BaseGatewayResponse<BaseResponse<RxPageEntity>>, one level deeper than the other calls.
        return transform(rxService.getRxPage(request));

    }


    public Observable<Boolean> addRp(RpEntity rpEntity) {
        RpOperaRequest rpOperaRequest = new RpOperaRequest();
        rpOperaRequest.operateType = 1;
        // operateType is set first and the rest of the request is then filled from rpEntity
        // through RpOperaRequest.parse.
        rpOperaRequest.parse(rpEntity);
        return transformHealthGatewayWithoutData(rxService.operateDrug(rpOperaRequest));
    }

    public Observable<Boolean> updateRp(RpEntity rpEntity) {
        RpOperaRequest rpOperaRequest = new RpOperaRequest();
        rpOperaRequest.operateType = 2;
        rpOperaRequest.parse(rpEntity);
        return transformHealthGatewayWithoutData(rxService.operateDrug(rpOperaRequest));
    }

    /**
     * Delete fills only rxId and drugId on the request, so no RpEntity is parsed.
     */
    public Observable<Boolean> delRp(long rxId,long drugId){
        RpOperaRequest rpOperaRequest = new RpOperaRequest();
        rpOperaRequest.operateType = 3;
        rpOperaRequest.rxId = rxId;
        rpOperaRequest.drugId = drugId;
        return transformHealthGatewayWithoutData(rxService.operateDrug(rpOperaRequest));
    }


    public Observable<List<RpEntity>> getRpPage(long rxId){
        return transformHealthGatewayWithoutData(rxService.listRxDrugs(rxId));
    }

    /**
     * Backed by the reduceRx endpoint and returns the RxDetailEntity it yields for rxId.
     */
    public Observable<RxDetailEntity> againCreateRxResponse(long rxId){
        return transformHealthGatewayWithoutData(rxService.reduceRx(rxId));
    }

}
