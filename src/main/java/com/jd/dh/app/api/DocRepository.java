/*
 * Wraps DocService calls for the doctor profile, extended info, price and audited profile changes,
 * returning Observables of unwrapped payloads. Calls whose DocService response nests a
 * BaseResponse go through transform; queryDoctorInfo and the follow-up whitelist check go through
 * transformHealthGatewayWithoutData. Several methods read the pin from LoginSession at call time
 * instead of taking it from the caller. updateWithAudit fills the pin and then routes a generic
 * request to the matching DocService overload.
 */
package com.jd.dh.app.api;

import com.jd.dh.app.api.Bean.FollowupWhiteListResponse;
import com.jd.dh.app.api.certify.DocSaveExtendInfo;
import com.jd.dh.app.api.mine.DocInfoEntity;
import com.jd.dh.app.api.mine.DocSetPriceRequest;
import com.jd.dh.app.api.mine.QualificationDTOEntity;
import com.jd.dh.app.api.mine.UpdateDocDepRequest;
import com.jd.dh.app.api.mine.UpdateDocHosRequest;
import com.jd.dh.app.api.mine.UpdateDocImgRequest;
import com.jd.dh.app.api.mine.UpdateDocInfoRequest;
import com.jd.dh.app.api.mine.UpdateDocLicenseRequest;
import com.jd.dh.app.api.mine.UpdateDocSignatureRequest;
import com.jd.dh.app.api.mine.UpdateDocTitRequest;
import com.jd.dh.app.ui.login.LoginSession;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class DocRepository extends BaseRepository{

    /**
     * These codes are sent as the modifiedItem query parameter of getAuditWait.
     */
    public static final int MODIFIED_ITEM_AVATAR = 1;
    public static final int MODIFIED_ITEM_DOCTITLE = 2;
    public static final int MODIFIED_ITEM_DEPARTMENT = 3;
    public static final int MODIFIED_ITEM_HOSPITAL = 4;
    public static final int MODIFIED_ITEM_LICENSE = 6;

    DocService docService;
    public DocRepository(DocService docService) {
        this.docService = docService;
    }

    /**
     * 查询医生信息
     * */
    public Observable<DocInfoEntity> queryDoctorInfo(){
        return transformHealthGatewayWithoutData(docService.queryDoctorInfo());
    }

    //保存扩展信息
    public Observable<Boolean> saveExtendInfo(DocSaveExtendInfo docSaveExtendInfo){
        return transform(docService.saveExtendInfo(docSaveExtendInfo));
    }

    //更新扩展信息
    public Observable<Boolean> updateExtendInfo(DocSaveExtendInfo docSaveExtendInfo){
        return transform(docService.updateExtendInfo(docSaveExtendInfo));
    }

    /**
     * Packs the two arguments into a DocSetPriceRequest, because DocService.updatePrice takes a
     * single request body.
     */
    public Observable<Boolean> updateExtendPrice(String pin,BigDecimal price){
        DocSetPriceRequest docSetPriceRequest = new DocSetPriceRequest();
        docSetPriceRequest.pin = pin;
        docSetPriceRequest.price = price;
        return transform(docService.updatePrice(docSetPriceRequest));
    }

    //获取扩展信息
    public Observable<DocSaveExtendInfo> getExtendInfo(String pin){
        return transform(docService.getExtendInfo(pin));
    }


    /**
     * The pin comes from LoginSession when this is called, so the result reflects whoever is
     * logged in at that moment.
     */
    public Observable<List<QualificationDTOEntity>> getAuditUnpass(){
        return transform(docService.getAuditUnpass(LoginSession.getPin()));
    }

    public Observable<Boolean> getAuditWait(int modifiedItem){
        return transform(docService.getAuditWait(LoginSession.getPin(),modifiedItem));
    }

    /**
     * Overwrites any pin already on the request with the session pin, so a null request fails
     * here. Retrofit overloads are picked by static type, and T erases to UpdateDocInfoRequest, so
     * each instanceof branch casts to the matching overload. For example, an UpdateDocHosRequest
     * takes the second branch. The request must be one of the six listed types, because anything
     * else reaches the final cast to UpdateDocTitRequest and throws ClassCastException.
     */
    public <T extends UpdateDocInfoRequest> Observable<Boolean> updateWithAudit(T request){
        request.pin = LoginSession.getPin();

        if (request instanceof UpdateDocImgRequest){
            return transform(docService.updateWithAudit((UpdateDocImgRequest) request));
        }

        else if(request instanceof UpdateDocHosRequest){
            return transform(docService.updateWithAudit((UpdateDocHosRequest) request));
        }

        else if(request instanceof UpdateDocDepRequest){
            return transform(docService.updateWithAudit((UpdateDocDepRequest) request));
        }

        else if (request instanceof UpdateDocLicenseRequest){
            return transform(docService.updateWithAudit((UpdateDocLicenseRequest) request));
        }

        else if (request instanceof UpdateDocSignatureRequest){
            return transform(docService.updateWithAudit((UpdateDocSignatureRequest) request));
        }

        else{
            return transform(docService.updateWithAudit((UpdateDocTitRequest) request));
        }
    }

    /**
     * 忽略并清除消息
     * */
    public Observable<Boolean> ignore(){
        return transform(docService.ignore(LoginSession.getPin()));
    }

    /**
     *
     * 判断医生科室是否在随访白名单中
     * */
    public Observable<FollowupWhiteListResponse> checkDocDeptSupportsFollowup(long firstDeptId, long secondDeptId){
        // The map becomes the request body. Its key names are the field names the whitelist
        // endpoint reads, and the long arguments are boxed to Long. For example, (12, 34) yields
        // firstDepartmentId=12 and secondDepartmentId=34.
        Map<String, Long> params = new HashMap<>();
        params.put("firstDepartmentId", firstDeptId);
        params.put("secondDepartmentId", secondDeptId);

        return transformHealthGatewayWithoutData(docService.queryIsInWhiteListWithPlanScaleInquiry(params));
    }

}
