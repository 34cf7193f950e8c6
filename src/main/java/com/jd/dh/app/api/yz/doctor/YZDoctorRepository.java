/*
 * Serves doctor-side screens: profile lookup and edits, workbench and banner data, grab-order and
 * notice lists, feedback, and two image helpers. Most methods shape their arguments into a Map, a
 * JSON body or query values, call YZDoctorService, and unwrap the gateway response with
 * transformHealthGatewayWithoutData. compressImg and upload both take a list of path strings and
 * treat only local file URIs as work to do. compressImg swaps those entries for compressed copies
 * in place. upload sends each local file and joins the returned URLs with the other entries into
 * one comma-separated string, in the list's order.
 */
package com.jd.dh.app.api.yz.doctor;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.util.UriUtil;
import com.jd.andcomm.log.Logger;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.ApiManager;
import com.jd.dh.app.api.BaseRepository;
import com.jd.dh.app.api.Bean.CustomerServiceEntity;
import com.jd.dh.app.api.Bean.FeedbackEntity;
import com.jd.dh.app.api.Bean.HomeBean;
import com.jd.dh.app.api.home.HomeDiagNumEntity;
import com.jd.dh.app.api.yz.bean.response.DoctorBaseInfoResponse;
import com.jd.dh.app.api.yz.bean.response.GrabOrderEntity;
import com.jd.dh.app.api.yz.bean.response.NoticeListBean;
import com.jd.dh.app.api.yz.bean.response.UploadImageResponse;
import com.jd.dh.app.ui.imgselector.bean.TImage;
import com.jd.dh.app.ui.imgselector.compress.CompressConfig;
import com.jd.dh.app.ui.imgselector.compress.CompressTask;
import com.jd.dh.app.ui.imgselector.compress.ImageCompressor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jd.cdyjy.inquire.util.FileUtils;
import jd.cdyjy.inquire.util.StringUtils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.FuncN;

public class YZDoctorRepository extends BaseRepository {
    public YZDoctorRepository() {
    }

    /**
     * The field initializer runs before the constructor body, so the service is set before any
     * method is called.
     */
    private YZDoctorService service = ApiManager.INSTANCE.getYZDoctorService();

    /**
     * 查询医生信息
     *
     * @param doctorId
     * @return
     */
    public Observable<DoctorBaseInfoResponse> selectDoctorInfoByDoctorId(long doctorId) {
        // doctorId is boxed into the Object-valued map and serialized as the body's doctorId
        // field.
        Map<String, Object> params = new HashMap();
        params.put("doctorId", doctorId);
        return transformHealthGatewayWithoutData(service.selectDoctorInfoByDoctorId(params));
    }

