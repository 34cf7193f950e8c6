/*
 * Adapts the generic TCP core to the chat protocol. It frames packets as UTF-8 text between 0x00
 * and 0x0A, converts between JSON strings and message objects with MessageFactory, and sets the
 * global heartbeat and timeout intervals. Outgoing packets are held back until authentication
 * succeeds, except the auth packet itself, and timed-out chat and heartbeat packets are retried
 * once before the core restarts. Incoming chat messages go through processIncomeMsg, which pauses
 * on image messages until their thumbnails finish downloading (waitForActionState 1 while loading,
 * 2 when done), applies read receipts, saves and broadcasts each message, and then refreshes
 * recent contacts. doActionAuth sends the login packet and waits on a packet collector for the
 * server's answer.
 */
package jd.cdyjy.jimcore.tcp;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jd.sentry.performance.network.instrumentation.urlconnection.ShooterUrlConnectionInstrumentation;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import jd.cdyjy.jimcore.App;
import jd.cdyjy.jimcore.core.ipc_global.MyInfo;
import jd.cdyjy.jimcore.core.tcp.TcpConstant;
import jd.cdyjy.jimcore.core.tcp.UserInfo;
import jd.cdyjy.jimcore.core.tcp.core.AbstractCoreModel;
import jd.cdyjy.jimcore.core.tcp.core.ExBroadcast;
import jd.cdyjy.jimcore.core.tcp.core.ICoreContext;
import jd.cdyjy.jimcore.core.tcp.core.IPacketFilter;
import jd.cdyjy.jimcore.core.tcp.core.Packet;
import jd.cdyjy.jimcore.core.tcp.core.PacketCollector;
import jd.cdyjy.inquire.util.DateTimeUtils;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.core.utils.NetworkConstantEvn;
import jd.cdyjy.jimcore.core.utils.NetworkUtils;
import jd.cdyjy.jimcore.core.utils.TelephoneUtils;
import jd.cdyjy.jimcore.db.DbHelper;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.http.protocol.TCrashLog;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;
import jd.cdyjy.jimcore.tcp.protocol.MessageFactory;
import jd.cdyjy.jimcore.tcp.protocol.down.auth_result;
import jd.cdyjy.jimcore.tcp.protocol.down.failure;
import jd.cdyjy.jimcore.tcp.protocol.up.auth;
import jd.cdyjy.jimcore.tools.CoreCommonUtils;
import jd.cdyjy.jimcore.tools.ErpInfoGet;
import jd.cdyjy.jimcore.tools.GlobalUtils;

public class CoreModelTimline extends AbstractCoreModel {
	private static final String TAG = "CoreModelTimline";

	/**
	 * Created in init; processSendPacket and processReceivedPacket hand every message to these
	 * two, each built with this model.
	 */
	SendProcessor mSendProcessor;
	ReceivedProcessor mReceivedProcessor;
	/**
	 * Main-thread handler shared by the static download methods so Glide requests are started on
	 * the main looper.
	 */
	static Handler sGlideHandler = new Handler(Looper.getMainLooper());

	public CoreModelTimline(ICoreContext ctx) {
		super(ctx);
		// Runs after the base constructor, overwriting the framing fields and the process-wide
		// network timings.
		init();
	}

	private void init() {
		CHARSET = "utf-8";
		BUFFER_SIZE = 4096;
		PACKET_BEGIN = 0x00;
		PACKET_END = 0x0A;
		mReceivedProcessor = new ReceivedProcessor(this);
		mSendProcessor = new SendProcessor(this);

		// Heartbeat every 120000 ms; receive timeout 360000 ms (three heartbeats) and socket read
		// timeout 240000 ms (two heartbeats). These are static fields, so they affect every user
		// of NetworkConstantEvn.
		NetworkConstantEvn.HEARTBEAT_INTERVAL_SEND = 120000;
		NetworkConstantEvn.RECEIVED_PACKET_TIMEOUT = NetworkConstantEvn.HEARTBEAT_INTERVAL_SEND * 3;
		NetworkConstantEvn.TCP_SOCKET_SO_TIMEOUT = NetworkConstantEvn.HEARTBEAT_INTERVAL_SEND * 2;

		TcpConstant.DO_ACTION_REQUEST_TRACKER = true;
	}

