/*
 * Loads inquiry data through injected repositories and reports results to callers through a start,
 * success and error listener. Each public static entry point creates one shared instance if none
 * exists, and the constructor fills the three repository fields. The entry points then delegate to
 * private methods that subscribe to the repository Observables. Two detail loaders fetch a
 * diagnosis detail, one by diagnosis id and one by patient, then merge status, round and package
 * values from a doctor-reply request into it before converting it for the listener. A separate
 * path replaces the static inquiringList and broadcasts its size.
 */
package com.jd.dh.app.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jd.dh.app.Bean.InquiryDetailEntity;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.Base.ErrrorCodeHelper;
import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.api.Bean.InquirePageEntity;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.InquireRepository;
import com.jd.dh.app.api.yz.bean.response.DoctorReplyResponse;
import com.jd.dh.app.api.yz.diag.YZDiagRepository;
import com.jd.dh.app.api.yz.inquire.YZInquireRepository;
import com.jd.dh.app.internal.di.modules.ControllerModule;

import java.util.List;

import javax.inject.Inject;

import jd.cdyjy.inquire.broadcast.BCLocaLightweight;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class InquiryDataManager {

  /**
   * 问诊中列表的数据,取的是第一页
   */
  public static List<InquireBean> inquiringList;


  /**
   * Shared instance. Whichever static entry point runs first creates it, and all later calls reuse
   * it, so the repositories are injected once.
   */
  private static InquiryDataManager inquiryDataManager;

  /**
   * Used only by asyncDoctorCallVideo.
   */
  @Inject
  InquireRepository inquireRepository;

  /**
   * Used only by syncInquiringUnRead.
   */
  @Inject
  YZInquireRepository yzInquireRepository;

  /**
   * Used by both detail loaders, for the first detail request and the doctor-reply request that
   * follows it.
   */
  @Inject
  YZDiagRepository yzDiagRepository;

  private InquiryDataManager() {
    // Builds a controller component from the application component and injects this object, which
    // fills the three @Inject fields. The private load methods dereference those fields, so they
    // depend on this running in the constructor.
    DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule()).inject(this);
  }

  /**
   * Gives no return value. Callers get the result by reading inquiringList or by listening for the
   * count broadcast sent from the subscriber below.
   */
  public static void loadInquiryDataList() {
    if (inquiryDataManager == null) {
      inquiryDataManager = new InquiryDataManager();
    }
    inquiryDataManager.syncInquiringUnRead();
  }

  /**
   * Loads a diagnosis detail by diagId, merges in the doctor-reply values and passes the converted
   * entity to listener. A null listener is allowed and simply gets no callbacks.
   */
  public static void loadLatestInquiryDetail(final long diagId, final long patient, @Nullable OnInquiryDataLoadListener<InquiryDetailEntity> listener) {
    if (inquiryDataManager == null) {
      inquiryDataManager = new InquiryDataManager();
    }
    inquiryDataManager.asyncLoadInquiryDetail(diagId, patient,listener);
  }


  /**
   * Same flow as the diagId overload, except that it starts from the newest diagnosis detail for
   * patientId.
   */
  public static void loadLatestInquiryDetail(final long patientId, @Nullable OnInquiryDataLoadListener<InquiryDetailEntity> listener) {
    if (inquiryDataManager == null) {
      inquiryDataManager = new InquiryDataManager();
    }
    inquiryDataManager.asyncLoadInquiryDetail(patientId,listener);
  }



  /**
   * 患者工单直接呼叫
   */
  public static void doctorCallVideo(long diagId, @Nullable OnInquiryDataLoadListener<Boolean> listener) {
    if (inquiryDataManager == null) {
      inquiryDataManager = new InquiryDataManager();
    }
    // The listener receives whatever Boolean the repository emits for this call.
    inquiryDataManager.asyncDoctorCallVideo(diagId,listener);
  }



  /**
   * Requests a page of inquiries from yzInquireRepository and replaces the static inquiringList
   * with the result.
   */
  private void syncInquiringUnRead() {
    yzInquireRepository.queryRequireList(2, 1, 10).subscribe(new DefaultErrorHandlerSubscriber<InquirePageEntity>() {
      @Override
      public void onErrorCompleted() {

      }

      // Stores a non-empty page list by reference. A null page, a null list or an empty list all
      // leave inquiringList null, so readers must check for null, not for emptiness. Example: a
      // page of 3 items stores those 3 and broadcasts 3, while an empty page stores null and
      // broadcasts 0.
      @Override
      public void onNext(InquirePageEntity inquirePageEntity) {
        //获取数据
        if (inquirePageEntity != null && inquirePageEntity.getList() != null && inquirePageEntity.getList().size() > 0) {
          inquiringList = inquirePageEntity.getList();

        } else {
          inquiringList = null;
        }

        // Sent after inquiringList is replaced, on both branches, so receivers see the new list.
        // The count is the number of stored items, or 0 when the list is null. Nothing is sent
        // when the request fails.
        BCLocaLightweight.notifyUpdateInquiringCount(DoctorHelperApplication.instance, inquiringList == null ? 0 : inquiringList.size());
      }

      @Override
      public void onCompleted() {

      }

      // Runs the base handler first. The switch converts the code through ErrrorCodeHelper, but
      // every value falls to default, so no further handling follows.
      @Override
      public void onErrorHandled(String errorCode) {
        super.onErrorHandled(errorCode);
        switch (ErrrorCodeHelper.convertCodeEnum(errorCode)) {
          default:
            break;
        }
      }
    });
  }


  /**
   * 加载最新一次的工单，不管是不是在问诊中
   */
  private void asyncLoadInquiryDetail(final long patientId, @Nullable final OnInquiryDataLoadListener<InquiryDetailEntity> listener) {
    // The flatMap waits for the detail and then issues the doctor-reply request with that detail's
    // mid, patientId and diagId. The second request therefore depends on the first result.
    yzDiagRepository.newestDiagDetail(patientId)
            .flatMap(new Func1<InquiryDetailEntity, Observable<InquiryDetailEntity>>() {
              @Override
              public Observable<InquiryDetailEntity> call(final InquiryDetailEntity inquiryDetail) {
                // Zipping with the one-item Observable.just(0) pairs the reply with that single
                // item, so at most one merged detail is emitted. The Integer is ignored.
                return Observable.zip(yzDiagRepository.doctorReplayRequest(inquiryDetail.mid, inquiryDetail.patientId, inquiryDetail.diagId), Observable.just(0),
                        new Func2<DoctorReplyResponse, Integer, InquiryDetailEntity>() {
                          @Override
                          public InquiryDetailEntity call(DoctorReplyResponse response, Integer uselessInt) {
                            // A null reply keeps the detail's own values. Otherwise
                            // diagnoseStatus, roundNum and packageNum are overwritten from the
                            // reply's diagnoseStatus, limitTime and rightPackage, in that pairing.
                            if (response != null) {
                              inquiryDetail.diagnoseStatus = response.diagnoseStatus;
                              inquiryDetail.roundNum = response.limitTime;
                              inquiryDetail.packageNum = response.rightPackage;
                            }
                            return inquiryDetail;
                          }
                        });
              }
            }).subscribe(new DefaultErrorHandlerSubscriber<InquiryDetailEntity>() {
      @Override
      public void onStart() {
        if (listener != null) {
          listener.onStart();
        }
      }

      // convert() runs only after the reply values have been merged, and only when a listener
      // exists.
      @Override
      public void onNext(final InquiryDetailEntity inquiryDetail) {
        if (listener != null) {
          InquiryDetailEntity entity = inquiryDetail.convert();
          listener.onSuccess(entity);
        }
      }

      @Override
      public void onErrorCompleted() {
        if (listener != null) {
          listener.onError();
        }
      }
    });
  }

  /**
   * Every callback checks listener for null, so a null listener passed through doctorCallVideo
   * just drops the result.
   */
  private void asyncDoctorCallVideo(long diagId,@NonNull final OnInquiryDataLoadListener<Boolean> listener) {
    inquireRepository.doctorCallVideo(diagId).subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
      @Override
      public void onStart() {
        if (listener != null) {
          listener.onStart();
        }
      }

      @Override
      public void onNext(Boolean result) {
        if (listener != null) {
          listener.onSuccess(result);
        }
      }

      @Override
      public void onErrorCompleted() {
        if (listener != null) {
          listener.onError();
        }
      }
    });
  }


  /**
   * 按工单 id 加载工单详情
   */
  private void asyncLoadInquiryDetail(final long diagId,
                                      long uid,
                                      @NonNull final OnInquiryDataLoadListener<InquiryDetailEntity> listener) {

    // Same pipeline as the patient-based loader, except that the first request is getDiagDetail4IM
    // for diagId. The reply merge below copies the same three fields, so both loaders need
    // matching changes.
    yzDiagRepository.getDiagDetail4IM(diagId)
            .flatMap(new Func1<InquiryDetailEntity, Observable<InquiryDetailEntity>>() {
      @Override
      public Observable<InquiryDetailEntity> call(final InquiryDetailEntity inquiryDetail) {
        return Observable.zip(yzDiagRepository.doctorReplayRequest(inquiryDetail.mid, inquiryDetail.patientId, inquiryDetail.diagId), Observable.just(0),
                new Func2<DoctorReplyResponse, Integer, InquiryDetailEntity>() {
                  @Override
                  public InquiryDetailEntity call(DoctorReplyResponse response, Integer uselessInt) {
                    if (response != null) {
                      inquiryDetail.diagnoseStatus = response.diagnoseStatus;
                      inquiryDetail.roundNum = response.limitTime;
                      inquiryDetail.packageNum = response.rightPackage;
                    }
                    return inquiryDetail;
                  }
                });
      }
    }).subscribe(new DefaultErrorHandlerSubscriber<InquiryDetailEntity>() {
      @Override
      public void onStart() {
        if (listener != null) {
          listener.onStart();
        }
      }

      @Override
      public void onNext(final InquiryDetailEntity inquiryDetail) {
        if (listener != null) {
          InquiryDetailEntity entity = inquiryDetail.convert();
          listener.onSuccess(entity);
        }
      }

      @Override
      public void onErrorCompleted() {
        if (listener != null) {
          listener.onError();
        }
      }
    });
  }


  /**
   * Callback contract shared by the loaders: onStart is called when the subscription starts, then
   * onSuccess with the emitted value or onError.
   */
  public interface OnInquiryDataLoadListener<T> {

    void onStart();

    void onSuccess(T t);

    void onError();
  }


}
