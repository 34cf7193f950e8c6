/*
 * Builds request bodies for the prescription template calls and runs them through
 * YzRxTemplateService. Each method passes the service's BaseGatewayResponse stream to the
 * inherited transformHealthGatewayWithoutData. Judging by the return types, that call yields the
 * payload type alone. The two paged queries put every value into a string map, leave out filters
 * that hold a sentinel value, and always use AppConstants.PAGE_SIZE as the page size.
 */
package com.jd.dh.app.api.yz.template;

import com.jd.dh.app.api.ApiManager;
import com.jd.dh.app.api.BaseRepository;
import com.jd.dh.app.api.yz.bean.request.OperateRxTemplateRequestBean;
import com.jd.dh.app.api.yz.bean.response.QueryRxHistoryResponseEntity;
import com.jd.dh.app.api.yz.bean.response.QueryRxTemplatesResponseEntity;
import com.jd.dh.app.common.AppConstants;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class YzRxTemplateRepository extends BaseRepository {

    /**
     * The service is taken from the shared ApiManager.INSTANCE when the repository is constructed.
     */
    private YzRxTemplateService service = ApiManager.INSTANCE.getYzRxTemplateService();

    public YzRxTemplateRepository() {
    }

    /**
     * 操作模板
     *
     * @param operateRxTemplateBean operateRxTemplateBean
     * @return Observable
     */
    public Observable<Boolean> operateRxTemplate(OperateRxTemplateRequestBean operateRxTemplateBean) {
        // The request bean goes to the service unchanged, and the caller receives only the Boolean
        // payload.
        return transformHealthGatewayWithoutData(service.operateRxTemplate(operateRxTemplateBean));
    }

    /**
     * @param chineseHerbalType 方剂类型
     * @param pageNum 页码
     * @param drugstoreId 药店ID
     * @param templateName 模板名称
     * @param templateCategory 模板分类
     */
    public Observable<QueryRxTemplatesResponseEntity> queryRxTemplatesByPage(int chineseHerbalType, int pageNum, long drugstoreId, String templateName, int templateCategory) {
        Map<String, String> requestMap = new HashMap<>();
        // Negative chineseHerbalType or drugstoreId values and a templateCategory of 0 or less are
        // left out of the body. For example, (-1, 2, 7, "a", 0) sends drugstoreId 7, templateName
        // a, pageNo 2 and pageSize 20.
        if (chineseHerbalType >= 0) {
            requestMap.put("chineseHerbalType", String.valueOf(chineseHerbalType));
        }

        if (drugstoreId >= 0) {
            requestMap.put("drugstoreId", String.valueOf(drugstoreId));
        }
        if (templateCategory > 0) {
            requestMap.put("templateCategory", String.valueOf(templateCategory));
        }

        // templateName is always put, even when it is null.
        requestMap.put("templateName", templateName);
        requestMap.put("pageNo", String.valueOf(pageNum));
        requestMap.put("pageSize", String.valueOf(AppConstants.PAGE_SIZE));
        return transformHealthGatewayWithoutData(service.queryRxTemplatesByPage(requestMap));
    }

    /**
     * @param chineseHerbalType 方剂类型
     * @param pageNum 页码
     * @param patientId 患者id
     * @param drugstoreId 药店id
     */
    public Observable<QueryRxHistoryResponseEntity> queryRxInfoHistoryByPage(int chineseHerbalType, int pageNum, long patientId, long drugstoreId) {
        Map<String, String> requestMap = new HashMap<>();
        // Unlike the template query, a chineseHerbalType of 0 is omitted here as well.
        if (chineseHerbalType > 0) {
            requestMap.put("chineseHerbalType", String.valueOf(chineseHerbalType));
        }

        // patientId and drugstoreId are sent whatever their value, and queryStatus is fixed at the
        // string 0.
        requestMap.put("drugstoreId", String.valueOf(drugstoreId));
        requestMap.put("patientId", String.valueOf(patientId));
        requestMap.put("pageNo", String.valueOf(pageNum));
        requestMap.put("queryStatus", "0");
        requestMap.put("pageSize", String.valueOf(AppConstants.PAGE_SIZE));
        return transformHealthGatewayWithoutData(service.queryRxInfoHistoryByPage(requestMap));
    }

}
