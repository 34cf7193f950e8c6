/*
 * Decides whether an incoming chat message should raise a status-bar notification, and builds it.
 * notifyRemind runs a chain of checks: app in foreground, message sent by this user on the host
 * side, session currently open, contact muted, and the login and config rules in isRule. Only when
 * every check passes does it hand the message to the inner Notifier. Notifier picks a title from
 * the patient name, the cached real name or the session key, and body text from the message
 * content or an unread count. It posts the notification under a fresh id, with a broadcast
 * PendingIntent that carries the message as JSON. One shared instance is created lazily, and clear
 * drops it.
 */
package jd.cdyjy.jimcore.tcp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;

import jd.cdyjy.jimcore.App;
import jd.cdyjy.jimcore.R;
import jd.cdyjy.jimcore.core.ipc_global.MyInfo;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.db.DbHelper;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.db.dbtable.TbContacts;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;
import jd.cdyjy.jimcore.tools.CoreCommonUtils;
import jd.cdyjy.jimcore.tools.GlobalUtils;

public class NotifyUtils {
	public final static String TAG = "NotifyUtils";
	/**
	 * Pattern for Vibrator.vibrate: wait 100 ms, then vibrate for 400 ms.
	 */
	private static long[] VIBRATOR_PATTERN = { 100, 400 };
	/**
	 * A static counter shared by every Notifier post. getPendingIntent reads it before notify
	 * increments it, so each notification's id matches its intent's request code, and new
	 * notifications do not replace earlier ones.
	 */
	private static int notifyId = 1;
	private long mLastPlaySoundTime = 0;
	/**
	 * The minimum gap in ms between alerts. It is measured with elapsedRealtime, so wall-clock
	 * changes do not affect it.
	 */
	private final int NEW_MSG_COME_PLAY_INTERVAL = 3000;
	private Notifier mNotifier;
	private MediaPlayer mMediaPlayer;
	private Vibrator mVibrator;
	private Ringtone mRingtone;

	public static final int SENDER_SYSTEM = 0; /* 系统消息 */
	public static final int SENDER_HOST = 1; /* 接待方 */
	public static final int SENDER_GUEST = 2; /* 咨询方 */

	private static NotifyUtils mInst;

	/**
	 * The next getInst builds a fresh instance, which reruns initNotifyUtils.
	 */
	public static void clear() {
		mInst = null;
	}

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized NotifyUtils getInst() {
		if (null == mInst) {
			mInst = new NotifyUtils();
		}
		return mInst;
	}

	private NotifyUtils() {
		initNotifyUtils();
	}

	public void cancelForID(int nId) {
		mNotifier.cancelForID(nId);
	}

	private boolean isNeedToPlay() {
		// Example: last alert at 10000 ms and now 12500 ms gives 2500, which is not over 3000, so
		// no alert.
		return SystemClock.elapsedRealtime() - mLastPlaySoundTime > NEW_MSG_COME_PLAY_INTERVAL;
	}

	/**
	 * While mMsg5SOnceFlag is set, the first call marks mMsg5SInformed and goes on, and later
	 * calls return false until the flag is cleared. The window is used up before the config checks
	 * run. All notifications are blocked when msg_notify_enabled is off. While a PC is online,
	 * they need msg_notify_pc_online.
	 */
	private boolean isRule() {
		/* 登录后5s内只提醒一次 */
		if (GlobalUtils.mMsg5SOnceFlag) {
			if (GlobalUtils.mMsg5SInformed) {
				return false;
			}
			GlobalUtils.mMsg5SInformed = true;
		}

		/* 是否允许消息提醒? */
        if (!MyInfo.mConfig.msg_notify_enabled) {
            return false;
        }

        if (GlobalUtils.mIsPcOnline) {
			if (!MyInfo.mConfig.msg_notify_pc_online) {
				return false;
			}
		}

		return true;
	}

	private boolean isMuteMode(TbChatMessages msg) {
		int opt = GlobalUtils.cacheMgr().cacheGetContactOpt(msg.sessionKey);
		// Only the mute bit of the contact's option flags is tested; other bits are ignored.
		return ((opt & TbContacts.IS_MUTE_MODE) == TbContacts.IS_MUTE_MODE) ? true : false;
	}

	private boolean isApplicationForeground() {
		return MyInfo.mMainUiShowing;
	}
	
