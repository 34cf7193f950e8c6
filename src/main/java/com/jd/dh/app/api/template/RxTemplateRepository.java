/*
 * Each method puts its arguments into a new HashMap under the keys its endpoint expects. It sends
 * that map as the body of the matching RxTemplateService call and hands the result to
 * transformHealthGatewayWithoutData. The call therefore runs on io, delivers on the main thread,
 * fails with BusinessException on a non-success code, and may emit null data. The herbal calls
 * send the store as pharmacyId. The western calls build their body in westernBody and send it as
 * drugStoreId.
 */
package com.jd.dh.app.api.template;

import com.jd.dh.app.api.ApiManager;
import com.jd.dh.app.api.BaseRepository;
import com.jd.dh.app.api.Bean.RxTemplateCheckEntity;
import com.jd.dh.app.api.yz.bean.response.QueryRxTemplatesResponseEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Prescription template calls of RxTemplateService; each builds the JSON body its endpoint takes.
 */
public class RxTemplateRepository extends BaseRepository {

    private RxTemplateService service;

    /**
     * Takes ApiManager's shared service, which is made on first use.
     */
    public RxTemplateRepository() {
        this(ApiManager.INSTANCE.getRxTemplateService());
    }

    public RxTemplateRepository(RxTemplateService service) {
        this.service = service;
    }

    /**
     * Drugs of the pharmacy whose name or spelling matches; the ids of drugs already chosen go
     * along (null when none) so that the 1819 conflicts with them come back.
     */
    public Observable<List<TpSearchDrug>> searchMedicine(String spell, long pharmacyId, List<Integer> drugIds) {
        Map<String, Object> body = new HashMap<>();
        body.put("keyword", spell);
        body.put("pharmacyId", pharmacyId);
        body.put("drugIds", drugIds);
        return transformHealthGatewayWithoutData(service.searchMedicine(body));
    }

    /**
     * Sends the drugs already on the list and the drugs to add as two separate lists, and emits
     * the 1819 conflicts the server finds between them.
     */
    public Observable<List<TpDrug1819VO>> check1819(List<Long> existDrugIds, List<Long> newDrugIds) {
        Map<String, Object> body = new HashMap<>();
        body.put("existDrugIds", existDrugIds);
        body.put("newDrugIds", newDrugIds);
        return transformHealthGatewayWithoutData(service.check1819(body));
    }

    /**
     * Emits the drug list the server builds from the earlier prescription historyRxId, for
     * prescription rxId and pharmacy pharmacyId.
     */
    public Observable<List<QueryRxTemplatesResponseEntity.ListBean.TemplateDrugVOSBean>> useHistoryRx(long rxId, long historyRxId, long pharmacyId) {
        Map<String, Object> body = new HashMap<>();
        body.put("rxId", rxId);
        body.put("historyRxId", historyRxId);
        body.put("pharmacyId", pharmacyId);
        return transformHealthGatewayWithoutData(service.useHistoryRx(body));
    }

    /**
     * Like useHistoryRx, but the source is a template and no prescription id is sent.
     */
    public Observable<List<QueryRxTemplatesResponseEntity.ListBean.TemplateDrugVOSBean>> useRxTemplate(long rxTemplateId, long pharmacyId) {
        Map<String, Object> body = new HashMap<>();
        body.put("rxTemplateId", rxTemplateId);
        body.put("pharmacyId", pharmacyId);
        return transformHealthGatewayWithoutData(service.useRxTemplate(body));
    }

    /**
     * Sends the same keys as modifyPrescriptionTemplate except rxTemplateId, and emits the Boolean
     * result.
     */
    public Observable<Boolean> createPrescriptionTemplate(int herbType, List<TpOpDrug> drugs, String templateName, long pharmacyId) {
        Map<String, Object> body = new HashMap<>();
        body.put("herbType", herbType);
        body.put("drugList", drugs);
        body.put("templateName", templateName);
        body.put("pharmacyId", pharmacyId);
        return transformHealthGatewayWithoutData(service.createPrescriptionTemplate(body));
    }

