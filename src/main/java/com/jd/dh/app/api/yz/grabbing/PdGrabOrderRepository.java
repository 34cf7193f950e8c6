/*
 * Wraps PdGrabOrderService calls for the grab-order list, grabbing orders and prescription
 * history. Each method builds the request and passes the service's Observable through
 * transformHealthGatewayWithoutData from BaseRepository. That turns an Observable of gateway
 * responses into an Observable of the payload type.
 */
package com.jd.dh.app.api.yz.grabbing;

import com.jd.dh.app.api.ApiManager;
import com.jd.dh.app.api.BaseRepository;
import com.jd.dh.app.api.yz.bean.response.GrabOrderResultEntity;
import com.jd.dh.app.api.yz.bean.response.QueryRxInfoByPageResponse;
import com.jd.dh.app.ui.grab_task.entity.PdGrabOrderInfo;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class PdGrabOrderRepository extends BaseRepository {

    /**
     * The service is fetched once per repository instance, when this field initializer runs.
     */
    private PdGrabOrderService service = ApiManager.INSTANCE.getPdGrabOrderService();

    public Observable<PdGrabOrderInfo> getGrabOrderList(int pageNum, int pageSize, int quickOrderStatus, int appVersionNo) {
        return transformHealthGatewayWithoutData(service.getGrabOrder(pageNum, pageSize, quickOrderStatus, appVersionNo));
    }

    public Observable<GrabOrderResultEntity> getGrabbingOrders(int appVersionNo) {
        // Only appVersionNo goes into the request map.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appVersionNo", appVersionNo);
        return transformHealthGatewayWithoutData(service.getGrabbingOrders(map));
    }

    /**
     * patientId is boxed to Long to match the service's query parameter.
     */
    public Observable<QueryRxInfoByPageResponse> getGrabbingHistoryList(long patientId, int pageNum, int pageSize) {
        return transformHealthGatewayWithoutData(service.getGrabbingHistoryList(patientId, pageNum, pageSize));
    }

}
