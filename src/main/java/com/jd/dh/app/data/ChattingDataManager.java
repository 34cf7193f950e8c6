/*
 * Builds, sends, stores and loads chat messages for an inquiry session, wrapping database and
 * network work in RxJava Observables that mostly run on the io scheduler and deliver on the
 * Android main thread. History loading first asks a local source, which always yields an empty
 * list, and then falls back to a TCP pull or an HTTP request whose results can be saved to the
 * database. Outgoing text, image and voice messages are built with TcpUpMessageChat.Builder from
 * the inquiry details. Text goes straight through sendChatMessage, which saves the entity before
 * handing it to ServiceManager, while image and voice attachments are uploaded first so the
 * returned URL can be set on the message body. Read receipts are sent from a background executor,
 * and search results are joined with patient rows from the database.
 */
package com.jd.dh.app.data;

import android.database.Cursor;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.jd.andcomm.net.BusinessException;
import com.jd.andcomm.net.HttpException;
import com.jd.dh.app.Bean.InquiryDetailEntity;
import com.jd.dh.app.Bean.LocalChatLog;
import com.jd.dh.app.Bean.Patient;
import com.jd.dh.app.ui.login.LoginSession;
import com.jd.dh.app.utils.DeviceUtil;
import com.jd.dh.app.utils.eventBus.ClearPatientUnreadEvent;
import com.jd.m.andcorelib.utils.concurrent.JDExecutorManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.inquire.core.BinderProxyClient;
import jd.cdyjy.inquire.downloadutils.upload.UIProgressRequestListener;
import jd.cdyjy.inquire.downloadutils.upload.UpLoadUtils;
import jd.cdyjy.inquire.util.CommonUtil;
import jd.cdyjy.inquire.util.FileUtils;
import jd.cdyjy.inquire.util.ImageSelectUtils;
import jd.cdyjy.jimcore.core.ipc_global.MyInfo;
import jd.cdyjy.jimcore.core.utils.ImageUtils;
import jd.cdyjy.jimcore.core.utils.JsonUtils;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.db.DbHelper;
import jd.cdyjy.jimcore.db.DbUtils;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.db.dbtable.TbPatientInquiry;
import jd.cdyjy.jimcore.http.entities.IepBaseResp;
import jd.cdyjy.inquire.downloadutils.upload.IepBitmapUpload;
import jd.cdyjy.jimcore.http.entities.IepHistoryMsgResult;
import jd.cdyjy.jimcore.http.protocol.TGetHistoryMsg;
import jd.cdyjy.jimcore.tcp.MessagePullManager;
import jd.cdyjy.jimcore.tcp.ServiceManager;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;
import jd.cdyjy.jimcore.tcp.protocol.ExtProp;
import jd.cdyjy.jimcore.tcp.protocol.down.pull_result;
import jd.cdyjy.jimcore.tcp.protocol.up.TcpUpMessageChat;
import jd.cdyjy.jimcore.tcp.protocol.up.TcpUpRevokeMsg;
import jd.cdyjy.jimcore.tools.CoreCommonUtils;

import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 发送消息，接收消息相关逻辑
 */

public class ChattingDataManager {