    /**
     * Saves the name and drugs of an existing herbal template.
     */
    public Observable<Boolean> modifyPrescriptionTemplate(int herbType, List<TpOpDrug> drugs, String templateName, long pharmacyId, long rxTemplateId) {
        Map<String, Object> body = new HashMap<>();
        body.put("herbType", herbType);
        body.put("drugList", drugs);
        body.put("templateName", templateName);
        body.put("pharmacyId", pharmacyId);
        body.put("rxTemplateId", rxTemplateId);
        return transformHealthGatewayWithoutData(service.modifyPrescriptionTemplate(body));
    }

    /**
     * The RxOpDrug objects go into the map as they are, so their public fields, sellStatus with
     * its default of 1 among them, are what the body converter writes.
     */
    public Observable<Boolean> modifyRx(long rxId, List<RxOpDrug> drugs, long pharmacyId) {
        Map<String, Object> body = new HashMap<>();
        body.put("rxId", rxId);
        body.put("drugList", drugs);
        body.put("pharmacyId", pharmacyId);
        return transformHealthGatewayWithoutData(service.modifyRx(body));
    }

    /**
     * The only call here that sends a query parameter instead of a body.
     */
    public Observable<QueryRxTemplatesResponseEntity.ListBean> getRxTpDetail(long rxTemplateId) {
        return transformHealthGatewayWithoutData(service.getRxTpDetail(rxTemplateId));
    }

    /**
     * operateType 1 creates, 2 modifies, others (deleting) need no drugs or name; hands back the
     * template id.
     */
    public Observable<Long> operateWesternMedicineTemplate(int operateType, long rxTemplateId, List<WmTpOpDrug> drugs, String templateName) {
        // All four keys go in on every operation, null ones included.
        Map<String, Object> body = new HashMap<>();
        body.put("operateType", operateType);
        body.put("rxTemplateId", rxTemplateId);
        body.put("drugList", drugs);
        body.put("templateName", templateName);
        return transformHealthGatewayWithoutData(service.operateWesternMedicineTemplate(body));
    }

    public Observable<Boolean> clearRx(long rxId) {
        Map<String, Object> body = new HashMap<>();
        body.put("rxId", rxId);
        return transformHealthGatewayWithoutData(service.clearRx(body));
    }

    /**
     * With rxTemplateId 5, drugStoreId 7 and rxId 9, the body is {rxTemplateId: 5, drugStoreId: 7,
     * rxId: 9}. This call emits a check result rather than the drugs.
     */
    public Observable<RxTemplateCheckEntity> useWesternRxTemplate(long rxTemplateId, long drugStoreId, long rxId) {
        return transformHealthGatewayWithoutData(service.useWesternRxTemplate(westernBody("rxTemplateId", rxTemplateId, drugStoreId, rxId)));
    }

    /**
     * Same body shape as useWesternRxTemplate, keyed historyRxId instead.
     */
    public Observable<RxTemplateCheckEntity> useWesternHistoryRx(long historyRxId, long drugStoreId, long rxId) {
        return transformHealthGatewayWithoutData(service.useWesternHistoryRx(westernBody("historyRxId", historyRxId, drugStoreId, rxId)));
    }

    /**
     * Sends the same body as useWesternRxTemplate to another endpoint, which answers with only a
     * Boolean.
     */
    public Observable<Boolean> addWesternRxByTemplateId(long rxTemplateId, long drugStoreId, long rxId) {
        return transformHealthGatewayWithoutData(service.addWesternRxByTemplateId(westernBody("rxTemplateId", rxTemplateId, drugStoreId, rxId)));
    }

    public Observable<Boolean> addWesternHistoryRx(long historyRxId, long drugStoreId, long rxId) {
        return transformHealthGatewayWithoutData(service.addWesternHistoryRx(westernBody("historyRxId", historyRxId, drugStoreId, rxId)));
    }

    /**
     * sourceKey names the source id, rxTemplateId or historyRxId as the callers pass it, so one
     * builder serves all four western calls. A new map is made each time.
     */
    private static Map<String, Object> westernBody(String sourceKey, long sourceId, long drugStoreId, long rxId) {
        Map<String, Object> body = new HashMap<>();
        body.put(sourceKey, sourceId);
        body.put("drugStoreId", drugStoreId);
        body.put("rxId", rxId);
        return body;
    }
}
