/*
 * Builds outgoing chat messages (text, voice and image) through ServiceManager and MessageFactory.
 * Each is marked with state 2 when the network is available and 4 when it is not. The image
 * builders measure a file on disk for its name, byte length and pixel size, and attach these as
 * ExtProp.ImageProp JSON. Other members send raw packets, send a logout packet, and start a file
 * upload with a listener tied to the message.
 */
package jd.cdyjy.inquire.util;

import android.text.TextUtils;

import com.jd.dh.app.ui.inquiry.adapter.ChattingMessageAdapter;
import com.jd.m.andcorelib.common.async.TaskExecutor;

import java.io.File;

import jd.cdyjy.inquire.core.BinderProxyClient;
import jd.cdyjy.inquire.downloadutils.upload.UpLoadUtils;
import jd.cdyjy.jimcore.core.ipc_global.MyInfo;
import jd.cdyjy.jimcore.core.utils.ImageUtils;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.tcp.ServiceManager;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;
import jd.cdyjy.jimcore.tcp.protocol.ExtProp;
import jd.cdyjy.jimcore.tcp.protocol.MessageFactory;
import jd.cdyjy.jimcore.tcp.protocol.up.TcpUpMessageChat;

public class QiPaFactory {
	public static void sendChatPacket(BaseMessage baseMessage) {
		ServiceManager.getInstance().sendPacket(baseMessage);
	}