    /**
     * 选填，更新医生基础数据信息
     *
     * @param headPortrait 头像
     * @param goodAt       擅长以及信息
     * @param introduction 简介信息
     * @return
     */
    public Observable<Boolean> updateBasedataDoctorInfo(String headPortrait, String goodAt, String introduction) {
        // Only non-empty arguments become JSON keys, so a null or empty value leaves that field
        // out rather than clearing it. With all three empty, the body is just {}.
        JSONObject data = new JSONObject();

        try {
            if (!TextUtils.isEmpty(headPortrait)) {
                data.put("headPortrait", headPortrait);
            }
            if (!TextUtils.isEmpty(goodAt)) {
                data.put("goodAt", goodAt);
            }
            if (!TextUtils.isEmpty(introduction)) {
                data.put("introduction", introduction);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The serialized JSON text is wrapped by the inherited createRequestBody and posted as the
        // raw body.
        RequestBody body = createRequestBody(data.toString());
        return transformHealthGatewayWithoutData(service.updateBasedataDoctorInfo(body));
    }

    /**
     * 编辑欢迎语
     *
     * @param welcomeMessage
     * @return
     */
    public Observable<Object> updateDoctorWelcomeMessage(String welcomeMessage) {
        Map<String, Object> map = new HashMap<>();
        map.put("welcomeMessage", welcomeMessage);
        return transformHealthGatewayWithoutData(service.updateDoctorWelcomeMessage(map));
    }

    /**
     * 接诊台数据
     */
    public Observable<HomeDiagNumEntity> getDiagNum() {
        return transformHealthGatewayWithoutData(service.getDiagNum());
    }

    /**
     * 首页banner接口
     */
    public Observable<HomeBean> getHomeInfo() {
        // Sends the fixed query values terminalType 20 and version "v4"; callers cannot change
        // them.
        return transformHealthGatewayWithoutData(service.getHomePageInfo(20, "v4"));
    }

    /**
     * 更新自动抢答开关状态
     *
     * @param doctorId
     * @param notifyYn 开关状态
     * @return
     */
    public Observable<Boolean> updateGrabNotify(final long doctorId, final int notifyYn) {
        // The body carries a single notifyYn key holding the switch state as an integer.
        HashMap<String, Object> args = new HashMap<>();
        args.put("notifyYn", notifyYn);
        return transformHealthGatewayWithoutData(service.updateGrabNotify(args));
    }

    /**
     * 请求当前可抢单的列表
     *
     * @return
     */
    public Observable<GrabOrderEntity> getGrabOrder(int grabId) {
        // grabId is sent as the appVersionNo query parameter.
        return transformHealthGatewayWithoutData(service.getGrabOrder(grabId));
    }

    /**
     * 获取公告列表
     *
     * @return
     */
    public Observable<NoticeListBean> getNoticeList() {
        // Requests a fixed first page of ten notices: number is the page index and size the rows
        // per page, per the service's parameter notes.
        HashMap<String, Object> args = new HashMap<>();
        args.put("number", 1);
        args.put("size", 10);
        return transformHealthGatewayWithoutData(service.getNoticeList(args));
    }

    /**
     * 压缩本地图片
     *
     * @param originPaths
     * @return
     */
    public Observable<List<String>> compressImg(final List<String> originPaths) {
        // Observable.create runs this block once per subscription, so each subscribe repeats the
        // scan and the compression.
        return Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(final Subscriber<? super List<String>> subscriber) {
                CompressConfig compressConfig = CompressConfig.ofDefaultConfig();// 获取压缩配置信息
                ArrayList<TImage> imgList = new ArrayList<TImage>();

                for (int k = 0; k < originPaths.size(); k++) {

                    Uri uri_img =Uri.parse(originPaths.get(k));
                    if (UriUtil.isLocalFileUri(uri_img)){
                        TImage image_img = TImage.of(uri_img, TImage.FromType.OTHER);
                        image_img.index = k;//记录下标
                        imgList.add(image_img);
                    }
                }

                // With nothing local to compress, the else branch emits the list unchanged and
                // completes.
                if (imgList.size() > 0) {

                    ImageCompressor.compress(DoctorHelperApplication.getAppInstance(), compressConfig, imgList, new CompressTask.CompressListener() {
                        @Override
                        public void onCompressSuccess(ArrayList<TImage> images) {

                            // Writes into the caller's own list, so that same List object is
                            // emitted and the caller sees its entries changed after success.
                            // Entries that were not compressed, such as remote URLs, keep their
                            // original strings.
                            for (TImage tImage : images) {
                                originPaths.set(tImage.index, StringUtils.getLocalUrl(tImage.getCompressPath()));//按记录的下标替换为压缩后的路径
                            }
                            // Each emission is guarded by isUnsubscribed, so a subscriber that has
                            // already left receives nothing.
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onNext(originPaths);
                            }
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onCompleted();
                            }
                            Logger.getInstance().e("压缩大图片测试: 成功: ");

                        }

                        @Override
                        public void onCompressFailed(ArrayList<TImage> images, String msg) {
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onError(new Throwable(msg));
                            }
                            Logger.getInstance().e("压缩大图片失败:" + msg);

                        }
                    }).start();

                } else {

                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(originPaths);
                    }
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onCompleted();
                    }

                }
            }
        });

    }


    /**
     * 上传图片file
     *
     * @param input_image_file_path
     * @return
     */
    public Observable<String> upload(final List<String> input_image_file_path) {

        // Builds one upload Observable per local file URI, in list order. Remote URLs and other
        // strings are not uploaded.
        List<Observable<UploadImageResponse>> observableList = new ArrayList<>();

        for (int i = 0; i < input_image_file_path.size(); i++) {

            Uri mUri = Uri.parse(input_image_file_path.get(i));
            if (UriUtil.isLocalFileUri(mUri)) {
                //是本地uri => 需要上传

                File file = FileUtils.getFileByPath(mUri.getPath());
                RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
                MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
                observableList.add(transformHealthGatewayWithoutData(service.uploadImage(body)));
            }
        }

        if (observableList.size() > 0) {
            //表示有图片需要上传
            final StringBuilder urlBuilder = new StringBuilder();

            // zip waits until every upload has emitted once, then passes their results in
            // observableList order. If any upload fails, the whole result fails with that error.
            return Observable.zip(observableList, new FuncN<String>() {
                @Override
                public String call(Object... args) {

                    // argIndex advances only on local entries, which keeps args aligned with the
                    // local paths of the input. For example, inputs [https URL A, file B, file C]
                    // read args[0] for B and args[1] for C, giving "A',urlB,urlC", where A' is A
                    // without the fixed host prefix.
                    int argIndex = 0;
                    for (String path : input_image_file_path) {
                        if (!UriUtil.isLocalFileUri(Uri.parse(path))) {
                            //是远程url => 不需要上传，按原位置保留
                            if (path.startsWith("http:") || path.startsWith("https:")) {
                                // Removes the fixed image-host prefix wherever it occurs. A URL on
                                // another host contains no match and is appended whole.
                                urlBuilder.append(path.replace("https://image.pharmacy.example/yiyaoapp/", "")).append(",");
                            } else {
                                urlBuilder.append(path).append(",");
                            }
                            continue;
                        }
                        Object object = args[argIndex++];
                        // An upload whose response url is empty adds no entry, so the joined
                        // string can hold fewer items than the input list.
                        if (object instanceof UploadImageResponse) {
                            UploadImageResponse response = (UploadImageResponse) object;
                            if (!TextUtils.isEmpty(response.url)) {
                                urlBuilder.append(response.url).append(",");
                            }
                        }
                    }

                    // The last step drops the trailing comma. An empty builder returns "" instead,
                    // because trimming it would call substring with an end index of -1.
                    if (urlBuilder.length() == 0) {
                        return "";
                    }
                    return urlBuilder.substring(0, urlBuilder.length() - 1);
                }
            });
        } else {
            //表示没有图片需要上传 => 直接返回
            return Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    StringBuilder sb = new StringBuilder();
                    // An empty input emits "" because the trailing-comma trim needs at least one
                    // entry.
                    if (input_image_file_path.size() > 0) {
                        for (String i : input_image_file_path) {
                            if (i.startsWith("http:") || i.startsWith("https:")) {
                                //是远程url => 不需要上传
                                sb.append(i.replace("https://image.pharmacy.example/yiyaoapp/", ""));
                                sb.append(",");
                            } else {
                                sb.append(i);
                                sb.append(",");
                            }
                        }

                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(sb.substring(0, sb.length() - 1));
                            subscriber.onCompleted();
                        }
                    } else {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext("");
                            subscriber.onCompleted();
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取意见反馈信息列表
     */

    public Observable<List<FeedbackEntity>> getFeedback(){
        return transformHealthGatewayWithoutData(service.getFeedback());
    }
    /**
     * 客户专线信息
     * @return
     */
    public Observable<CustomerServiceEntity> getCustomerServiceInfo(){
        return transformHealthGatewayWithoutData(service.getCustomerServiceInfo());
    }

    /**
     * 创建一个反馈
     * @param doctorOpinion
     * @param imageUrls
     * @param doctorPhone
     * @param doctorName
     * @return
     */
    public Observable<Boolean> addFeedback(String doctorOpinion,String imageUrls,String doctorPhone,String doctorName){
        // Takes image URLs as a single string, the same shape upload emits.
        Map<String,Object> map = new HashMap<>();
        map.put("doctorOpinion",doctorOpinion);
        map.put("imageUrls",imageUrls);
        map.put("doctorPhone",doctorPhone);
        map.put("doctorName",doctorName);
        return transformHealthGatewayWithoutData(service.addFeedback(map));
    }

    public Observable<FeedbackEntity> getFeedbackInfo(long feedbackId){
        return transformHealthGatewayWithoutData(service.getFeedbackInfo(feedbackId));
    }

    /**
     * Adds a follow-up reply to the existing feedback item identified by feedbackId.
     */
    public Observable<Boolean> chaseFeedBack(long feedbackId,String feedbackReply){
        Map<String,Object> map =  new HashMap<>();
        map.put("feedbackId",feedbackId);
        map.put("feedbackReply",feedbackReply);
        return transformHealthGatewayWithoutData(service.chaseFeedBack(map));
    }

}
