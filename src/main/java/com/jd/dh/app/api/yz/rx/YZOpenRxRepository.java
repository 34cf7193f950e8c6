/*
 * Wraps the YZOpenRxService calls so that callers receive an Observable of the payload type rather
 * than of BaseGatewayResponse, passing every service observable through the inherited
 * transformHealthGatewayWithoutData. Requests reach the service in three forms: typed request
 * beans passed straight through, HashMap bodies for a few simple posts, and org.json JSONObjects
 * that are stringified and turned into a RequestBody by the inherited createRequestBody. The JSON
 * builders treat a zero or negative optional id as absent and leave it out. A few overloads choose
 * between two endpoints with a boolean flag or an id test, and their shorter forms default the
 * flag to false.
 */
package com.jd.dh.app.api.yz.rx;

import com.jd.dh.app.api.ApiManager;
import com.jd.dh.app.api.BaseRepository;
import com.jd.dh.app.api.Bean.RxTemplateCheckEntity;
import com.jd.dh.app.api.template.TpDrug1819VO;
import com.jd.dh.app.api.yz.bean.request.BindTcmDrugStoreRequestBean;
import com.jd.dh.app.api.yz.bean.request.CancelRxParamRequestBean;
import com.jd.dh.app.api.yz.bean.request.SaveRxDraftRequestBean;
import com.jd.dh.app.api.yz.bean.request.SaveRxParamRequestBean;
import com.jd.dh.app.api.yz.bean.request.SubmitTcmRxRequestBean;
import com.jd.dh.app.api.yz.bean.response.DosageFromEntity;
import com.jd.dh.app.api.yz.bean.response.QueryRxInfoByPageResponse;
import com.jd.dh.app.api.yz.bean.response.QueryRxMoneyResponseBean;
import com.jd.dh.app.api.yz.bean.response.RxICDConfigResp;
import com.jd.dh.app.api.yz.bean.response.YzDiseaseEntity;
import com.jd.dh.app.api.yz.bean.response.YzRxDrugEntity;
import com.jd.dh.app.api.yz.bean.response.YzRxEntity;
import com.jd.dh.app.ui.rx.adapter.entity.YzMedicalPropertyEntity;
import com.jd.dh.app.ui.rx.adapter.entity.YzMedicalShelfEntity;
import com.jd.dh.app.ui.rx.adapter.entity.YzMedicalUsageDetailEntity;
import com.jd.dh.app.ui.rx.adapter.entity.YzSingleMedicalUsageEntity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class YZOpenRxRepository extends BaseRepository {

    /**
     * Taken once from ApiManager.INSTANCE when the repository is constructed; all methods below
     * call through this one instance.
     */
    private YZOpenRxService service = ApiManager.INSTANCE.getYZOpenRxService();

    public Observable<Long> saveRx(SaveRxParamRequestBean requestBody) {
        return transformHealthGatewayWithoutData(service.saveRx(requestBody));
    }


    /**
     * 保存续方
     *
     * @param diagId
     * @param patientPin
     * @param rxId
     * @return
     */
    public Observable<YzRxEntity> saveContinuationRx(long diagId, String patientPin, long rxId) {
        // Every key is put unconditionally here, unlike the JSON builders below, so a diagId or
        // rxId of 0 is sent as 0.
        HashMap<String, Object> body = new HashMap<>();
        body.put("diagId", diagId);
        body.put("patientPin", patientPin);
        body.put("rxId", rxId);
        return transformHealthGatewayWithoutData(service.saveContinuationRx(body));
    }

    public Observable<YzRxEntity> queryRxInfoDetail(long rxId) {
        // Defaults isNew to false, which calls service.queryRxInfoDetail(rxId), a GET on the path
        // ending in queryRxInfoDetailNew; isNew true switches to getPrescriptionByRxId.
        return queryRxInfoDetail(rxId, false);
    }

    public Observable<YzRxEntity> queryRxInfoDetail(long rxId, boolean isNew) {
        return transformHealthGatewayWithoutData(isNew ? service.queryRxInfoDetailNew(rxId) : service.queryRxInfoDetail(rxId));
    }

    public Observable<YzRxEntity> queryRxInfoDetail(long rxId, long patientId) {
        // Uses the same path as the one-argument form, with patientId added as a second query
        // parameter; this overload has no isNew choice.
        return transformHealthGatewayWithoutData(service.queryRxInfoDetail(rxId, patientId));
    }

    public Observable<List<YzRxDrugEntity>> queryRxItemList(long rxId, String pharmacyIds) {
        // pharmacyIds goes out as the sid query parameter.
        return transformHealthGatewayWithoutData(service.queryRxItemList(rxId, pharmacyIds));
    }

    public Observable<List<YzDiseaseEntity>> diseaseList(String disease, int diseaseType) {
        // The search text goes out as the diseaseDesc query parameter.
        return transformHealthGatewayWithoutData(service.diseaseList(disease, diseaseType));
    }

    public Observable<List<DosageFromEntity>> dosageFormAndPharmacy() {
        return transformHealthGatewayWithoutData(service.dosageFormAndPharmacy());
    }

    public Observable<QueryRxInfoByPageResponse> queryRxInfoByPage(Long diagId, int pageNum, int pageSize,
                                                                   int queryStatus) {
        // diagId is a boxed Long; Retrofit leaves a null @Query value out of the URL, so passing
        // null drops the diagId parameter.
        return transformHealthGatewayWithoutData(service.queryRxInfoByPage(diagId, pageNum, pageSize, queryStatus));
    }

    public Observable<QueryRxInfoByPageResponse> queryOfflineRxInfoByPage(Long patientId, String drugStoreId,
                                                                          int pageNum, int pageSize) {
        // drugStoreId is sent under the query name visitSn, and patientId under patientId.
        return transformHealthGatewayWithoutData(
                service.queryOfflineRxInfoByPage(patientId, drugStoreId, pageNum, pageSize));
    }

    public Observable<YzRxEntity> bindTcmDrugStore(BindTcmDrugStoreRequestBean requestBean) {
        return transformHealthGatewayWithoutData(service.bindTcmDrugStore(requestBean));
    }

    public Observable<QueryRxMoneyResponseBean> queryRxMoney(int amountDose, int boil, long rxId) {
        // Defaults isNew to false, i.e. the queryPrescriptionMoney path.
        return queryRxMoney(amountDose, boil, rxId, false);
    }

    public Observable<QueryRxMoneyResponseBean> queryRxMoney(int amountDose, int boil, long rxId, boolean isNew) {
        // isNew true goes to getPrescriptionMoneyByRxId; both paths receive the same three query
        // parameters amountDose, boil and rxId.
        return transformHealthGatewayWithoutData(
                isNew ? service.queryRxMoneyNew(amountDose, boil, rxId) : service.queryRxMoney(amountDose, boil, rxId));
    }

    public Observable<YzMedicalShelfEntity> submitTcmRx(SubmitTcmRxRequestBean submitTcmRxRequestBean) {
        return transformHealthGatewayWithoutData(service.submitTcmRx(submitTcmRxRequestBean));
    }

    public Observable<Boolean> cancelRxByDiagId(CancelRxParamRequestBean body) {
        return transformHealthGatewayWithoutData(service.cancelRxByDiagId(body));
    }

    public Observable<Boolean> saveRxByDiagId(SaveRxDraftRequestBean body) {
        return transformHealthGatewayWithoutData(service.saveRxByDiagId(body));
    }

    public Observable<Boolean> cancelRxByRxId(String rxId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // rxId is a String here, so it is written as a JSON string, while the other JSON
            // builders put numeric ids.
            jsonObject.put("rxId", rxId);
        } catch (JSONException e) {
            // A JSONException only prints its stack trace; the request is still sent with whatever
            // keys were put before the failure.
            e.printStackTrace();
        }
        return transformHealthGatewayWithoutData(service.cancelRxByRxId(createRequestBody(jsonObject.toString())));
    }

    // 废弃问诊单
    public Observable<Boolean> cancelInspectOrder(Long inspectOrderId) {
        HashMap<String, Object> body = new HashMap<>();
        // Posts the same one-key body to the same path as revokeInspectOrder; this form takes a
        // boxed Long, so a null id is put into the map as null.
        body.put("inspectOrderId", inspectOrderId);
        return transformHealthGatewayWithoutData(service.cancelInspectOrder(body));
    }

    /**
     * rxId:处方Id, patientId:用户userId
     *
     * @param rxId
     * @param patientId
     * @return
     */
    public Observable<YzRxEntity> reduceRx(long rxId, long patientId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("rxId", rxId);
            // A patientId of 0 or less leaves the key out, e.g. reduceRx(12, 0) sends {"rxId":12}.
            if (patientId > 0) {
                jsonObject.put("patientId", patientId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return transformHealthGatewayWithoutData(service.reduceRx(createRequestBody(jsonObject.toString())));
    }

    /**
     * rxId:处方Id, patientId:用户userId, diagId:诊断ID, rxType:处方类型
     *
     * @param rxId
     * @param patientId
     * @param diagId
     * @param rxType
     * @return
     */
    public Observable<YzRxEntity> reduceNoCurrDoctorRx(long rxId, long patientId, long diagId, int rxType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("rxId", rxId);
            if (patientId > 0) {
                jsonObject.put("patientId", patientId);
            }
            // diagId follows the same positive-only rule, while rxType is always sent, even when
            // it is 0.
            if (diagId > 0) {
                jsonObject.put("diagId", diagId);
            }
            jsonObject.put("rxType", rxType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return transformHealthGatewayWithoutData(
                service.reduceNoCurrDoctorRx(createRequestBody(jsonObject.toString())));
    }


    public Observable<YzSingleMedicalUsageEntity> getSingleMedicalUsage(long rxId, long drugId, long rxDetailId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("rxId", rxId);
            jsonObject.put("drugId", drugId);
            if (rxDetailId > 0) {
                // The detail id is sent under the key templateId, and only when it is positive.
                jsonObject.put("templateId", rxDetailId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same JSON goes to one of two endpoints: rxId > 0 posts to singleDrugInit, otherwise
        // to westernMedicineDrugInitInfo; e.g. rxId 0, drugId 5, rxDetailId 0 posts
        // {"rxId":0,"drugId":5} to the latter. Only the chosen branch builds a RequestBody.
        return transformHealthGatewayWithoutData(rxId > 0 ?
                service.getSingleMedicalUsage(createRequestBody(jsonObject.toString())) : service
                .getWesternMedicineDrugInitInfo(createRequestBody(jsonObject.toString())));
    }

    public Observable<Boolean> medicalUsageSubmit(YzMedicalUsageDetailEntity data) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("rxId", data.rxId);
            jsonObject.put("pharmacyId", data.pharmacyId);
            jsonObject.put("drugId", data.drugId);
            // org.json's put removes the key when the value is null, so a rxDetailId of 0 is left
            // out of the body rather than sent as 0; any other field that is null, such as an
            // unset String, is likewise omitted.
            jsonObject.put("rxDetailId", data.rxDetailId == 0 ? null : data.rxDetailId);
            jsonObject.put("diagId", data.diagId);
            jsonObject.put("excessFlag", data.excessFlag);
            jsonObject.put("drugAmount", data.drugAmount);
            jsonObject.put("frequency", data.frequency);
            jsonObject.put("frequencyCode", data.frequencyCode);
            jsonObject.put("days", data.days);
            jsonObject.put("drugUsageCode", data.drugUsageCode);
            jsonObject.put("drugUsage", data.drugUsage);
            jsonObject.put("perDosage", data.perDosage);
            jsonObject.put("useUnit", data.useUnit);
            jsonObject.put("remark", data.remark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body keys are exactly the names written above, so a field renamed on
        // YzMedicalUsageDetailEntity does not change what the server receives.
        return transformHealthGatewayWithoutData(service.medicalUsageSubmit(createRequestBody(jsonObject.toString())));
    }

    public Observable<Boolean> singleDrugDelete(long rxId, long rxDetailId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("rxId", rxId);
            // As in medicalUsageSubmit, a rxDetailId of 0 becomes null and the key is dropped,
            // leaving only rxId in the body.
            jsonObject.put("rxDetailId", rxDetailId == 0 ? null : rxDetailId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return transformHealthGatewayWithoutData(service.singleDrugDelete(createRequestBody(jsonObject.toString())));
    }

    public Observable<List<YzMedicalPropertyEntity>> drugSpecialUsage() {
        return transformHealthGatewayWithoutData(service.drugSpecialUsage());
    }

    /**
     * 检测历史处方
     *
     * @param treatTemplate
     * @return
     */
    public Observable<RxTemplateCheckEntity> checkHistoryRx(long treatTemplate) {
        HashMap<String, Object> body = new HashMap<>();
        // The argument is sent under the key historyRxId.
        body.put("historyRxId", treatTemplate);
        return transformHealthGatewayWithoutData(service.checkHistoryRx(body));
    }

    public Observable<List<TpDrug1819VO>> checkTcmRx1819(long rxId) {
        return transformHealthGatewayWithoutData(service.checkTcmRx1819(rxId));
    }

    // 取消问诊单
    public Observable<Boolean> revokeInspectOrder(long inspectOrderId) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("inspectOrderId", inspectOrderId);
        // Posts the same inspect/order/cancel path and body shape as cancelInspectOrder, differing
        // only in taking a primitive long.
        return transformHealthGatewayWithoutData(service.revokeInspectOrder(body));
    }

    public Observable<RxICDConfigResp> getIcdConfig() {
        return transformHealthGatewayWithoutData(service.getIcdConfig());
    }
}