	/**
	 * Any exception while building or sending is only printed, so callers never see a logout
	 * failure.
	 */
	public static void sendLogoutMsg() {
		try {
			String appUrl = "{\"app\" : \"YOUR_APP_ID\"}";
			sendChatPacket(MessageFactory.createMessageChat(null, ServiceManager.getInstance().aid(), null, ServiceManager.getInstance().owner(), appUrl,
                    "out", null, null, null, null, null, 0, 2, null));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 生成文本消息
	 */
	public static BaseMessage createTextMsg(String content, String toAid, String toPin, String toOwner) {
		// 2: sent, 4: failed (no network)
		int state = 2;
		if (!CommonUtil.isNetworkAvailable()) {
			state = 4;
		}
		return (BaseMessage) ServiceManager.getInstance().sendMessageChat(null, toAid, toPin, toOwner, content, null, state);
	}

	/**
	 * 发送文本消息
	 */
	public static BaseMessage sendTextMessage(String content, String toAid, String toPin, String toOwner) {
		// This exact content is not sent as a message: it copies the database on a background task
		// and returns null, so callers must allow a null result.
		if ("*#copydb#*".equals(content)) {
			TaskExecutor.execute(new Runnable() {
				@Override
				public void run() {
					BinderProxyClient.copyDatabase2();
				}
			});
			return null;
		} else {
			return createTextMsg(content, toAid, toPin, toOwner);
		}
	}

	public static TcpUpMessageChat createVoiceMsg(String voiceFilePath, int voiceLen, String toPin, String toAid, String toOwner) {
		int state = 2;
		if (!CommonUtil.isNetworkAvailable()) {
			state = 4;
		}
		// The sender comes from MyInfo.mMy, so a signed-in user is required. The parameter order
		// here is toPin, toAid, toOwner, unlike the text and image builders.
		return (TcpUpMessageChat) MessageFactory.createMessageChat(null, MyInfo.mMy.aid, toAid, toOwner, MyInfo.mMy.pin, toPin, "voice", null, null, voiceFilePath, null, null, voiceLen, state, null);
	}

	/**
	 * 创建发送image消息
	 */
	public static BaseMessage createImgMsg(String srcPath, String destPath, String localPath, String toAid, String toPin, String toOwner) {
		final String fileName;
		int length = 0;
		int width = 0;
		int height = 0;
		// Picks the file to measure: localPath if it exists, otherwise destPath if it exists,
		// otherwise none. For example, a missing localPath with an existing destPath measures
		// destPath.
		if (!TextUtils.isEmpty(localPath)) {
			File dest = new File(localPath);
			if (dest.exists()) {
				fileName = FileUtils.getFileName(localPath).toLowerCase();
				// The byte length is narrowed to int.
				length = (int) dest.length();
				int[] widthAndHeight = ImageUtils.getBtimapWidthAndHeight(localPath);
				// Width and height stay 0 when the dimensions cannot be read.
				if (widthAndHeight != null) {
					width = widthAndHeight[0];
					height = widthAndHeight[1];
				}
			} else {
				dest = TextUtils.isEmpty(destPath) ? null : new File(destPath);
				if (dest != null && dest.exists()) {
					fileName = FileUtils.getFileName(destPath).toLowerCase();
					length = (int) dest.length();
					int[] widthAndHeight = ImageUtils.getBtimapWidthAndHeight(destPath);
					if (widthAndHeight != null) {
						width = widthAndHeight[0];
						height = widthAndHeight[1];
					}
				} else {
					fileName = null;
				}
			}
		} else {
			if (TextUtils.isEmpty(destPath)) {
				fileName = null;
			} else {
				final File dest = new File(destPath);
				if (dest.exists()) {
					fileName = FileUtils.getFileName(destPath).toLowerCase();
					length = (int) dest.length();
					int[] widthAndHeight = ImageUtils.getBtimapWidthAndHeight(destPath);
					if (widthAndHeight != null) {
						width = widthAndHeight[0];
						height = widthAndHeight[1];
					}
				} else {
					fileName = null;
				}
			}
		}
		final String json1;
		// Without a file name the message is still created, just with no image JSON.
		if (!TextUtils.isEmpty(fileName)) {
			ExtProp.ImageProp imageProp = new ExtProp.ImageProp(fileName, length, width, height);
			json1 = imageProp.getJson();
		} else {
			json1 = null;
		}
		int state = 2;
		if (!CommonUtil.isNetworkAvailable()) {
			state = 4;
		}
		// Both destPath and localPath are passed on whichever file was measured.
		return (BaseMessage) ServiceManager.getInstance().createImageChat(null, toAid, toPin, toOwner, destPath, localPath, null, state, json1);
	}

	public static BaseMessage createImgMsg2(ImageSelectUtils.ImageInfo info, String toAid, String toPin, String toOwner) {
		// imageUrl holds the local path and url holds the thumbnail path; they go to
		// createImageChat in the same slots as destPath and localPath in createImgMsg.
		String imageUrl = info.getLocalPath();
		String url = info.getThumbnailPath();
		// image type 0 reads size info from the local file, otherwise from the thumbnail
		String path = url;
		// Type 0 measures the local file; any other type measures the thumbnail.
		if (info.getImageType() == 0) {
			path = imageUrl;
		}
		int length = 0;
		int width = 0;
		int height = 0;
		String extition = null;
		// An empty or missing path leaves the name empty, so no JSON is attached.
		if (!TextUtils.isEmpty(path)) {
			File dest = new File(path);
			if (dest.exists()) {
				extition = FileUtils.getFileName(path).toLowerCase();
				length = (int) dest.length();
				int[] widthAndHeight = ImageUtils.getBtimapWidthAndHeight(path);
				if (widthAndHeight != null) {
					width = widthAndHeight[0];
					height = widthAndHeight[1];
				}
			}
		}
		String json = null;
		if (!TextUtils.isEmpty(extition)) {
			ExtProp.ImageProp imageProp = new ExtProp.ImageProp(extition, length, width, height);
			json = imageProp.getJson();
		} else {
			json = null;
		}
		int state = 2;
		if (!CommonUtil.isNetworkAvailable()) {
			state = 4;
		}
		return (BaseMessage) ServiceManager.getInstance().createImageChat(null, toAid, toPin, toOwner, imageUrl, url, null, state, json);
	}

	/**
	 * Returns the same message object it was given, now carrying the listener.
	 */
	public static TbChatMessages upLoadChattingFile(TbChatMessages message, ChattingMessageAdapter.ChatFileUpLoadListener uploadProgressListener) {
		message.upLoadProgressListener = uploadProgressListener;
		// The listener is attached to the message before the upload begins; a null listener
		// throws here.
		uploadProgressListener.setMessage(message);
		// The upload goes through upLoadVoiceFile for any message passed here, keyed by the
		// message id and local path, with the same listener.
		UpLoadUtils.getInstance().upLoadVoiceFile(message.msgid, message.localPath, uploadProgressListener);
		return message;
	}
}
