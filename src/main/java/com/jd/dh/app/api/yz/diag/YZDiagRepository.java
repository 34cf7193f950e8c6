/*
 * Wraps YZDiagService calls for diagnosis screens. Each public method builds its request
 * parameters, calls the matching service method and passes the resulting Observable of
 * BaseGatewayResponse through transformHealthGatewayWithoutData, so callers receive an Observable
 * of the payload type alone. Map-bodied requests convert every numeric argument to a String first,
 * matching the Map<String, String> the service declares. newestDiagDetail is the one method that
 * touches shared state: it may fill the static AppConfig.doctorInfo from saved preferences before
 * building its request.
 */
package com.jd.dh.app.api.yz.diag;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jd.dh.app.Bean.InquiryDetailEntity;
import com.jd.dh.app.Bean.PdPatientFileEntity;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.config.AppConfig;
import com.jd.dh.app.api.ApiManager;
import com.jd.dh.app.api.BaseRepository;
import com.jd.dh.app.api.mine.DocInfoEntity;
import com.jd.dh.app.api.yz.bean.response.DoctorReplyResponse;
import com.jd.dh.app.api.yz.bean.response.YzActivePhoneResponse;
import com.jd.dh.app.api.yz.bean.response.YzDiagStatusReasonResponseEntity;
import com.jd.dh.app.api.yz.bean.response.YzLoginTokenEntity;
import com.jd.dh.app.api.yz.bean.response.YzPhoneStateResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class YZDiagRepository extends BaseRepository {
    /**
     * Obtained from the ApiManager singleton when the field initializer runs, once per repository
     * instance and before the empty constructor body.
     */
    private YZDiagService service = ApiManager.INSTANCE.getYZDiagService();

    public YZDiagRepository() {
    }

    public Observable<YzLoginTokenEntity> loginToken(){
        return transformHealthGatewayWithoutData(service.loginToken());
    }


    /**
     * Asks for the status-change reasons offered for a diagnosis. diagId and diagStatus travel as
     * decimal strings in the body map, e.g. diagId 1024 becomes "1024".
     */
    public Observable<List<YzDiagStatusReasonResponseEntity>> listChangeDesc(long diagId, int diagStatus) {
        Map<String, String> args = new HashMap<>();
        args.put("diagStatus", String.valueOf(diagStatus));
        args.put("diagId", String.valueOf(diagId));
        return transformHealthGatewayWithoutData(service.listChangeDesc(args));
    }

    /**
     * The four-argument form sends no appointmentTime key. changeDesc goes into the map as given,
     * so a null description becomes a null map value.
     */
    public Observable<Boolean> updatediagStatus(long diagId, int diagStatus, String changeDesc, int changeId) {
        Map<String, String> args = new HashMap<>();
        args.put("diagId", String.valueOf(diagId));
        args.put("diagStatus", String.valueOf(diagStatus));
        args.put("changeDesc", changeDesc);
        args.put("changeId", String.valueOf(changeId));
        return transformHealthGatewayWithoutData(service.updatediagStatus(args));
    }

    /**
     * Sends the same body as the four-argument form plus appointmentTime, which is passed through
     * as a String with no parsing or format check.
     */
    public Observable<Boolean> updatediagStatus(long diagId, int diagStatus, String changeDesc, int changeId, String appointmentTime) {
        Map<String, String> args = new HashMap<>();
        args.put("diagId", String.valueOf(diagId));
        args.put("diagStatus", String.valueOf(diagStatus));
        args.put("changeDesc", changeDesc);
        args.put("changeId", String.valueOf(changeId));
        args.put("appointmentTime", appointmentTime);
        return transformHealthGatewayWithoutData(service.updatediagStatus(args));
    }

    public Observable<InquiryDetailEntity> getDiagDetail(long diagId) {
        return transformHealthGatewayWithoutData(service.getDiagDetail(diagId));
    }

    public Observable<InquiryDetailEntity> getDiagDetail4IM(long diagId) {
        return transformHealthGatewayWithoutData(service.getDiagDetail4IM(diagId));
    }

    public Observable<DoctorReplyResponse> doctorReplayRequest(String deviceToken,long patientId,long diagId){
        return transformHealthGatewayWithoutData(service.doctorReplayRequest(deviceToken,patientId,diagId));
    }
    public Observable<YzActivePhoneResponse> doctorActivePhone(long diagId){
        return transformHealthGatewayWithoutData(service.doctorActivePhone(diagId));
    }
    public Observable<YzPhoneStateResponse> pollPhoneResult(String meetingId){
        return transformHealthGatewayWithoutData(service.pollPhoneResult(meetingId));
    }

    /**
     * Fetches the newest diagnosis between the current doctor and a patient. The doctor id comes
     * from AppConfig.doctorInfo, not from the caller.
     */
    public Observable<InquiryDetailEntity> newestDiagDetail(long patientId) {
        // Lazy restore: only when the static doctor info is absent is the JSON saved under the
        // DOCTOR_INFO key of the DOCTOR_INFO preferences parsed. The result is written back into
        // AppConfig, so later readers anywhere in the app see it too.
        if(AppConfig.doctorInfo == null){
            Application app = DoctorHelperApplication.getAppInstance();
            if(app != null){
                SharedPreferences sharedPreferences = app.getSharedPreferences("DOCTOR_INFO", Context.MODE_PRIVATE);
                if(sharedPreferences != null){
                    String doctorInfoStr = sharedPreferences.getString("DOCTOR_INFO",null);
                    // An absent or empty preference skips parsing. Malformed JSON is caught and
                    // printed, leaving doctorInfo null.
                    if(!TextUtils.isEmpty(doctorInfoStr)){
                        Gson gson = new Gson();
                        try {
                            AppConfig.doctorInfo = gson.fromJson(doctorInfoStr,DocInfoEntity.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // Falls back to doctorId 0 when no info could be loaded, and the request is still sent.
        // For example, with nothing cached and nothing saved, the request carries doctorId=0
        // alongside the given patientId.
        long doctorId = AppConfig.doctorInfo != null?AppConfig.doctorInfo.id:0;
        return transformHealthGatewayWithoutData(service.newestDiagDetail(doctorId,patientId));
    }

    /**
     * Builds the same five-key body as the five-argument updatediagStatus but posts it to the
     * confirm-phone-order endpoint.
     */
    public Observable<Boolean> confirmPhoneOrder(long diagId, int diagStatus, String changeDesc, int changeId, String appointmentTime) {
        Map<String, String> args = new HashMap<>();
        args.put("diagId", String.valueOf(diagId));
        args.put("diagStatus", String.valueOf(diagStatus));
        args.put("changeDesc", changeDesc);
        args.put("changeId", String.valueOf(changeId));
        args.put("appointmentTime", appointmentTime);
        return transformHealthGatewayWithoutData(service.confirmPhoneOrder(args));
    }
    /**
     * 获取患者健康档案
     * @param patientId
     * @return
     */
    public Observable<PdPatientFileEntity> getPatientFileDetail(long patientId){
        return transformHealthGatewayWithoutData(service.getPatientDetail(patientId));
    }

    /**
     * 保存备注
     * @param patientId
     * @param remark
     * @return
     */
    public Observable<Boolean> savePatientRemark(long patientId,String remark){
        // Passes remark straight to the service, which sends it as a query parameter.
        return transformHealthGatewayWithoutData(service.savePatientRemark(patientId,remark));
    }

    public Observable<Boolean> getInspectSwitch(){
        return transformHealthGatewayWithoutData(service.inspectEntrance());
    }

}