	@Override
	public boolean checkBeforeSendPacketAuthority(Packet packet) {
		// Packets of type "auth" always pass; any other type passes only once the context reports
		// authentication, e.g. a "chat_message" before login returns false.
		boolean result = true;

		// 只有Auth函数ID进行发送,其他的不发送
		if (!packet.type.equals("auth")) {
			if (!mCoreContext.isAuth()) {
				result = false;
			}
		}

		return result;
	}

	@Override
	public boolean acceptProcessSendFailedPacket(Packet packet) {
		// Only chat messages and heartbeats get failed-send handling; every other type returns
		// false.
		if (packet.type.equals("chat_message")) {
			return true;
		} else if (packet.type.equals("client_heartbeat")) {
			return true;
		}
		return false;
	}

	@Override
	public BaseMessage castToLocalObject(String obj) {
		return MessageFactory.toSocketMessage(obj);
	}

	@Override
	public String castToSocketStream(Object obj) {
		return MessageFactory.toJson(obj);
	}

	@Override
	public BaseMessage createHeartbeatObject(UserInfo uinfo) {
		BaseMessage heartbeat = null;
		// A null user yields null and leaves the cached heartbeat unchanged.
		if (null != uinfo) {
			heartbeat = MessageFactory.createHeartbeatMsg(uinfo.aid, uinfo.pin);
			mHeartbeatObject = heartbeat;
		}
		return heartbeat;
	}

	@Override
	public Object getHeartbeatObject() {
		// Built lazily from MyInfo.mMy; if that is null the cache stays null and the next call
		// tries again.
		if (null == mHeartbeatObject) {
			mHeartbeatObject = createHeartbeatObject(MyInfo.mMy);
		}
		return mHeartbeatObject;
	}

	@Override
	public boolean acceptTimeoutPacket(Packet packet) {
		/* 出发在前台的超时数据包有 */
		return packet.type.equals("chat_message") || packet.type.equals("client_heartbeat");
	}

	@Override
	public void onTimeoutEvent(Packet packet) {
		// Stays true unless a non-heartbeat packet is resent straight away.
		boolean isNotifyEvent = true;
		// Counts timeouts of this packet: the first makes it 1 (retry), the second makes it 2
		// (restart).
		packet.resendTime++;
		if (packet.type.equals("client_heartbeat")) {// 心跳包超时
			if (NetworkUtils.isNetworkAvailable(App.getAppContext())) {
				LogUtils.i(TAG, "onTimeoutEvent->网络连接可用");
			} else {
				LogUtils.i(TAG, "onTimeoutEvent->网络连接不可用");
			}

			LogUtils.d(TAG, "hb->MESSAGE_HEARTBEAT.onTimeoutEvent");
			// Heartbeats restart the core on the second timeout. On the first they are resent only
			// when the network is up, and no broadcast is sent for them.
			if (packet.resendTime >= 2) {// 连续2次超时后重启整个CORE
				LogUtils.d(TAG, "hb->MESSAGE_HEARTBEAT timeout restart the core service");
				mCoreContext.restart();
				return;
			}

			if (NetworkUtils.isNetworkAvailable(App.getAppContext())) {
				mCoreContext.sendPacket(packet);
				LogUtils.d(TAG, "hb->MESSAGE_HEARTBEAT network is ok,resend");
			} else {
				LogUtils.d(TAG, "hb->MESSAGE_HEARTBEAT network is not ok , pause");
			}
		} else {
			// Other packets: on the second timeout they are queued for resend and the core
			// restarts. On the first they are resent silently if the network is up, or queued if
			// it is down.
			if (packet.resendTime >= 2) {// 连续2次超时后.
				addResendPacket(packet);
				mCoreContext.restart();
			} else {
				if (NetworkUtils.isNetworkAvailable(App.getAppContext())) {
					mCoreContext.sendPacket(packet);
					isNotifyEvent = false;// 网络可用时直接重发，不通知
				} else {
					addResendPacket(packet);// 网络不可用时添加到需要重发的队列中
				}
			}
			LogUtils.d(TAG, "TimeoutHandle.onTimeoutEvent.msgid=" + packet.id + " # resendTime=" + packet.resendTime + " # type=" + packet.type + " # sendState=" + packet.sendState + " # notify=" + isNotifyEvent);
			if (isNotifyEvent) {
				// Marks the packet as timed out. acceptTimeoutPacket then limits broadcast 1192 to
				// chat messages, since heartbeats never reach this branch.
				packet.sendState = 3;
				if (acceptTimeoutPacket(packet)) {
					ExBroadcast.notifyBROADCAST_SERVICE_COMMAND(1192, packet, null);
				}
			}
		}
	}

