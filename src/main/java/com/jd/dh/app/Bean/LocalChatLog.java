/*
 * Copies the identifying and content fields of a stored chat message row into a plain log object.
 */
package com.jd.dh.app.Bean;

import androidx.annotation.NonNull;

import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;

public class LocalChatLog {
    /**
     * 表id
     */
    public long id;

    /**
     * 日志内容
     */
    public String content;

    /**
     * 诊断ID唯一ID
     */
    public String diagId;

    /**
     * 会话唯一ID
     */
    public String sid;

    public long mid;

    /**
     * 消息时间
     */
    public String dateTime;


    public long patientId;

    public String patitentName;

    public String patientAge;

    public int patientGender;

    /**
     * Only id, content, diag_id, sid, mid and datetime are copied. The patient fields keep their
     * defaults (0 or null) until a caller sets them.
     */
    public LocalChatLog(@NonNull TbChatMessages tbChatMessages) {
        this.id = tbChatMessages.id;
        this.content = tbChatMessages.content;
        this.diagId = tbChatMessages.diag_id;
        this.sid = tbChatMessages.sid;
        this.mid = tbChatMessages.mid;
        this.dateTime = tbChatMessages.datetime;

    }
}