	/**
	 * Returns at the first failing check. isRule comes last, so only a message that passed every
	 * other check uses up the single-alert window.
	 */
	public void notifyRemind(TbChatMessages msg) {
		/* 应用是否置前？ */
		if (isApplicationForeground()) {
			return;
		}

		/* 是否为自己发的消息 */
		if (CoreCommonUtils.isMySendMsg(msg) && getSenderOfMsg(msg) == SENDER_HOST) {
			return;
		}

		/* 是否为正在聊天的对象(界面是否在显示的) */
		if (MyInfo.isChatting(msg.sessionKey)) {
			return;
		}

		/* 静音模式 */
		if (isMuteMode(msg)) {
			return;
		}

		/* 各种规则 */
		if(!isRule()) {
			return;
		}

		LogUtils.e("TTT", "---------Notify diag" + msg.diag_id);

		/* 发出通知栏提醒 */
		mNotifier.notify(msg);
	}

	public void notifyNotice(String ticker, String title,
							 String content, String extra, int eventType) {

		// ticker must not be null, since its hashCode is passed as the id.
		mNotifier.notify("com.jd.dh.app.ui.PortalActivity", ticker,
					ticker, ticker.hashCode(), title, content, extra, eventType);
	}

	public void notifyNotice(BaseMessage msg) {
		// Goes straight to Notifier, which converts the protocol message with the current user's
		// pin and skips every notifyRemind check.
		mNotifier.notify(msg);
	}

	/**
	 * At most one alert per 3000 ms. The timestamp is updated even when vibration is off.
	 */
	private void playNewMsgCome() {

		if (!isNeedToPlay()) {
			return;
		}

		boolean shouldPlaySound = MyInfo.mConfig.msg_notify_sound;
		boolean shouldVibrate = MyInfo.mConfig.msg_notify_vibrate;

		if (shouldVibrate) {
			vibrate();
		}

		mLastPlaySoundTime = SystemClock.elapsedRealtime();
	}

	private void playSound() {
		try {
			// Stopping first restarts a ringtone that is still playing. MediaPlayer is used only
			// when no ringtone was obtained, and any exception is ignored.
			if (mRingtone != null) {
				mRingtone.stop();
				mRingtone.play();
			} else {
				if (mMediaPlayer != null) {
					mMediaPlayer.start();
				}
			}
		} catch (Exception e) {
		}
	}

	private void vibrate() {
		// A repeat index of -1 plays the pattern once.
		mVibrator.vibrate(VIBRATOR_PATTERN, -1);
	}

	private void initNotifyUtils() {
		mNotifier = new Notifier(App.getAppContext());

		// Prefers the system default notification sound on the notification stream. If there is
		// none, or the lookup throws, it falls back to the bundled raw sound through MediaPlayer.
		try {
			Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			if (ringtoneUri != null) {
				mRingtone = RingtoneManager.getRingtone(App.getAppContext(), ringtoneUri);
				mRingtone.setStreamType(AudioManager.STREAM_NOTIFICATION);
			} else {
				mMediaPlayer = MediaPlayer.create(App.getAppContext(), R.raw.ddtl_msg);
			}
		} catch (Exception e) {
			mMediaPlayer = MediaPlayer.create(App.getAppContext(), R.raw.ddtl_msg);
		}

		// playNewMsgCome calls vibrate, which uses this service without a null check.
		mVibrator = (Vibrator) App.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
	}

	/* 得到消息发送者类型 */
	private int getSenderOfMsg(TbChatMessages msg) {
		// msgType 0 is system, 6 to 10 are guest, and every other value is host.
		switch (msg.msgType) {
		case 0:
			return SENDER_SYSTEM;
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
			return SENDER_GUEST;
		default:
			return SENDER_HOST;
		}
	}
	
	private class Notifier {
		/**
		 * Because this is true, cancel clears every notification and ignores msgId.
		 */
		public static final boolean CANCEL_ALL_MODE = true;
		private Context context;
		private NotificationManager mNotificationManager;
		private long mLastPlaySoundTime = 0;
		private final int NEW_MSG_COME_PLAY_INTERVAL = 3000;