	@Override
	public boolean checkWaitForAction(Object obj) {
		// Only image messages that carry a thumbnail URL must wait; the object is assumed to be a
		// TbChatMessages.
		TbChatMessages entity = (TbChatMessages) obj;
		return CoreCommonUtils.isImgMsg(entity) && !TextUtils.isEmpty(entity.thumbnailUrl);
	}

	@Override
	public void doWaitForAction(Object obj) {
		// 收到消息,并且为图片类型,那么去下载缩略图
		final TbChatMessages msg = (TbChatMessages) obj;
		// Set first so processIncomeMsg holds the message back until waitForActionState becomes 2.
		msg.waitForAction = true;
		if (CoreCommonUtils.isImgMsg(msg)) {
			downloadThumbnail(msg, new RequestListener() {
				@Override
				public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
					// A failed load still ends the wait, so the income queue does not stall;
					// thumbnailPath is left as it was.
					notifyActionWasEnd(msg);
					return false;
				}

				@Override
				public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
					if (resource != null) {
						// asFile() makes the resource a File; its path is where the cached
						// thumbnail is stored.
						msg.thumbnailPath = ((File) resource).getAbsolutePath();
						notifyActionWasEnd(msg);
					}
					return false;
				}
			});
		} else {
			notifyActionWasEnd(msg);
		}
	}

	@Override
	public boolean isWaitForActionEnd(Object object) {
		TbChatMessages entity = (TbChatMessages) object;
		// 2 means done; downloadThumbnail sets 1 while loading.
		return 2 == entity.waitForActionState;
	}

	@Override
	public int incomeMsgType(String msgType) {
		int msgWhich;
		// Chat messages and read notifications are category 1 and are queued for processIncomeMsg;
		// every other type is category 2.
		if (msgType.equals("chat_message") || msgType.equals("message_read_notify")) {
			msgWhich = 1;
		} else {
			msgWhich = 2;
		}
		return msgWhich;
	}

	@Override
	public void putIncomeMsg(String msgType, Object msg) {
		int msgWhich = incomeMsgType(msgType);
		if (1 == msgWhich) {
			mUtilsIncomePacket.putMsg(msgType, msg);
		} else if (2 == msgWhich) {
			// The presence branch is empty, so category-2 messages are not queued.
			if (msgType.equals("presence")) {
				// 在线状态消息,已取消
			}
		}
	}

	private void notifyActionWasEnd(TbChatMessages entity) {
		// Marks the wait done and sizes the image view from the thumbnail. notifyStart then
		// resumes income processing, which picks up the held message.
		entity.waitForActionState = 2;
		CoreCommonUtils.computerImageViewSize(entity);
		mUtilsIncomePacket.notifyStart();
	}

	private void updateRecentContactLastMsg(Map<String, TbChatMessages> recentMsgs) {
		LogUtils.d(TAG, "updateRecentContactLastMsg.enter");
		TbChatMessages entity;
		for (Map.Entry<String, TbChatMessages> entEntry : recentMsgs.entrySet()) {
			entity = entEntry.getValue();

			LogUtils.d(TAG, "updateRecentContactLastMsg.process.entity=" + entity.toString());
			// Skips entries owned by a different pin than the current user's.
			if (!entity.mypin.equals(MyInfo.mMy.pin)) {
				LogUtils.d(TAG, "updateRecentContactLastMsg--消息宿主变更.丢弃.entity=" + entity.toString());
				continue;
			}

			// For ordinary messages whose contact is cached, looks up the contact's ERP info. It
			// skips group sessions and chats with oneself, and fetches only when the cache returns
			// -1.
			if (entity.role == 0) {
				// 存在关联，需要更新
				if (GlobalUtils.cacheMgr().cacheExistRecentContact(entity.sid)) {
					// 需要联网->
					if (!CoreCommonUtils.isGroupKind(entity) && !entity.sessionKey.equals(entity.mypin)) {
						long erpTime = GlobalUtils.cacheMgr().cacheExistErpInfo(entity.sessionKey);
						if (-1 == erpTime) {// 不存在
							ErpInfoGet.iep_erp_get(entity.sessionKey, true, null, false, true);
						}
					}
				} else {
					LogUtils.d(TAG, "不在最近联系人数据(库)表中，// 创建新的->");
				}
			}
		}
		// Broadcasts the whole map, including skipped entries; the cast holds because
		// processIncomeMsg builds a HashMap.
		ExBroadcast.notifyBROADCAST_SERVICE_COMMAND(1164, (HashMap) recentMsgs, null);
	}

	@Override
	public void processIncomeMsg(Queue<Object> src, List<Object> next) {
		Object obj;
		TbChatMessages entity;
		// Keyed by sid, so each session keeps at most one entry per pass.
		Map<String, TbChatMessages> recentMsgs = new HashMap<String, TbChatMessages>();// 用于更新最近会话表中的数据
		// Drains src until poll returns null.
		while (true) {
			obj = src.poll();
			if (null == obj) {
				break;
			}

			if (!(obj instanceof TbChatMessages)) {
				continue;
			}
			entity = (TbChatMessages) obj;

			if (!entity.mypin.equals(MyInfo.mMy.pin)) {
				LogUtils.d(TAG, "消息宿主变更.丢弃.entity=" + entity.toString());
				continue;
			}
			LogUtils.d(TAG, "processIncomeMsg.process.entity=" + entity.toString());

			// A message still waiting for its thumbnail moves to next and the pass stops. Later
			// messages stay in src, so order is kept for the next pass.
			if (entity.waitForAction && entity.waitForActionState != 2) {
				// entity 插入到队列前部，一切重新来过
				next.add(entity);
				break;
			}

			// 个人消息的已读，将其它之前的未读设置为已读状态
			if (1 == entity.role) {
				boolean doUpdate = true;
				// 最先检查是自己已读的个人消息
				TbChatMessages iteratorObj;
				Iterator<Object> itFirst = src.iterator();
				while (itFirst.hasNext()) {
					iteratorObj = (TbChatMessages) itFirst.next();
					if (entity.sid.equals(iteratorObj.sid) && entity.mid == iteratorObj.rawMid) {
						iteratorObj.state = 0;
						doUpdate = false;
						break;
					}
				}

				if (doUpdate) {// 听过同一个点不再做处理
					itFirst = next.iterator();
					while (itFirst.hasNext()) {
						iteratorObj = (TbChatMessages) itFirst.next();
						if (entity.sid.equals(iteratorObj.sid) && entity.mid == iteratorObj.rawMid) {
							iteratorObj.state = 0;
							doUpdate = false;
							break;
						}
					}
				}

				TbChatMessages recentEntity = recentMsgs.get(entity.sid);
				if (null != recentEntity) {
					// A recent entry for the session at or below the receipt's mid is marked read
					// too.
					if (recentEntity.rawMid <= entity.mid) {
						recentEntity.state = 0;
					}
				}
				// Only a receipt that matched nothing queued, and whose session has no entry yet,
				// becomes the session's recent entry.
				if (doUpdate && !recentMsgs.containsKey(entity.sid)) {// 更新最近联系人的数据!
					recentMsgs.put(entity.sid, entity);
				}

				// 回执消息只会更新
				LogUtils.d(TAG, "processIncomeMsg.updateMsgStateToRead.sessionKey.msg=" + entity.toString());
				// 取消通知
				NotifyUtils.getInst().cancelForID(entity.sessionKey.hashCode());
				continue;
			}

			LogUtils.d(TAG, "processIncomeMsg.enter.ROLE_MESSAGE");
			// Keeps the highest rawMid per session; on equal rawMid the earlier entry stays.
			if (entity.refreshContactLastMsg) {// 用于刷新最近联系人的最后一条消息
				TbChatMessages recentEntity = recentMsgs.get(entity.sid);
				if (null == recentEntity) {
					recentMsgs.put(entity.sid, entity);
				} else {
					if (entity.rawMid > recentEntity.rawMid) {
						recentMsgs.put(entity.sid, entity);
					}
				}
			}

			// 为消息，未读消息
			formatMsgUnreadState(entity);

			// 格式化时间
			formatMsgDateTime(entity);

			try {
				// System text with either consultation-end content is forced to read, overriding
				// formatMsgUnreadState.
				if ("text".equals(entity.type) && "sys".equals(entity.render)) {
					if ("问诊已结束".equals(entity.content) || "问诊已取消".equals(entity.content)) {
						entity.state = 0;
					}
				}

				LogUtils.d(TAG, "processIncomeMsg.save.msg=" + entity.toString());
				// Saves, then broadcasts 1165 with the entity. A failure is logged and reported
				// through TCrashLog, and the loop goes on with the next message.
				DbHelper.saveChatMessage(entity);
				ExBroadcast.notifyBROADCAST_SERVICE_COMMAND(1165, entity, null);

				LogUtils.d(TAG, "IncomeCharMsgProcessor-->>save message was successsul->" + entity.toString());
				LogUtils.d(TAG, "IncomeCharMsgProcessor-->>save message was exist->" + entity.toString());
			} catch (Exception e) {
				LogUtils.e(TAG, String.format("Exception:DbHelper.batchSaveChatMsg() %s", e.toString()));
				new TCrashLog(String.format("DbHelper.saveChatMessage()3 %s", e.toString())).execute();
			}
		}

		// Recent contacts are updated once per pass, after the queue is drained or the pass stops.
		if (!recentMsgs.isEmpty()) {
			updateRecentContactLastMsg(recentMsgs);
		}
	}

	private void formatMsgDateTime(TbChatMessages entity) {
		// Only a datetime that parses as a long (epoch milliseconds) is reformatted; other strings
		// stay unchanged.
		if (MessageFactory.isValidLong(entity.datetime)) {
			entity.datetime = DateTimeUtils.date2String(new Date(Long.parseLong(entity.datetime)));
		}
	}

	private void formatMsgUnreadState(TbChatMessages entity) {
		// Messages for the session currently open are read.
		if (MyInfo.isChatting(entity.sessionKey)) {
			entity.state = 0;
		} else {
			// 只有服务端消息的时候，未读/已读状态根据服务端返回数据格式化生成
			switch (entity.msgType) {
				// Type 0 with diag_stu 11 or an empty diag_id is read. Otherwise it falls through
				// to types 6 to 9, which are unread (1); any other type is read.
				case 0:
					// 问诊结束消息或问管家消息不做提示。
					if (entity.diag_stu == 11 || TextUtils.isEmpty(entity.diag_id)) {
						entity.state = 0;
						break;
					}
				case 6:
				case 7:
				case 8:
				case 9:
					entity.state = 1;
					break;
				default:
					entity.state = 0;
					break;
			}
		}
	}

	@Override
	public void processIncomeGlobalMsg(Map<String, Object> msgs) {
		for (Map.Entry<String, Object> entEntry : msgs.entrySet()) {
			final String msgType = entEntry.getKey();
			LogUtils.d(TAG, "IncomeCharMsgProcessor-->>processIncomeGlobalMsg-->>msgType=" + msgType);
			if (msgType.equals("presence")) {
				// 在线状态消息,已取消
			}
		}
	}

	@Override
	public boolean acceptResendPacket(Packet packet) {
		// Resending needs a non-null packet with a non-empty id that is neither auth nor
		// heartbeat.
		return !(null == packet || TextUtils.isEmpty(packet.id) || packet.type.equals("auth") || packet.type.equals("client_heartbeat"));
	}

	@Override
	public void processSendPacket(Object sendMsg) {
		mSendProcessor.processPacket((BaseMessage) sendMsg);
	}

	@Override
	public void processReceivedPacket(Object recvMsg) {
		mReceivedProcessor.processPacket((BaseMessage) recvMsg);
	}

	public interface DownloadImgCallback {
		public void onComplete(int state, TbChatMessages msgEntity);
	}


	/**
	 * 在主线程中通过图片加载器下载缩略图
	 *
	 * @param simpleTarget 加载结果回调
	 */
	public static void downloadThumbnail(final TbChatMessages msgEntity, final RequestListener simpleTarget) {
		// State 1 is set before posting. The Glide request is submitted on the main thread and the
		// listener fires when the load ends.
		msgEntity.waitForActionState = 1;
		sGlideHandler.post(new Runnable() {
			@Override
			public void run() {
				Glide.with(App.getAppContext()).asFile().load(msgEntity.thumbnailUrl).listener(simpleTarget).submit();
			}
		});
	}

	/**
	 * 下载单张图片
	 */
	public static Thread downloadThumbnail(final TbChatMessages msgEntity, final DownloadImgCallback callback) {
		// Downloads over HttpURLConnection on a new thread and returns the already-started thread.
		msgEntity.waitForActionState = 1;

		Thread downloadThread = new Thread() {
			public void run() {
				int rv = 0;
				// If the thumbnail file already exists, rv stays 0 with no download, and the
				// callback still runs.
				if (!CoreCommonUtils.isFileExist(msgEntity.thumbnailPath)) {
					// Up to three attempts; rv stays -1 unless a response is written.
					int retryCount = 3;
					rv = -1;
					InputStream is = null;
					while (retryCount-- > 0) {
						try {
							String url = msgEntity.thumbnailUrl;
							HttpURLConnection connection = null;
							// Follows 301 and 302 by reading Location and reopening, until a
							// response that is not a redirect.
							while (true) {
								connection = (HttpURLConnection) ShooterUrlConnectionInstrumentation.openConnection(new URL(url).openConnection());
								connection.setInstanceFollowRedirects(true);
								if (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP || connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM) {
									url = connection.getHeaderField("Location");
								} else {
									break;
								}
							}

							// Any code from 200 to 206 is written to thumbnailPath, and the break
							// ends the retries whatever onDownloadComplete returns.
							if (connection.getResponseCode() >= HttpURLConnection.HTTP_OK && connection.getResponseCode() <= HttpURLConnection.HTTP_PARTIAL) {
								is = connection.getInputStream();
								rv = onDownloadComplete(msgEntity, is);
								break;
							} else {
								LogUtils.d("TAG", "downloadThumbnail.Response Code: " + connection.getResponseCode());
							}
						} catch (Throwable t) {
							LogUtils.d("TAG", "downloadThumbnail.Exception:" + t.toString());
							if (null != is) {
								try {
									is.close();
								} catch (Exception e) {
								}
							}
							t.printStackTrace();
						}
					}
				}
				// The callback runs on the download thread with rv 0 for success and -1 for
				// failure.
				if (null != callback) {
					callback.onComplete(rv, msgEntity);
				}
			}
		};
		downloadThread.start();
		return downloadThread;
	}

	/**
	 * Copies in 8192-byte chunks until end of stream and returns the byte count.
	 */
	private static int copyStream(InputStream in, OutputStream out) throws IOException {
		final byte[] buffer = new byte[8192];
		int count = 0, n = 0;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
			count += n;
		}
		return count;
	}

	private static int onDownloadComplete(TbChatMessages msgEntity, InputStream is) {
		String path = msgEntity.thumbnailPath;
		int rv = 0;
		if (null != is) {
			InputStream in = null;
			OutputStream out = null;
			try {
				in = new BufferedInputStream(is, 8192);
				// Creates or truncates the file at thumbnailPath; on any exception the file is
				// deleted and -1 is returned.
				out = new BufferedOutputStream(new FileOutputStream(path), 8192);
				copyStream(in, out);
				out.close();
			} catch (Exception e) {
				rv = -1;
				File file = new File(path);
				file.delete();
				LogUtils.e("TAG", "downloadThumbnail.Error loading Image=" + msgEntity.thumbnailUrl + " # reason=" + e.toString());
			} finally {
				// Closing the buffered stream also closes the connection's stream.
				if (in != null) {
					try {
						in.close();
					} catch (IOException ioe) {
					}
				}
			}
		}
		return rv;
	}

	public static void downloadHistoryMsgImage(List<TbChatMessages> entitys) {
		// Throws on the main thread because the method blocks until every download ends.
		if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
			throw new IllegalThreadStateException("CoreMode.downloadHistoryMsgImage method must be run in sub thread.");
		}

		for (final TbChatMessages msg : entitys) {
			if (CoreCommonUtils.isImgMsg(msg) && !TextUtils.isEmpty(msg.thumbnailUrl)) {
				downloadThumbnail(msg, new RequestListener() {
					@Override
					public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
						// Failure still marks the entry done so the wait loop below can finish.
						msg.waitForActionState = 2;
						return false;
					}

					@Override
					public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
						msg.waitForActionState = 2;
						msg.thumbnailPath = ((File) resource).getAbsolutePath();
						CoreCommonUtils.computerImageViewSize(msg);
						return false;
					}
				});
			} else {
				// Entries that need no download are marked done at once.
				msg.waitForActionState = 2;
			}
		}

		// 等待所有图片下载结束
		boolean downloading;
		// Re-scans the list until every entry reaches state 2, which the Glide listeners set on
		// success or failure.
		while (true) {
			downloading = false;
			for (TbChatMessages msg : entitys) {
				if (msg.waitForActionState != 2) {
					downloading = true;
					break;
				}
			}

			if (downloading) {
				continue;
			}
			break;
		}
	}

	@Override
	public boolean doActionCheckAuthResult(UserInfo userInfo, Object object) {
		// For any auth_result, copies aid and the lowercased pin. A bindUid in the body sets
		// otherPin and switchApp 1, otherwise both are cleared. Returns false for any other
		// object.
		if (object instanceof auth_result) {
			auth_result authResult = (auth_result) object;
			userInfo.aid = authResult.aid;
			userInfo.pin = authResult.to.pin.toLowerCase();// 帐号PIN转换为全小写

			if (authResult.mBody != null && authResult.mBody instanceof auth_result.Body) {
				auth_result.Body body = (auth_result.Body) authResult.mBody;
				if (!TextUtils.isEmpty(body.bindUid)) {
					userInfo.otherPin = body.bindUid;
					userInfo.switchApp = 1;
				} else {// 无绑定账号的情况，清空绑定信息
					userInfo.otherPin = null;
					userInfo.switchApp = 0;
				}
			}
			return true;
		}
		return false;
	}

	@Override
	public Object doActionAuth(UserInfo uinfo, int timeout) throws InterruptedException {
		Object result = null;

		auth msg;
		String aid = uinfo.aid;
		// With a known aid the auth is built from it. Otherwise it uses pin and password plus an
		// access type from the network class, which stays "internet" for unmatched classes.
		if (null != aid) {
			msg = (auth) MessageFactory.createTcpUpAuthMsg(mCoreContext.getContext(), aid, uinfo.pin, uinfo.presence, uinfo.dongDongToken, uinfo.nonce, TelephoneUtils.getVersionName(mCoreContext.getContext()));
		} else {
			String accessType = "internet";
			{
				String connectionType = NetworkUtils.getNetworkClass(App.getAppContext());
				if (connectionType.equals("ACCESS_TYPE_WIFI")) {
					accessType = "wifi";
				} else if (connectionType.equals("ACCESS_TYPE_2G")) {
					accessType = "2G";
				} else if (connectionType.equals("ACCESS_TYPE_3G")) {
					accessType = "3G";
				} else if (connectionType.equals("ACCESS_TYPE_4G")) {
					accessType = "4G";
				}
			}
			msg = (auth) MessageFactory.createTcpUpAuthMsg(mCoreContext.getContext(), uinfo.pin, uinfo.pwd, uinfo.presence, null, accessType, uinfo.dongDongToken, uinfo.nonce, TelephoneUtils.getVersionName(mCoreContext.getContext()));
		}

		// Catches either an auth_result or a failure whose body type is "auth".
		PacketCollector collector = mCoreContext.createPacketCollector(new IPacketFilter() {
			@Override
			public boolean accept(Object object) {
				BaseMessage msg = (BaseMessage) object;
				if (msg.type.equals("auth_result")) {
					return true;
				}
				if (msg.type.equals("failure") && msg instanceof failure) {
					failure failureMsg = (failure) msg;
					failure.Body body = (failure.Body) failureMsg.mBody;
					if (body.type.equals("auth")) {
						return true;
					}
				}
				return false;
			}
		});
		// Without a collector nothing is sent and null is returned.
		if (null == collector) {
			return result;
		}

		// MyInfo.mMy is set before sending, so code reading the current user during login sees
		// this user.
		MyInfo.mMy = uinfo;// 当前APP用户信息赋值
		mCoreContext.sendPacket(msg);
		// Blocks until the collector yields a matching reply or the timeout passes, then cancels
		// the collector.
		result = collector.nextResult(timeout);
		collector.cancel();
		return result;
	}
}
