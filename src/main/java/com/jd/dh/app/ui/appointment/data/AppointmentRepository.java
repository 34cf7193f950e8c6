/*
 * Wraps the appointment HTTP service so callers get Observables of entities. The list and detail
 * queries pass their arguments straight through, while the submit call first builds a JSON body.
 * Each call hands the service's gateway-response Observable to the inherited
 * transformHealthGatewayWithoutData before returning it.
 */
package com.jd.dh.app.ui.appointment.data;

import com.jd.dh.app.api.ApiManager;
import com.jd.dh.app.api.BaseRepository;
import com.jd.dh.app.ui.appointment.adapter.entity.AppointmentDetailRetEntity;
import com.jd.dh.app.ui.appointment.adapter.entity.AppointmentListEntity;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * 预约数据仓库
 *
 */
public class AppointmentRepository extends BaseRepository {

    /**
     * Obtained once in the constructor through ApiManager and reused by every request method.
     */
    private AppointmentService service;

    public AppointmentRepository() {
        service = ApiManager.INSTANCE.getIAppointmentService();
    }

    /**
     * 获取预约列表
     * @param qrCodeContent  二维码内容
     * @param pageNum        页码
     */
    public Observable<AppointmentListEntity> getAppointmentList(String qrCodeContent, int pageNum) {
        // The page size is fixed at 20, so callers choose only the page number.
        return transformHealthGatewayWithoutData(
                service.getAppointmentList(qrCodeContent, pageNum,20));
    }

    /**
     * 获取预约详情信息
     * @param treatServiceAppointmentNo   治疗预约单号
     */
    public Observable<AppointmentDetailRetEntity> getAppointmentDetail(String treatServiceAppointmentNo) {
        return transformHealthGatewayWithoutData(
                service.getAppointmentDetail(treatServiceAppointmentNo));
    }

    /**
     * 提交治疗服务
     * @param qrCodeContent          二维码内容
     * @param treatServiceAppointmentNo  治疗预约单号
     * @param appointmentSign        预约标识
     */
    public Observable<String> upTreatService(String qrCodeContent, String treatServiceAppointmentNo, int appointmentSign) {

        // The body is built by hand because the service's upTreatService takes a raw RequestBody
        // rather than separate parameters.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("qrCodeContent", qrCodeContent);
            jsonObject.put("treatServiceAppointmentNo", treatServiceAppointmentNo);
            jsonObject.put("appointmentSign", appointmentSign);
        } catch (JSONException e) {
            // If a put fails, the exception is only printed, and the request still goes out with
            // whatever keys were already added.
            e.printStackTrace();
        }
        RequestBody requestBody = createRequestBody(jsonObject.toString());
        return transformHealthGatewayWithoutData(
                service.upTreatService(requestBody));
    }

}