    /**
     * Emits one list of matches for key, built on an io thread and delivered on the main thread. A
     * message is kept only if it has a non-empty sid and that sid has a patient row, so a null
     * query result or a search with no matching patients yields an empty list rather than an
     * error.
     */
    public static Observable<List<LocalChatLog>> searchLocalChattingLogs(final String key, int page, int pageSize) {
        return Observable.create(new Observable.OnSubscribe<List<LocalChatLog>>() {
            @Override
            public void call(Subscriber<? super List<LocalChatLog>> subscriber) {
                List<LocalChatLog> chattingLogList = new ArrayList<>();
                List<TbChatMessages> dbList = DbHelper.queryChatLogs(key);
                if (dbList != null) {
                    for (TbChatMessages chatMessages : dbList) {
                        LocalChatLog chatLog = new LocalChatLog(chatMessages);
                        // Messages without a session id cannot be linked to a patient and are
                        // dropped from the result.
                        if (!TextUtils.isEmpty(chatLog.sid)) {
                            // One patient lookup runs per matched message, so a search that hits n
                            // messages makes n extra database queries.
                            TbPatientInquiry dbPatientInquiry = DbHelper.querySimplePatient(chatLog.sid);
                            if (dbPatientInquiry != null) {
                                chatLog.patientId = dbPatientInquiry.patientId;
                                chatLog.patitentName = dbPatientInquiry.patientName;
                                chatLog.patientAge = dbPatientInquiry.patientAge;
                                chatLog.patientGender = dbPatientInquiry.patientGender;
                                chattingLogList.add(chatLog);
                            }
                        }
                    }
                }
                // On normal completion the list is emitted even when empty, so subscribers get
                // exactly one onNext followed by onCompleted.
                subscriber.onNext(chattingLogList);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    //本地没有数据就从服务器拉取最新的消息
    public static Observable<List<TbChatMessages>> loadHistoryChatMessages(String sessionKey, final String sid,
                                                                           final TbChatMessages startItem,
                                                                           final int queryType,
                                                                           int divideMsgAutoID) {
        // The local step always emits an empty list, so each call falls through to the TCP pull
        // with bSave set to true and the pulled messages are saved.
        return loadLocalHistoryChatMessages(sessionKey, sid, startItem, divideMsgAutoID)
                .flatMap(new Func1<List<TbChatMessages>, Observable<List<TbChatMessages>>>() {
                    @Override
                    public Observable<List<TbChatMessages>> call(List<TbChatMessages> tbChatMessages) {
                        // A non-empty local list would be passed on unchanged; a null or empty one
                        // triggers the remote fetch.
                        if (tbChatMessages != null && tbChatMessages.size() > 0) {
                            return Observable.just(tbChatMessages);
                        } else {
                            // With no startItem the pull starts from mid -1, otherwise from that
                            // message's mid; queryType is passed through unchanged to
                            // MessagePullManager.
                            return loadRemoteHistoryChatMessagesByTCP(sid, (startItem == null) ? -1 : startItem.mid, queryType, true);
                        }
                    }
                });
    }

    /**
     * Older variant whose fallback is the HTTP history request with saving on, keyed by sessionKey
     * and the top item's msgid instead of a TCP pull by mid.
     */
    @Deprecated
    public static Observable<List<TbChatMessages>> loadHistoryChatMessages(String sessionKey,
                                                                           final String sid,
                                                                           final TbChatMessages topItem,
                                                                           int divideMsgAutoID) {
        return loadLocalHistoryChatMessages(sessionKey, sid, topItem, divideMsgAutoID)
                .flatMap(new Func1<List<TbChatMessages>, Observable<List<TbChatMessages>>>() {
                    @Override
                    public Observable<List<TbChatMessages>> call(List<TbChatMessages> tbChatMessages) {
                        if (tbChatMessages != null && tbChatMessages.size() > 0) {
                            return Observable.just(tbChatMessages);
                        } else {
                            return loadRemoteHistoryChatMessages(sessionKey, sid, topItem, divideMsgAutoID, 50, true);
                        }
                    }
                });
    }

    //本地历史聊天记录，当前始终返回空列表
    private static Observable<List<TbChatMessages>> loadLocalHistoryChatMessages(final String sessionKey, final String sid,
                                                                                 final TbChatMessages topItem,
                                                                                 final int divideMsgAutoID) {
        // Emits a single empty list and completes, which makes both loadHistoryChatMessages
        // overloads take their remote branch every time.
        return Observable.create(new Observable.OnSubscribe<List<TbChatMessages>>() {
            @Override
            public void call(Subscriber<? super List<TbChatMessages>> subscriber) {
                List<TbChatMessages> list = new ArrayList<>();
                subscriber.onNext(list);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    //加载网络历史聊天记录
    private static Observable<List<TbChatMessages>> loadRemoteHistoryChatMessages(final String sessionKey, final String sid,
                                                                                  final TbChatMessages topItem,
                                                                                  final int divideMsgAutoID, final int pageSize, final boolean bSave) {
        return Observable.create(new Observable.OnSubscribe<List<TbChatMessages>>() {
            @Override
            public void call(Subscriber<? super List<TbChatMessages>> subscriber) {
                TGetHistoryMsg getHistoryMsg = new TGetHistoryMsg();
                // The request carries the session id, the logged-in pin, the session key, the
                // anchor msgid (null when no top item is given) and a page size of 50.
                getHistoryMsg.setParam(sid, LoginSession.getPin(), sessionKey, (topItem == null) ? null : topItem.msgid, 50);
                try {
                    // syncExecute blocks, which is acceptable here because subscribeOn moves this
                    // work to the io scheduler.
                    Response response = getHistoryMsg.syncExecute();
                    List<TbChatMessages> retList = null;
                    ArrayList<IepHistoryMsgResult> resultMsgList = null;
                    // Only a non-null, successful response is parsed; a null response or an HTTP
                    // failure goes to the else branch and becomes an HttpException with the
                    // response code, or -500 when there was no response at all.
                    if (response != null && response.isSuccessful()) {
                        // A missing body and an empty body string are both treated as a server
                        // error with code -500.
                        if (response.body() == null) {
                            //返回空的body
                            throw new HttpException(-500, new Throwable("\u670d\u52a1\u5668\u54cd\u5e94\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\u3002"));
                        }
                        // string() reads and consumes the OkHttp body, so it is read once and kept
                        // in resultString.
                        String resultString = response.body().string();
                        if (TextUtils.isEmpty(resultString)) {
                            //body 是空的字符串
                            throw new HttpException(-500, new Throwable("\u670d\u52a1\u5668\u54cd\u5e94\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\u3002"));
                        }

                        // Gson needs the TypeToken to keep the generic
                        // ArrayList<IepHistoryMsgResult> type inside IepBaseResp at runtime.
                        IepBaseResp<ArrayList<IepHistoryMsgResult>> iepBaseResp = JsonUtils.getInstance().fromJson(resultString, new TypeToken<IepBaseResp<ArrayList<IepHistoryMsgResult>>>() {
                        }.getType());
                        // Code 100 marks business success; any other code becomes a
                        // BusinessException, and a body that parses to null becomes one with code
                        // -1.
                        if (iepBaseResp != null && iepBaseResp.code == 100) {
                            resultMsgList = iepBaseResp.body;
                            // A success with a null body leaves retList null, and null is then
                            // emitted as the result, so subscribers must accept a null list.
                            if (resultMsgList != null) {
                                // bSave chooses between CommonUtil.saveHistoryMsg, which also
                                // writes to the database, and a plain conversion; either way the
                                // converted list is what gets emitted.
                                if (bSave) {
                                    retList = CommonUtil.saveHistoryMsg(resultMsgList);
                                }else{
                                    retList = CommonUtil.covertToChatMessageList(resultMsgList);
                                }
                            }
                        } else {
                            //业务错误 非 100
                            throw new BusinessException((iepBaseResp != null ? iepBaseResp.code : -1),
                                    new Throwable((iepBaseResp != null ? iepBaseResp.msg : "\u672a\u77e5\u9519\u8bef")));
                        }
                    } else {
                        //网络错误 返回非 200
                        throw new HttpException((response != null ? response.code() : -500),
                                new Throwable((response != null ? response.message() : "\u7f51\u7edc\u54cd\u5e94\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc")));
                    }
                    subscriber.onNext(retList);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    // Every failure in the try, including the HttpException and BusinessException
                    // thrown above, is delivered through onError rather than escaping the
                    // OnSubscribe.
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * TCP拉取消息
     *
     * @param sid
     * @param startMid
     * @param queryType
     * @param bSave     是否存入数据库
     * @return
     */
    private static Observable<List<TbChatMessages>> loadRemoteHistoryChatMessagesByTCP(final String sid, final long startMid, final int queryType, final boolean bSave) {
        // Pulls messages for sid starting at startMid through MessagePullManager, a synchronous
        // call that runs on the io scheduler set below.
        return Observable.create(new Observable.OnSubscribe<List<TbChatMessages>>() {
            @Override
            public void call(Subscriber<? super List<TbChatMessages>> subscriber) {
                try {
                    // The page size of a TCP pull is fixed at 20 whatever the caller wants.
                    pull_result.Body mBody =
                            MessagePullManager.getInstance().getMessages(sid, startMid, 20, queryType);

                    List<TbChatMessages> retList = null;
                    // A null pull result is reported as a server error with code -500.
                    if (mBody == null) {
                        //返回空的body
                        throw new HttpException(-500, new Throwable("\u670d\u52a1\u5668\u54cd\u5e94\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5"));
                    }

                    // When the body holds no messages retList stays null and null is emitted, so
                    // downstream code must handle a null list as well as an empty one.
                    if (mBody.msgs != null && mBody.msgs.size() > 0) {
                        if (bSave) {
                            retList = CommonUtil.saveAndCovertToChatMessage(mBody.msgs);
                        } else {
                            retList = CommonUtil.covertToChatMessage(mBody.msgs);
                        }
                    }
                    subscriber.onNext(retList);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new HttpException(-500, new Throwable("\u670d\u52a1\u5668\u54cd\u5e94\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5"));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 根据mid获取消息
     *
     * @param mid
     * @return
     */
    public static Observable<TbChatMessages> getChatMessage(@NonNull final String mid) {
        // Unlike the other loaders this Observable sets no schedulers, so the cursor query runs on
        // whatever thread subscribes to it.
        return Observable.create(new Observable.OnSubscribe<TbChatMessages>() {
            @Override
            public void call(Subscriber<? super TbChatMessages> subscriber) {
                Cursor cursor = null;
                Throwable error = null;
                TbChatMessages entity = null;
                try {
                    cursor = DbHelper.cursorForChatMsgs(mid);
                    // Only the first row is read; with no rows entity stays null and null is
                    // emitted as a normal value, not as an error.
                    if (cursor != null && cursor.getCount() > 0) {
                        if (cursor.moveToNext()) {
                            entity = TbChatMessages.loadFromDatabaseCursor(cursor);
                        }
                    }
                } catch (Throwable e) {
                    LogUtils.d(e.toString());
                    error = e;
                    e.printStackTrace();
                } finally {
                    // The cursor is closed in finally, so it is released on both the success and
                    // the error path before anything is emitted.
                    DbUtils.closeQuietly(cursor);
                }
                // The error is held until after the cursor is closed and then sent through
                // onError, so onNext and onError are never both called.
                if (error != null) {
                    subscriber.onError(error);
                } else {
                    subscriber.onNext(entity);
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * 设置消息为已读
     *
     * @param sid 每次读取消息都应该要检查是否有未读消息需要清除的
     */
    public static void setMessageReadState(@NonNull final String to, @NonNull final String sid) {
        // The unread-clear event is posted at once on the caller's thread, before and independent
        // of the database lookup, so it goes out even when no receipt is sent.
        EventBus.getDefault().post(new ClearPatientUnreadEvent(sid));
        JDExecutorManager.executeTask(new Runnable() {
            @Override
            public void run() {
                // Only the highest unread mid is reported in a single-element list; a result of 0
                // or less sends no packet.
                long maxMid = DbHelper.getUnreadMaxMid(sid);
                if (maxMid > 0) {
                    ArrayList<Long> list = new ArrayList<Long>();
                    list.add(maxMid);
                    // This already runs on the executor thread, so it calls the private overload
                    // directly instead of scheduling again.
                    sendMessageReadNotify(list, to, sid);
                }
            }
        });
    }

    public static void sendMessageListReadNotify(@NonNull final ArrayList<Long> msgIds, @NonNull final String to, @NonNull final String sid) {
        // An empty list is dropped on the caller's thread; otherwise the packet is sent from the
        // executor.
        if (msgIds.size() > 0) {
            JDExecutorManager.executeTask(new Runnable() {
                @Override
                public void run() {
                    sendMessageReadNotify(msgIds, to, sid);
                }
            });
        }
    }

    public static void sendMessageReadNotify(@NonNull final Long mid, @NonNull final String to, @NonNull final String sid) {
        // The boxed mid is unboxed for this check, so it must be non-null as annotated; ids of 0
        // or less are ignored.
        if (mid > 0) {
            JDExecutorManager.executeTask(new Runnable() {
                @Override
                public void run() {
                    ArrayList<Long> msgIds = new ArrayList<>();
                    msgIds.add(mid);
                    sendMessageReadNotify(msgIds, to, sid);
                }
            });
        }
    }

    private static void sendMessageReadNotify(@NonNull final ArrayList<Long> msgIds, @NonNull final String to, @NonNull final String sid) {
        // All three public read-notify paths end here, each of them from an executor thread, so
        // this packet send never runs on the caller's thread.
        ServiceManager.getInstance().sendReadMsgNotifyPacket(to, msgIds, sid);
    }

    /**
     * 查询患者回复次数
     *
     * @param diagId     问诊id
     * @param sid        问诊sessionID
     * @param patientPin 患者pin
     * @param doctorPin  医生pin
     * @return
     */
    public static Observable<Integer> loadPatientReplyCount(@NonNull final String diagId,
                                                            @NonNull final String sid,
                                                            @NonNull final String patientPin,
                                                            @NonNull final String doctorPin) {
        // Fetches one page of history over HTTP with no anchor message and without saving it, then
        // counts the replies in memory.
        Observable<List<TbChatMessages>> observable = loadRemoteHistoryChatMessages(patientPin, sid, null, 0, 50, false);
        return observable.map(new Func1<List<TbChatMessages>, Integer>() {
            @Override
            public Integer call(List<TbChatMessages> chatMessagesList) {
                int count = 0;

                // A null list from the remote call, which happens on a success with no body,
                // counts as zero.
                if (chatMessagesList != null) {
                    for (TbChatMessages chatMessages : chatMessagesList) {
                        //只统计当前问诊id下的回复次数
                        if (!diagId.equals(chatMessages.diag_id)) {
                            continue;
                        }
                        // Tip messages, as judged by CoreCommonUtils.isTipsMsg on the mode field,
                        // are not counted as replies.
                        if (CoreCommonUtils.isTipsMsg(chatMessages.mode)) {
                            continue;
                        }
                        //找到from2是患者，且to2是医生的消息
                        if (chatMessages.from2 != null && chatMessages.to2 != null) {
                            // Pins are compared case-insensitively by lower-casing both sides;
                            // messages missing from2 or to2 are skipped above.
                            if (TextUtils.equals(patientPin.toLowerCase(), chatMessages.from2.toLowerCase())
                                    && TextUtils.equals(doctorPin.toLowerCase(), chatMessages.to2.toLowerCase())) {
                                count++;
                            }
                        }
                    }
                }
                // Example: three patient-to-doctor messages in this diagnosis give count 3, which
                // is returned as 2; a single message returns 0, and a count of 0 stays 0 instead
                // of going negative.
                if (count > 0) {
                    //不计第一条
                    count = count - 1;
                }
                return count;
            }
        });
    }

    /**
     * 发送文本消息，内容为*#copydb#*时只拷贝数据库，不发送消息
     *
     * @param content     文本内容
     * @param to
     * @param sid
     * @param tenant_type 问诊类型
     * @param action
     * @return
     */
    public static BaseMessage sendTextMessage(String content, String to, String sid,
                                              String tenant_type, InquiryDetailEntity inquiryDetailEntity, String action) {
        // The exact string *#copydb#* is intercepted: it runs BinderProxyClient.proxyCopyDatabase
        // on an executor and returns null, so callers must accept a null BaseMessage and nothing
        // is stored or sent for it.
        if ("*#copydb#*".equals(content)) {
            JDExecutorManager.executeTask(new Runnable() {
                @Override
                public void run() {
                    BinderProxyClient.proxyCopyDatabase();
                }
            });
            return null;
        } else {
            return realSendTextMessage(content, to, sid, tenant_type, inquiryDetailEntity, action);
        }
    }

    /**
     * 实际发送文本消息
     *
     * @param content     文本内容
     * @param to
     * @param sid
     * @param inquiryDetailEntity
     * @param action
     * @return
     */
    private static BaseMessage realSendTextMessage(@NonNull String content,
                                                   @NonNull String to,
                                                   @NonNull String sid,
                                                   String tenantType,
                                                   @NonNull InquiryDetailEntity inquiryDetailEntity,
                                                   String action) {
        // inquiryDetailEntity.patient is dereferenced for the patient fields, so both the entity
        // and its patient must be non-null.
        Patient patient = inquiryDetailEntity.patient;
        // The initial status is 2 when the network is available and 4 otherwise; the image and
        // voice builders use the same rule.
        int messageStatus = CommonUtil.isNetworkAvailable() ? 2 : 4;
        TcpUpMessageChat.Builder builder = new TcpUpMessageChat.Builder();
        // The sender pin prefers MyInfo.mMy and falls back to the login session pin, the same
        // choice used for every sender in this class.
        builder.setContent(content).setTo(to).setSid(sid)
                .setDiagStu(inquiryDetailEntity.diagnoseStatus)
                .setTenantType(tenantType)
                .setMessageStatus(messageStatus)
                .setAction(action)
                .setDoctorPin(LoginSession.getPin())
                .setType("text").setDuration(0)
                .setPatient(jd.cdyjy.jimcore.tcp.protocol.inquire.Patient.createPatient(patient.id, patient.name, patient.getAgeString(), patient.gender))
                .setFrom(MyInfo.mMy != null ? MyInfo.mMy.pin : LoginSession.getPin());
        builder.setDiagId(String.valueOf(inquiryDetailEntity.diagId));
        TcpUpMessageChat message = builder.create();

        // The message is returned at once while saving and sending continue asynchronously, so the
        // caller holds it before it reaches the database or the server.
        sendChatMessage(message);
        return message;
    }

    /**
     * 发送撤回消息
     *
     * @param msg             需要撤回的消息
     * @param inquiryDetailEntity 本次问诊的实体
     */
    public static void revokeMessage(@NonNull TbChatMessages msg, @NonNull InquiryDetailEntity inquiryDetailEntity) {

        // Wraps a TcpUpRevokeMsg body in a TcpUpMessageChat envelope of type revoke_message so it
        // goes out through the ordinary ServiceManager send; unlike new messages it is not saved
        // to the database here.
        TcpUpMessageChat tcpQuestion = new TcpUpMessageChat();
        tcpQuestion.type = "revoke_message";
        tcpQuestion.from = new BaseMessage.BaseKey("CLIENT_APP_ID_PLACEHOLDER", MyInfo.mMy != null ? MyInfo.mMy.pin : LoginSession.getPin(), "android");
        tcpQuestion.to = new BaseMessage.BaseKey("SERVER_APP_ID_PLACEHOLDER", msg.to2, null);
        // The revoke body names the target message by both its mid and its msgid, together with
        // its session and session type 1.
        TcpUpRevokeMsg chatMessage = new TcpUpRevokeMsg.Builder()
                .setFrom(MyInfo.mMy != null ? MyInfo.mMy.pin : LoginSession.getPin())
                .setTo(msg.to2)
                .setDeviceCode(DeviceUtil.getDeviceId())
                .setMid(msg.mid)
                .setUuid(msg.msgid)
                .setSid(msg.sid)
                .setSessionType(1L)
                .build("revoke_message");
        // Only the built body is copied into the envelope; the envelope's own type, from and to
        // are the ones set above.
        tcpQuestion.mBody = chatMessage.body;
        //发送撤回消息
        ServiceManager.getInstance().sendChatMessage(tcpQuestion);
    }

    /**
     * 构造图片消息
     *
     * @param imageInfo
     * @param to
     * @param sid
     * @param tenantType
     * @param inquiryDetailEntity
     * @return
     */
    public static TcpUpMessageChat createImageMessage(@NonNull ImageSelectUtils.ImageInfo imageInfo,
                                                      @NonNull String to,
                                                      @NonNull String sid,
                                                      String tenantType,
                                                      @NonNull InquiryDetailEntity inquiryDetailEntity) {
        String localFilePath = imageInfo.getLocalPath();
        String thumbnailPath = imageInfo.getThumbnailPath();

        // Image type 0 measures the original file and any other type measures the thumbnail, while
        // both paths are still stored on the message.
        String filePath = (imageInfo.getImageType() == 0) ? localFilePath : thumbnailPath;
        String ext = null;
        int width = 0;
        int height = 0;
        // If the chosen path is empty or the file does not exist, ext stays null and width and
        // height stay 0, yet the message is still built.
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                String format = FileUtils.getFileName(filePath).toLowerCase();
                int size = (int) file.length();
                // If the dimensions cannot be read, width and height stay 0 but the format and
                // size still go into ext.
                int[] widthAndHeight = ImageUtils.getBtimapWidthAndHeight(filePath);
                if (widthAndHeight != null) {
                    width = widthAndHeight[0];
                    height = widthAndHeight[1];
                }

                ExtProp.ImageProp prop = new ExtProp.ImageProp(format, size, width, height);
                // ext carries the image properties as JSON in addition to the separate width and
                // height fields set on the builder.
                ext = prop.getJson();
            }
        }
        Patient patient = inquiryDetailEntity.patient;
        int messageStatus = CommonUtil.isNetworkAvailable() ? 2 : 4;
        TcpUpMessageChat.Builder builder = new TcpUpMessageChat.Builder();
        builder.setLocalFilePath(localFilePath)
                .setThumbnailPath(thumbnailPath)
                .setTo(to)
                .setSid(sid)
                .setDiagStu(inquiryDetailEntity.diagnoseStatus)
                .setTenantType(tenantType)
                .setMessageStatus(messageStatus)
                .setDoctorPin(LoginSession.getPin())
                .setType("image")
                .setExt(ext)
                .setDuration(0)
                .setWidth(width)
                .setHeight(height)
                .setPatient(jd.cdyjy.jimcore.tcp.protocol.inquire.Patient.createPatient(patient.id, patient.name, patient.getAgeString(), patient.gender))
                .setFrom(MyInfo.mMy != null ? MyInfo.mMy.pin : LoginSession.getPin());
        builder.setDiagId(String.valueOf(inquiryDetailEntity.diagId));
        // Only builds the message; nothing is saved or sent until it goes through an upload method
        // or sendImageChatMessage.
        return builder.create();
    }

    /**
     * 构造语音消息
     *
     * @param voiceFilePath
     * @param duration      时长
     * @param to
     * @param sid
     * @param tenantType
     * @param inquiryDetailEntity
     * @return
     */
    public static TcpUpMessageChat createVoiceMessage(@NonNull String voiceFilePath,
                                                      long duration,
                                                      @NonNull String to,
                                                      @NonNull String sid,
                                                      String tenantType,
                                                      @NonNull InquiryDetailEntity inquiryDetailEntity) {
        // Builds a voice message with the caller's duration and makes no file checks; like
        // createImageMessage it neither saves nor sends.
        Patient patient = inquiryDetailEntity.patient;
        int messageStatus = CommonUtil.isNetworkAvailable() ? 2 : 4;
        TcpUpMessageChat.Builder builder = new TcpUpMessageChat.Builder();
        builder.setLocalFilePath(voiceFilePath).setTo(to)
                .setSid(sid)
                .setDiagStu(inquiryDetailEntity.diagnoseStatus)
                .setTenantType(tenantType)
                .setMessageStatus(messageStatus)
                .setDoctorPin(LoginSession.getPin())
                .setType("voice")
                .setDuration(duration)
                .setPatient(jd.cdyjy.jimcore.tcp.protocol.inquire.Patient.createPatient(patient.id, patient.name, patient.getAgeString(), patient.gender))
                .setFrom(MyInfo.mMy != null ? MyInfo.mMy.pin : LoginSession.getPin());
        builder.setDiagId(String.valueOf(inquiryDetailEntity.diagId));
        return builder.create();
    }

    /**
     * 上传图片成功后发送图片消息到服务端
     *
     * @param question
     */
    public static void sendImageChatMessage(TcpUpMessageChat question, String filePath, UIProgressRequestListener listener) {
        // Upload and send are chained: the message is sent only when onNext delivers it with the
        // uploaded URL set. Errors end here with nothing sent, the failure state having already
        // been written to the database by the upload.
        uploadImageMessage(question, filePath, listener).subscribe(new Subscriber<TcpUpMessageChat>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(TcpUpMessageChat question) {
                if (question != null) {
                    ServiceManager.getInstance().sendChatMessage(question);
                }
            }
        });
    }

    /**
     * 上传图片
     *
     * @param question
     * @param filePath
     * @param listener
     */
    public static Observable<TcpUpMessageChat> uploadImageMessage(TcpUpMessageChat question,
                                                                  String filePath,
                                                                  UIProgressRequestListener listener) {
        // Media type 1 selects an image upload.
        return uploadChatMessageAttachmentFile(question, filePath, 1, listener);
    }

    /**
     * 上传语音
     *
     * @param question
     * @param filePath
     * @param listener
     */
    public static Observable<TcpUpMessageChat> uploadVoiceMessage(TcpUpMessageChat question,
                                                                  String filePath,
                                                                  UIProgressRequestListener listener) {
        // Media type 2 selects a voice upload; the rest of the flow, including the database
        // states, is the same as for images.
        return uploadChatMessageAttachmentFile(question, filePath, 2, listener);
    }

    /**
     * 上传消息附件，图片，语音等
     * @param question
     * @param filePath
     * @param mediaType   1:图片，2:语音
     * @param listener
     */
    public static Observable<TcpUpMessageChat> uploadChatMessageAttachmentFile(
            final TcpUpMessageChat question, final String filePath,
            final int mediaType, final UIProgressRequestListener listener) {

        return Observable.create(new Observable.OnSubscribe<TcpUpMessageChat>() {
            @Override
            public void call(Subscriber<? super TcpUpMessageChat> subscriber) {
                String myPin = (MyInfo.mMy != null ? MyInfo.mMy.pin : LoginSession.getPin());
                // The message row is saved with state 8 before the upload starts, so a stored
                // entry exists even if the upload then fails.
                TbChatMessages entity = TbChatMessages.convertToTbChatMsg(myPin, question);
                try {
                    entity.state = 8;
                    DbHelper.saveChatMessage(entity);
                    // The upload runs synchronously on the io thread chosen by subscribeOn below.
                    Response response = UpLoadUtils.getInstance().syncUploadBitmap(filePath, mediaType, listener);
                    String resultString = null;
                    // A null or unsuccessful response becomes an HttpException with the response
                    // code, or -500 when there is no response.
                    if (response != null && response.isSuccessful()) {
                        resultString = response.body().string();
                        if (!TextUtils.isEmpty(resultString)) {
                            IepBitmapUpload iepBitmapUpload = JsonUtils.getInstance().fromJson(resultString, IepBitmapUpload.class);
                            // Code 0 marks a successful upload here, unlike the 100 used by the
                            // history API; any other code becomes an HttpException carrying desc.
                            if (iepBitmapUpload.code == 0) {
                                if (iepBitmapUpload.data != null) {
                                    String imageUrl = iepBitmapUpload.data.url;
                                    if (!TextUtils.isEmpty(imageUrl)) {
                                        //http链接替换为https
                                        if (!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http://")) {
                                            imageUrl = imageUrl.replace("http://", "https://");
                                        }
                                        // The URL is written into the outgoing body only when it
                                        // is a TcpUpMessageChat.Body; the database entity receives
                                        // it either way.
                                        if (question.mBody instanceof TcpUpMessageChat.Body) {
                                            ((TcpUpMessageChat.Body) question.mBody).url = imageUrl;
                                        }
                                        entity.url = imageUrl;
                                        // On success the row moves to attachment state 5 and state
                                        // 2 and is updated before the message is emitted, so the
                                        // stored row already holds the URL that is about to be
                                        // sent.
                                        entity.attachmentState = 5;
                                        entity.state = 2;

                                        DbHelper.updateMsg(entity);
                                        subscriber.onNext(question);
                                        subscriber.onCompleted();
                                    } else {
                                        //图片url是空
                                        throw new Exception("\u4e0a\u4f20\u56fe\u7247\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                                    }
                                } else {
                                    //图片URL返回体是空
                                    throw new Exception("\u4e0a\u4f20\u56fe\u7247\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                                }
                            } else {
                                //业务返回图片错误
                                throw new HttpException(iepBitmapUpload.code, new Throwable(iepBitmapUpload.desc));
                            }
                        } else {
                            //图片返回体是空的字符串
                            throw new Exception("\u4e0a\u4f20\u56fe\u7247\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                        }
                    } else {
                        //网络错误
                        throw new HttpException((response != null ? response.code() : -500),
                                new Throwable((response != null ? response.message() : "\u7f51\u7edc\u54cd\u5e94\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc")));
                    }
                } catch (Exception e) {
                    // Every failure inside the try, including the exceptions thrown above, marks
                    // the row with state 4 and attachment state 6 before the error is reported
                    // through onError.
                    entity.state = 4;
                    entity.attachmentState = 6;
                    DbHelper.updateMsg(entity);
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Saves the outgoing message on an io thread and only then sends it from the main thread, so
     * the database row exists before the packet leaves.
     */
    private static void sendChatMessage(final TcpUpMessageChat chatMessage) {
        Observable<TcpUpMessageChat> observable = Observable.create(new Observable.OnSubscribe<TcpUpMessageChat>() {
            @Override
            public void call(Subscriber<? super TcpUpMessageChat> subscriber) {
                String pin = (MyInfo.mMy != null ? MyInfo.mMy.pin : LoginSession.getPin());
                TbChatMessages entity = TbChatMessages.convertToTbChatMsg(pin, chatMessage);
                DbHelper.saveChatMessage(entity);
                // Image messages also get attachment status 8 right after the save.
                if ("image".equals(chatMessage.type)) {
                    DbHelper.updateMsgAttachmentStatus(chatMessage.id, 8);
                }
                subscriber.onNext(chatMessage);
                subscriber.onCompleted();
            }
        });

        // A failure while saving reaches the empty onError, so in that case the message is neither
        // reported nor sent.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TcpUpMessageChat>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(TcpUpMessageChat message) {
                        if (message != null) {
                            // chatMessage from the enclosing scope is sent; it is the same object
                            // that was emitted as message.
                            ServiceManager.getInstance().sendChatMessage(chatMessage);
                        }
                    }
                });
    }

}
