/*
 * Loads inquiry data through a lazily created singleton: the static entry points create the
 * instance on first use and delegate to private fetch methods. The list fetch stores its result in
 * the static inquireList and broadcasts its size. Both detail fetches load a diagnosis detail and
 * chain a doctor-reply request that copies status, round and package values onto it. The result of
 * entity.convert() then goes to an optional InquiryDetailCallback.
 */
package com.jd.dh.app.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jd.dh.app.Bean.InquiryDetailEntity;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.Base.ErrrorCodeHelper;
import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.api.Bean.InquirePageEntity;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.yz.bean.response.DoctorReplyResponse;
import com.jd.dh.app.api.yz.diag.YZDiagRepository;
import com.jd.dh.app.api.yz.inquire.YZInquireRepository;
import jd.cdyjy.inquire.broadcast.InquireBroadcasts;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class InquiryManager {


    /**
     * This is created on the first call to any static entry point and is not replaced afterwards.
     */
    private static InquiryManager INSTANCE;

    YZInquireRepository inquireRepository = new YZInquireRepository();
    YZDiagRepository diagRepository = new YZDiagRepository();

    /**
     * Holds the last non-empty list from fetchInquireList. It becomes null when the latest
     * response is null or empty, stays null until the first response, and is left untouched by
     * errors.
     */
    public static List<InquireBean> inquireList;

    private InquiryManager() {

    }

    public static void refreshInquireList() {
        if (INSTANCE == null) {
            INSTANCE = new InquiryManager();
        }
        INSTANCE.fetchInquireList();
    }

    public static void loadImDetail(long diagId, long patientId, @Nullable InquiryDetailCallback<InquiryDetailEntity> callback) {
        if (INSTANCE == null) {
            INSTANCE = new InquiryManager();
        }
        INSTANCE.fetchImDetail(diagId, patientId, callback);
    }

    public static void loadNewestDetail(long diagId, @Nullable InquiryDetailCallback<InquiryDetailEntity> callback) {
        if (INSTANCE == null) {
            INSTANCE = new InquiryManager();
        }
        INSTANCE.fetchNewestDetail(diagId, callback);

    }

    private void fetchInquireList() {
        // Requests the list with the fixed arguments 2, 1 and 10. The result only updates
        // inquireList and the broadcast; nothing is returned to the caller.
        inquireRepository.queryRequireList(2, 1, 10).subscribe(new DefaultErrorHandlerSubscriber() {
            @Override
            public void onNext(Object value) {
                InquirePageEntity entity= (InquirePageEntity) value;
                handleList(entity);
            }

            @Override
            public void onCompleted() {

            }

            public void handleList(InquirePageEntity entity) {
                // An empty list is stored as null, so readers need only a null check. A page with
                // 0 items leaves inquireList null, while a page with 3 items stores those 3.
                if (entity != null && entity.getList() != null && entity.getList().size() > 0) {
                    inquireList = entity.getList();
                } else {
                    inquireList = null;
                }
                // Broadcasts the number of stored items, or 0 when the list is null.
                InquireBroadcasts.sendInquiringCount(DoctorHelperApplication.application, inquireList == null ? 0 : inquireList.size());


            }

            @Override
            public void onErrorHandled(String errorCode) {
                // The base class's error handling is kept, and inquireList is not changed on
                // failure.
                super.onErrorHandled(errorCode);
                ErrrorCodeHelper.convertCodeEnum(errorCode).ordinal();

            }

            @Override
            public void onErrorCompleted() {

            }
        });
    }


    private void fetchNewestDetail(long diagId, @Nullable InquiryDetailCallback<InquiryDetailEntity> callback) {
        // The two requests run in sequence: first the detail for diagId, then, through flatMap,
        // the doctor-reply request built from that detail's mid, patientId and diagId.
        diagRepository.newestDiagDetail(diagId).flatMap(new Func1() {

            @Override
            public Object call(Object model) {
                InquiryDetailEntity entity = (InquiryDetailEntity) model;
                // 额外再去请求回复医生接口
                return fetchDoctorReply(entity);
            }

            public Observable<InquiryDetailEntity> fetchDoctorReply(final InquiryDetailEntity entity) {
                // zip pairs the reply with the single value from Observable.just(0), so at most
                // one merged entity is emitted, and the Integer is ignored. A null reply leaves
                // the detail's own diagnoseStatus, roundNum and packageNum as they were.
                return Observable.zip(diagRepository.doctorReplayRequest(entity.mid, entity.patientId, entity.diagId), Observable.just(0)
                        , new Func2<DoctorReplyResponse, Integer, InquiryDetailEntity>() {
                    @Override
                    public InquiryDetailEntity call(DoctorReplyResponse doctorReplyResponse, Integer integer) {
                        if (doctorReplyResponse != null) {
                            entity.diagnoseStatus = doctorReplyResponse.diagnoseStatus;
                            // The reply's limitTime feeds roundNum and its rightPackage feeds
                            // packageNum, because the field names differ between the two types.
                            entity.roundNum = doctorReplyResponse.limitTime;
                            entity.packageNum = doctorReplyResponse.rightPackage;
                        }
                        return entity;
                    }
                });
            }
        }).subscribe(new DefaultErrorHandlerSubscriber() {
            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }

            }

            @Override
            public void onNext(Object model) {
                InquiryDetailEntity entity = (InquiryDetailEntity) model;
                onDetail(entity);

            }

            public void onDetail(InquiryDetailEntity entity) {
                if(callback!=null){
                    // convert() is called only when a callback exists, and the callback receives
                    // whatever convert() returns.
                    InquiryDetailEntity detailEntity= entity.convert();
                    callback.onResult(detailEntity);
                }
            }

            @Override
            public void onErrorCompleted() {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    private void fetchImDetail(long diagId, long patientId, @NonNull InquiryDetailCallback<InquiryDetailEntity> callback) {
        // Same chain as fetchNewestDetail, except that the first request is getDiagDetail4IM for
        // diagId.
        diagRepository.getDiagDetail4IM(diagId).flatMap(new Func1() {

            @Override
            public Object call(Object model) {
                InquiryDetailEntity entity = (InquiryDetailEntity) model;
                // 额外再去请求回复医生接口
                return fetchDoctorReply(entity);
            }

            public Observable<InquiryDetailEntity> fetchDoctorReply(final InquiryDetailEntity entity) {
                return Observable.zip(diagRepository.doctorReplayRequest(entity.mid, entity.patientId, entity.diagId), Observable.just(0)
                        , new Func2<DoctorReplyResponse, Integer, InquiryDetailEntity>() {
                    @Override
                    public InquiryDetailEntity call(DoctorReplyResponse doctorReplyResponse, Integer integer) {
                        if (doctorReplyResponse != null) {
                            entity.diagnoseStatus = doctorReplyResponse.diagnoseStatus;
                            entity.roundNum = doctorReplyResponse.limitTime;
                            entity.packageNum = doctorReplyResponse.rightPackage;
                        }
                        return entity;
                    }
                });
            }
        }).subscribe(new DefaultErrorHandlerSubscriber() {
            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }

            }

            @Override
            public void onNext(Object model) {
                InquiryDetailEntity entity = (InquiryDetailEntity) model;
                onDetail(entity);

            }

            public void onDetail(InquiryDetailEntity entity) {
                if (callback != null) {
                    InquiryDetailEntity detailEntity = entity.convert();
                    callback.onResult(detailEntity);
                }
            }

            @Override
            public void onErrorCompleted() {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }


    /**
     * The callback receives onStart first, then onResult with a converted detail, or onFailure on
     * error.
     */
    public interface InquiryDetailCallback<T> {

        void onStart();

        void onResult(T t);

        void onFailure();
    }
}
