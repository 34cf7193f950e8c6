/*
 * Declares the patient management endpoints as Retrofit calls. Each call returns a cold
 * Observable, so no request goes out until something subscribes. Paths begin with "/", so Retrofit
 * resolves them against the base URL's host and drops any path the base URL has.
 */
package com.jd.dh.app.api.yz.patient;

import com.jd.dh.app.Bean.PdPatientMsgEntity;
import com.jd.dh.app.api.BaseGatewayResponse;
import com.jd.dh.app.api.yz.bean.request.SendPlanToPatientListBean;
import com.jd.dh.app.api.yz.bean.request.SendThingsToPatientListBean;
import com.jd.dh.app.api.yz.bean.response.GroupPatientListEntity;
import com.jd.dh.app.api.yz.bean.response.PatientGroupEntity;
import com.jd.dh.app.api.yz.bean.response.PatientListEntity;
import com.jd.dh.app.api.yz.bean.response.PatientSearchEntity;
import com.jd.dh.app.api.yz.bean.response.ScanCountEntity;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit interface of patient management: patient lists, search, groups, follow-up sending and
 * mass messages. Every call returns the gateway envelope that PatientManagerRepository unwraps.
 */
public interface PatientManagerService {

    @GET("/d/patient/list")
    Observable<BaseGatewayResponse<PatientListEntity>> getPatientList(@Query("pageNum") int page, @Query("pageSize") int pageSize);

    /**
     * This search and the batch-send search below take the same keyword and paging parameters and
     * return the same list type; only the path differs.
     */
    @GET("/d/patient/search")
    Observable<BaseGatewayResponse<ArrayList<PatientSearchEntity>>> searchPatient(@Query("keyWord") String keyWord,
                                                                                 @Query("pageNum") int page,
                                                                                 @Query("pageSize") int pageSize);

    @GET("/d/patient/batchSend/search")
    Observable<BaseGatewayResponse<ArrayList<PatientSearchEntity>>> batchSendSearchPatient(@Query("keyWord") String keyWord,
                                                                                          @Query("pageNum") int page,
                                                                                          @Query("pageSize") int pageSize);

    @GET("/d/patient/group/list")
    Observable<BaseGatewayResponse<PatientGroupEntity>> getPatientGroup();

    /**
     * The group id is sent as a string query value, so the caller formats the numeric id itself.
     */
    @GET("/d/patient/group/patientList")
    Observable<BaseGatewayResponse<ArrayList<GroupPatientListEntity>>> getPatientGroupList(@Query("groupId") String groupId);

    /**
     * The body is a raw map, so its keys are sent as given, with no type checking of the group
     * fields.
     */
    @POST("/d/patient/group/save")
    Observable<BaseGatewayResponse<Boolean>> saveGroupPatientList(@Body Map<String, Object> body);

    /**
     * The bean's map entries form the body, so fields set from the web page pass along untouched
     * next to the receivers and doctor set in the app.
     */
    @POST("/d/patient/followup/sendPlan")
    Observable<BaseGatewayResponse<Boolean>> sendPlanToPatientList(@Body SendPlanToPatientListBean bean);

    @POST("/d/patient/followup/sendThings")
    Observable<BaseGatewayResponse<Boolean>> sendThingsToPatientList(@Body SendThingsToPatientListBean bean);

    /**
     * This POST has no body: the ids travel as one query string that the caller joins.
     */
    @POST("/d/patient/group/delete")
    Observable<BaseGatewayResponse<Boolean>> deleteGroupByIds(@Query("groupIds") String groupIds);

    @GET("/d/patient/massMsg/list")
    Observable<BaseGatewayResponse<PdPatientMsgEntity>> getMassMsg(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * With a raw RequestBody, the caller builds both the payload and its media type, and Retrofit
     * sends them unchanged.
     */
    @POST("/d/patient/massMsg/save")
    Observable<BaseGatewayResponse<Boolean>> saveMassMsg(@Body RequestBody body);

    @GET("/d/patient/scan/list")
    Observable<BaseGatewayResponse<PatientListEntity>> getScanPatientList(@Query("pageNum") int page, @Query("pageSize") int pageSize);

    /**
     * Unlike the list calls, the count takes the doctor id explicitly.
     */
    @GET("/d/patient/scan/count")
    Observable<BaseGatewayResponse<ScanCountEntity>> getScanPatientCount(@Query("doctorId") long doctorId);

    /**
     * No paging parameters are sent, and both values of the annulment query below go as strings.
     */
    @GET("/d/patient/scan/search")
    Observable<BaseGatewayResponse<ArrayList<PatientSearchEntity>>> searchScanPatient(@Query("keyWord") String keyWord);

    @GET("/d/patient/annulmentFlag")
    Observable<BaseGatewayResponse<Boolean>> getPatAnnulmentFlag(@Query("pin") String pin, @Query("patientId") String patientId);
}
