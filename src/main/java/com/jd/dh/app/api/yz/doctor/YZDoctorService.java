/*
 * Declares the doctor-side HTTP endpoints as a Retrofit interface, which YZDoctorRepository
 * obtains through ApiManager. Each method returns an Observable of BaseGatewayResponse around its
 * payload, and the repository unwraps it. Only selectDoctorInfoByDoctorId takes its path from
 * YZDoctorHttpAddress; the rest write literal paths in their annotations.
 */
package com.jd.dh.app.api.yz.doctor;

import com.jd.dh.app.api.BaseGatewayResponse;
import com.jd.dh.app.api.Bean.CustomerServiceEntity;
import com.jd.dh.app.api.Bean.FeedbackEntity;
import com.jd.dh.app.api.Bean.HomeBean;
import com.jd.dh.app.api.home.HomeDiagNumEntity;
import com.jd.dh.app.api.yz.bean.response.DoctorBaseInfoResponse;
import com.jd.dh.app.api.yz.bean.response.GrabOrderEntity;
import com.jd.dh.app.api.yz.bean.response.NoticeListBean;
import com.jd.dh.app.api.yz.bean.response.UploadImageResponse;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

public interface YZDoctorService {


    /**
     * 查询医生信息
     *
     * @param map
     * @return
     */
    @POST(YZDoctorHttpAddress.D_BASEDATA_DOCTOR_SELECTDOCTORINFOBYDOCTORID)
    Observable<BaseGatewayResponse<DoctorBaseInfoResponse>> selectDoctorInfoByDoctorId(@Body Map<String, Object> map);


    /**
     * 选填，更新医生基础数据信息
     *
     * @param body 用于指定 body 结构
     * @return
     */
    @POST("/d/basedata/doctor/updateBasedataDoctorInfo")
    Observable<BaseGatewayResponse<Boolean>> updateBasedataDoctorInfo(@Body RequestBody body);

    /**
     * 编辑欢迎语
     *
     * @param map
     * @return
     */
    @POST("/d/basedata/doctor/welcomeMessageUpdate")
    Observable<BaseGatewayResponse<Object>> updateDoctorWelcomeMessage(@Body Map<String, Object> map);

    /**
     * 接诊台数据
     *
     * @return
     */
    @GET("/d/diag/indexPage")
    Observable<BaseGatewayResponse<HomeDiagNumEntity>> getDiagNum();


    /**
     * 首页banner接口
     *
     * @return
     */
    @GET("/d/platform/banner/list/byVersion")
    Observable<BaseGatewayResponse<HomeBean>> getHomePageInfo(@Query("terminalType") int terminalType, @Query("version") String version);


    /**
     * 更新自动抢答开关状态
     *
     * @param args notifyYn 开关状态
     * @return
     */
    @POST("/d/basedata/doctor/updateGrabNotifyYn")
    Observable<BaseGatewayResponse<Boolean>> updateGrabNotify(@Body Map<String, Object> args);

    /**
     * 请求当前可抢单的列表
     *
     * @return
     */
    @GET("/d/grab/order/getGrabOrderV2")
    Observable<BaseGatewayResponse<GrabOrderEntity>> getGrabOrder(@Query("appVersionNo") int appVersionNo);

    /**
     * 获取公告列表
     *
     * @param args number 页码
     *             size 当页记录行数
     * @return
     */
    @POST("/d/survey/article/doctor/notice/list")
    Observable<BaseGatewayResponse<NoticeListBean>> getNoticeList(@Body Map<String, Object> args);

    /**
     * 上传图片
     *
     * @return
     */
    @Multipart
    @POST("/d/upload/image")
    Observable<BaseGatewayResponse<UploadImageResponse>> uploadImage(@Part MultipartBody.Part file);


    /**
     * 意见反馈列表
     */
    @GET("/d/opinion/feedback/getFeedback")
    Observable<BaseGatewayResponse<List<FeedbackEntity>>> getFeedback();

    /**
     * 获取客服专线信息
     * @return
     */

    @GET("/d/opinion/feedback/getCustomerServiceInfo")
    Observable<BaseGatewayResponse<CustomerServiceEntity>> getCustomerServiceInfo();

    /**
     * 创建一个反馈意见
     * @param args
     * @return
     */
    @POST("/d/opinion/feedback/addFeedback")
    Observable<BaseGatewayResponse<Boolean>> addFeedback(@Body Map<String, Object> args);

    /**
     * 获取某一个反馈详情
     * @param feedbackId
     * @return
     */
    @GET("/d/opinion/feedback/getFeedbackInfo")
    Observable<BaseGatewayResponse<FeedbackEntity>> getFeedbackInfo(@Query("feedbackId") long feedbackId);

    /**
     * 追问某个反馈
     * @param params
     * @return
     */
    @POST("/d/opinion/feedback/chaseFeedBack")
    Observable<BaseGatewayResponse<Boolean>> chaseFeedBack(@Body Map<String,Object> params);

}
