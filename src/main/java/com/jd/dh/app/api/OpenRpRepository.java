/*
 * Builds form-field maps for three drug calls on OpenRpService: keyword search, single-drug detail
 * and recommended drugs. Each gateway response is unwrapped through
 * transformHealthGatewayWithoutData. Numbers are turned into text with String.valueOf, because the
 * service sends Map<String, String> entries as @FieldMap form fields.
 */
package com.jd.dh.app.api;

import com.jd.dh.app.api.prescription.OpenRpEntity;
import com.jd.dh.app.api.prescription.OpenRpSearchEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class OpenRpRepository extends BaseRepository{

    private OpenRpService openRpService;

    public OpenRpRepository(OpenRpService openRpService) {
        this.openRpService = openRpService;
    }

    /**
     * Sends value as given, and sends docTitle and rxId as decimal text, so docTitle 2 and rxId
     * 1005 become "2" and "1005".
     */
    public Observable<List<OpenRpSearchEntity>> searchMedicine(String value, int docTitle,long rxId) {
        Map<String, String> map = new HashMap<>();
        map.put("value", value);
        map.put("docTitle", String.valueOf(docTitle));
        map.put("rxId", String.valueOf(rxId));
        return transformHealthGatewayWithoutData(openRpService.searchDrugs(map));
    }

    /**
     * Sends rxId and drugId as decimal strings. Unlike the two list calls, the response is a
     * single OpenRpEntity.
     */
    public Observable<OpenRpEntity> getMedicineDetail(long rxId, long drugId) {
        Map<String, String> map = new HashMap<>();
        map.put("rxId", String.valueOf(rxId));
        map.put("drugId", String.valueOf(drugId));
        return transformHealthGatewayWithoutData(openRpService.getDrugDetail(map));
    }

    /**
     * Uses the same three keys as searchMedicine, but docTitle is a long here; either way
     * String.valueOf produces the same text, such as "2".
     */
    public Observable<List<OpenRpSearchEntity>> getRecommendRpList(long rxId, long docTitle, String value) {
        Map<String, String> map = new HashMap<>();
        map.put("rxId", String.valueOf(rxId));
        map.put("docTitle", String.valueOf(docTitle));
        map.put("value", value);
        return transformHealthGatewayWithoutData(openRpService.listRecommendDrugs(map));
    }
}
