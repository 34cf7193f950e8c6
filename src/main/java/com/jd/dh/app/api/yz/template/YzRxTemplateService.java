/*
 * Declares the Retrofit calls for prescription templates. Each one POSTs its argument as the
 * request body to a path from YzRxTemplateHttpAddress and returns an Observable of a
 * BaseGatewayResponse that wraps the result. With Retrofit's Rx adapter, a request goes out only
 * when its Observable is subscribed.
 */
package com.jd.dh.app.api.yz.template;

import com.jd.dh.app.api.BaseGatewayResponse;
import com.jd.dh.app.api.yz.bean.request.OperateRxTemplateRequestBean;
import com.jd.dh.app.api.yz.bean.response.QueryRxHistoryResponseEntity;
import com.jd.dh.app.api.yz.bean.response.QueryRxTemplatesResponseEntity;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface YzRxTemplateService {


    @POST(YzRxTemplateHttpAddress.D_PRESCRIPTION_OPERATERXTEMPLATE)
    Observable<BaseGatewayResponse<Boolean>> operateRxTemplate(@Body OperateRxTemplateRequestBean requestBody);

    @POST(YzRxTemplateHttpAddress.D_PRESCRIPTION_QUERYRXTEMPLATESBYPAGE)
    Observable<BaseGatewayResponse<QueryRxTemplatesResponseEntity>> queryRxTemplatesByPage(@Body Map<String, String> requestMap);

    @POST(YzRxTemplateHttpAddress.D_PRESCRIPTION_QUERYRXINFOHISTORYBYPAGE)
    Observable<BaseGatewayResponse<QueryRxHistoryResponseEntity>> queryRxInfoHistoryByPage(@Body Map<String, String> requestMap);

}
