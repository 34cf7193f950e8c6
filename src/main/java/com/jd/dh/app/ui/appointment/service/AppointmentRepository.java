/*
 * Gives callers the appointment history, detail and write-off calls as observables of the payload
 * itself. Each method forwards to the injected IAppointmentService and passes the result through
 * transformHealthGatewayWithoutData from BaseRepository, which turns an Observable of
 * BaseGatewayResponse<T> into an Observable of T. Only the write-off call builds a JSON request
 * body itself before forwarding.
 */
package com.jd.dh.app.ui.appointment.service;

import com.jd.dh.app.api.BaseRepository;
import com.jd.dh.app.ui.appointment.adapter.entity.AppointmentDetailRetEntity;
import com.jd.dh.app.ui.appointment.adapter.entity.AppointmentHistoryRetEntity;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class AppointmentRepository extends BaseRepository {
    /**
     * Set only by the constructor; every method below forwards to it.
     */
    private IAppointmentService service;

    public AppointmentRepository(IAppointmentService service) {
        this.service = service;
    }

    /**
     * 分页查询预约历史记录列表，每页 20 条
     */
    public Observable<AppointmentHistoryRetEntity> queryAppointmentHistoryByPage(String qrCodeContent, int pageNum) {
        // The page size is fixed at 20 here, so pageNum 3 asks the server for the third block of
        // 20 records. How pages are numbered is left to the server.
        return transformHealthGatewayWithoutData(service.queryAppointmentHistoryByPage(qrCodeContent, pageNum, 20));
    }

    /**
     * 查询预约详情
     */
    public Observable<AppointmentDetailRetEntity> queryAppointmentDetail(String treatServiceAppointmentNo) {
        return transformHealthGatewayWithoutData(service.queryAppointmentDetail(treatServiceAppointmentNo));
    }


    /**
     * 核销
     */
    public Observable<String> writeOff(String qrCodeContent, String treatServiceAppointmentNo, int appointmentSign) {

        // The three fields are sent as one JSON object rather than as query parameters, because
        // the service method takes a raw @Body.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("qrCodeContent", qrCodeContent);
            jsonObject.put("treatServiceAppointmentNo", treatServiceAppointmentNo);
            jsonObject.put("appointmentSign", appointmentSign);

        } catch (JSONException e) {
            // If a put throws, the error is only printed and the body is still sent with whichever
            // keys were added before it.
            e.printStackTrace();
        }
        // createRequestBody from BaseRepository turns the JSON text into the body posted by
        // writeOff.
        RequestBody body = createRequestBody(jsonObject.toString());
        return transformHealthGatewayWithoutData(service.writeOff(body));
    }

}