		private Notifier(Context context) {
			this.context = context;
			mNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		private boolean isNeedToPlay() {
			return SystemClock.elapsedRealtime() - mLastPlaySoundTime > NEW_MSG_COME_PLAY_INTERVAL;
		}
		
		public void notify(BaseMessage msg) {
			notify(TbChatMessages.convertToTbChatMsg(MyInfo.mMy.pin, msg)); 
		}

		public void notify(TbChatMessages msg) {
			// The unread count for the message's sid is shown only when detail display is off.
			int totalUnread = DbHelper.unreadCountForContact(msg.sid);
			
			/* title与ticker都应该根据聊天对象的真实姓名来确定 */
			String ticker = getTitle(msg);
			// getTitle returns this title for msgType 0, so those messages are dropped before any
			// notification is built.
			if("系统".equals(ticker)){
				return;  //忽略系统消息处理
			}

			String tip = getContent(msg, totalUnread);
			Notification notification = getNotification(ticker, tip,
					getPendingIntent(context, msg), ticker);

			mNotificationManager.notify(notifyId++, notification);
		}

        private String getContent(TbChatMessages msg, int totalUnread) {
            String title;
            // With detail on, file, voice and image messages get formatted summaries, and plain
            // text has its @ uids replaced by names. With detail off, only the count appears; for
            // example, 3 unread gives "收到3条新消息".
            if (MyInfo.mConfig.msg_notify_detail) {
                if (CoreCommonUtils.isFileMsg(msg)) {
                    title = CoreCommonUtils.formatFileMsgContent(msg);
                } else if (CoreCommonUtils.isVoiceMsg(msg)) {
                    title = CoreCommonUtils.formatVoiceMsgContent(msg);
                } else if (CoreCommonUtils.isImgMsg(msg)) {
                    title = CoreCommonUtils.formatImageMsgContent(msg);
                } else {
                    title = CoreCommonUtils.replaceATUidToName(msg.content);
                }
            } else {
                title = String.format("收到%d条新消息", totalUnread);
            }
            return title;
        }

        /**
         * Fallback order: the patient name for msgType 6 to 10, then the cached real name for
         * non-group messages, then the session key itself. Group messages therefore never use the
         * real-name lookup.
         */
        private String getTitle(TbChatMessages msg) {
		    String title = null;
		    switch (msg.msgType) {
                case 0:
                    title = "系统";
                    break;
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                    if (msg.patient != null) {
                        title = msg.patient.getName();
                    }
                    break;
                default:
                    break;
            }

			if(!CoreCommonUtils.isGroupKind(msg)) {
				if (TextUtils.isEmpty(title)) {
					title = GlobalUtils.cacheMgr().cacheGetRealName(msg.sessionKey);
				}
			}

			if (TextUtils.isEmpty(title)) {
				title = msg.sessionKey;
			}
			return title;
		}



		public synchronized void cancel(int msgId) {
			if (CANCEL_ALL_MODE) {
				mNotificationManager.cancelAll();
			} else {
				mNotificationManager.cancel(msgId);
			}
		}
		
		public synchronized void cancelForID(int nId) {
			mNotificationManager.cancel(nId);
		}

		private boolean isSoundEnabled() {
			return MyInfo.mConfig.msg_notify_sound;
		}

		private boolean isVibrateEnabled() {
			return MyInfo.mConfig.msg_notify_vibrate;
		}

		private Notification getNotification(String ticker, String content,
				PendingIntent pendingIntent, String title) {

			// From API 26 a channel is required. It is created on each post; creating it again
			// with the same id keeps the user's existing channel settings.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                String NOTIFICATION_CHANNEL_ID = "com.jd.yz.channel.id";
				NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_ID,
                        NotificationManager.IMPORTANCE_DEFAULT);

                // Configure the notification channel.
                mChannel.enableLights(true);
				mChannel.enableVibration(true);
				if (mNotificationManager != null) {
					mNotificationManager.createNotificationChannel(mChannel);
				}

				Notification.Builder notificationBuilder = new Notification.Builder(context, NOTIFICATION_CHANNEL_ID);
				Notification notification = notificationBuilder.setSmallIcon(R.mipmap.app_icon)
						.setAutoCancel(true).setContentIntent(pendingIntent).setWhen(System.currentTimeMillis())
						.setContentTitle(title).setContentText(content).setTicker(String.format("%s:%s", ticker, content)).build();
				return notification;
			} else {
				// Below API 26 there is no channel, so LOW priority is set on the compat builder.
				// The ticker reads as "ticker:content".
				NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
						.setSmallIcon(R.mipmap.app_icon)
						.setAutoCancel(true)
						.setContentIntent(pendingIntent)
						.setWhen(System.currentTimeMillis())
						.setPriority(NotificationCompat.PRIORITY_LOW)
						.setContentTitle(title)
						.setContentText(content)
						.setTicker(String.format("%s:%s", ticker, content));

				return mBuilder.build();
			}
		}

		private PendingIntent getPendingIntent(Context context, TbChatMessages msg) {
			Intent msgIntent = new Intent();
			msgIntent.setClassName("com.jd.yz", "com.jd.dh.app.push.JDPushClickReceiver");
			// The whole chat row is serialized with Gson, so the receiver can rebuild it.
			// FLAG_UPDATE_CURRENT replaces the extras when a pending intent with the same request
			// code already exists.
			msgIntent.putExtra("msgJson", (new Gson()).toJson(msg));
			msgIntent.putExtra("fromDD", true);
			return PendingIntent.getBroadcast(context, notifyId, msgIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
		}

		public void notify(String text) {
		}

		public void notify(String extraActivity, String activityAction,
				String ticker, int msgId, String title,
				String content, String extra, long when) {
		}

	}
}
