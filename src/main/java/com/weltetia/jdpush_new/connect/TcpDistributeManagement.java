/*
 * Frames and unframes single messages on a short-lived socket. Each frame holds a 2-byte length
 * that counts the whole frame, then a 2-byte command, then the body bytes. readMsgFromServer reads
 * one frame into a MessagePage and hands reply commands 1002–1010 to JDPushMsgParse. It then
 * closes the socket on every path. sendMsgToJdPush builds the same layout from a MessagePage and
 * writes it, so one socket carries one request and one reply.
 */
package com.weltetia.jdpush_new.connect;

import android.content.Context;
import android.text.TextUtils;

import com.jd.push.common.constant.Command;
import com.jd.push.common.util.DateUtils;
import com.jd.push.common.util.LogUtils;
import com.jd.push.common.util.NumberUtil;
import com.weltetia.jdpush_new.datahandle.JDPushMsgParse;
import com.weltetia.jdpush_new.entity.MessagePage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;

/**
 * 连接后接收数据解析
 */
public class TcpDistributeManagement {

    /**
     * Tag passed to LogUtils for every log line written here.
     */
    private static final String TAG = TcpDistributeManagement.class
            .getSimpleName();

    /**
     * 读取2个字节数组，转换为命令
     */
    private static short readCommandType(InputStream ins) {
        // Called right after the 2-byte length prefix has been read, so these are bytes 2–3 of the
        // frame; NumberUtil.getShortArray turns them into the command value.
        byte[] buffer = new byte[2];
        try {
            ins.read(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return NumberUtil.getShortArray(buffer);
    }

    /**
     * 获取数据主题
     */
    private static byte[] readData(InputStream ins, byte[] length) {
        try {
            // The length prefix counts its own 2 bytes plus the 2 command bytes, so 4 is
            // subtracted: a prefix of 20 leaves a 16-byte body.
            short size = (short) (NumberUtil.getShortArray(length) - 4);
            // A frame holding only the 4 header bytes yields an empty array; a length below 4
            // yields null.
            if (size < 0) {
                return null;
            }
            byte[] data = new byte[size];
            int currentReadedSize = 0;
            int readedSize = 0;
            // InputStream.read may return fewer bytes than asked, so reading repeats at the
            // advancing offset: a 16-byte body arriving as 10 then 6 bytes takes two passes, at
            // offsets 0 and 10.
            while (currentReadedSize < size) {
                readedSize = ins.read(data, currentReadedSize, size - currentReadedSize);
                // -1 means the stream ended before the body was complete; null is returned instead
                // of a partly filled array.
                if (readedSize < 0) {
                    return null;
                }
                currentReadedSize += readedSize;
            }
            return data;
        } catch (UnsupportedEncodingException e) {
            LogUtils.getInstance().e(TAG, e.toString());
        } catch (Exception e) {
            LogUtils.getInstance().e(TAG, e.toString());
        }
        return null;
    }


    /**
     * 短连接接收
     */
    public static void readMsgFromServer(Context context, Socket s,
                                         int connectCount, String device_token, CallBack callBack) {
        LogUtils log = LogUtils.getInstance();
        JDPushMsgParse msgParse = JDPushMsgParse.getInstance();
        if (s != null) {
            try {
                InputStream ins = s.getInputStream();
                byte[] length = new byte[2];//命令的长度数组
                // If the stream ends before any length bytes arrive, nothing is parsed, and the
                // finally block still closes the socket.
                if (ins.read(length, 0, length.length) != -1) {
                    MessagePage msg = new MessagePage();
                    // The stream is consumed in order, so the command must be read before readData
                    // pulls the body.
                    msg.setCommand(readCommandType(ins));//获取命令标识
                    byte[] data = readData(ins, length);//获取命令内容
                    // readData returns null for a length below 4 or a truncated stream, and new
                    // String then throws; the Throwable catch below logs it, and the socket is
                    // closed without dispatch.
                    msg.setMsgBody(new String(data, "UTF-8"));
                    LogUtils.getInstance().e(TAG,
                            "短连接收到返回 command：%s，data：%s ，time：",
                            msg.getCommand(), msg.getMsgBody(),
                            DateUtils.currentTime());

                    // Only commands accepted by Command.isValidRecCommand are saved to file and
                    // dispatched; any others are only logged.
                    if (Command.isValidRecCommand(msg.getCommand())) {
                        try {
                            // Failures while saving the received page are swallowed, so the file
                            // log cannot stop dispatch.
                            LogUtils.getInstance().writeToFile(context, "short_get_command_" + msg.getCommand() + "_" + System.currentTimeMillis(), msg.toString());
                        } catch (Exception e) {
                        }
                        // Only 1002 receives the callback, and 1010 receives only the body; a
                        // valid command outside these five cases is saved to file and otherwise
                        // ignored.
                        switch (msg.getCommand()) {
                            case (short) 1002:
                                msgParse.doAfterRegistDT(context, connectCount,
                                        msg.getMsgBody(), device_token, callBack);
                                break;
                            case (short) 1004:
                                msgParse.doAfterBindClient(context, connectCount,
                                        msg.getMsgBody(), device_token);
                                break;
                            case (short) 1006:
                                msgParse.doAfterUnBindClientId(context, connectCount,
                                        msg.getMsgBody(), device_token);
                                break;
                            case (short) 1008:
                                msgParse.doAfterOpenMessage(context, connectCount,
                                        msg.getMsgBody(), device_token);
                                break;
                            case (short) 1010:
                                msgParse.doAfterUnBindDT(msg.getMsgBody());
                                break;
                        }

                    } else {
                        log.e(TAG, "command 无效,不合法的命令");
                    }
                }
            } catch (IOException e) {
                log.e(TAG, e.toString());
            } catch (Throwable e) {
                log.e(TAG, e.toString());
            } finally {
                // Closing here on success, parse failure or any Throwable limits each socket to a
                // single reply.
                if (s != null) {
                    try {
                        s.close();
                    } catch (IOException e) {
                        log.e(TAG, e.toString());
                    }

                }
            }
        }
    }


    /**
     * 发送短连接请求给jdpush
     *
     * @throws IOException
     */
    public static void sendMsgToJdPush(Context context, MessagePage messagePage, Socket s) throws IOException {
        //保存发送数据到文件
        try {
            // The outgoing page is saved to file before it is written; a failure to save is
            // ignored and sending goes on.
            LogUtils.getInstance().writeToFile(context, "short_send_command_" + messagePage.getCommand() + "_" + System.currentTimeMillis(), messagePage.toString());
        } catch (Exception e) {
        }

        OutputStream os = null;
        try {
            os = s.getOutputStream();
        } catch (IOException e1) {
            LogUtils.getInstance().e(TAG, "获取输出流失败,短连接放弃发送请求 command：%s,data：%s，time：%s", messagePage.getCommand(), messagePage.getMsgBody(), DateUtils.currentTime());
            LogUtils.getInstance().e(TAG, "", e1);
            // The stream failure is logged and the method returns without throwing, so the caller
            // is not told the request was dropped.
            return;
        }

        String msgBody = messagePage.getMsgBody();
        // Maps null to "", so the closing log line prints an empty body and the empty-body branch
        // below is taken.
        if (TextUtils.isEmpty(msgBody)) {
            msgBody = "";
        }

        byte[] sentData;
        if (!TextUtils.isEmpty(msgBody)) {
            byte[] sendMsg = msgBody.getBytes();
            // The prefix is body length + 4, matching the subtraction in readData: a 16-byte body
            // gives prefix 20, laid out as bytes 0–1 length, 2–3 command, 4–19 body.
            byte[] msgHeader = NumberUtil
                    .get2ByteArray((short) (sendMsg.length + 4));
            // 命令格式
            byte[] comand = NumberUtil.get2ByteArray(messagePage.getCommand());
            sentData = new byte[sendMsg.length + 4];
            System.arraycopy(msgHeader, 0, sentData, 0, msgHeader.length);
            System.arraycopy(comand, 0, sentData, 2, comand.length);
            System.arraycopy(sendMsg, 0, sentData, 4, sendMsg.length);
        } else {
            // With no body the frame is just the 4 header bytes with prefix 4, which the reader
            // turns into an empty body.
            byte[] msgHeader = NumberUtil.get2ByteArray((short) 4);
            // 命令格式
            byte[] comand = NumberUtil.get2ByteArray(messagePage.getCommand());
            sentData = new byte[4];
            System.arraycopy(msgHeader, 0, sentData, 0, msgHeader.length);
            System.arraycopy(comand, 0, sentData, 2, comand.length);
        }

        if (os != null) {
            // Errors from write or flush propagate to the caller as the declared IOException.
            os.write(sentData);
            os.flush();
        }
        LogUtils.getInstance().e(TAG, "短连接发送请求 command：%s,data：%s，time：%s", messagePage.getCommand(), msgBody, DateUtils.currentTime());

    }

}
