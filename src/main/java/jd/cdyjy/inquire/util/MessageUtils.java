/*
 * Reads recent contacts, each with its last message if it has one, from a single database cursor
 * into a map keyed by contact uid. It can also store each contact in the app-wide recent contacts.
 * Columns are read by position, so the reads here must follow the column order of the cursor from
 * cursorForRecentContactsMsg.
 */
package jd.cdyjy.inquire.util;

import android.database.Cursor;
import android.text.TextUtils;

import java.util.HashMap;

import jd.cdyjy.inquire.AppConfig;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.db.DbHelper;
import jd.cdyjy.jimcore.db.DbUtils;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.db.dbtable.TbContacts;

public class MessageUtils {

    public static HashMap<String, TbContacts> getRecentContactsMsg(boolean putToMemory) {
        HashMap<String, TbContacts> contactsHashMap = null;

        Cursor cursor = null;

        try {
            cursor = DbHelper.cursorForRecentContactsMsg();
            // A null or empty cursor makes the method return null rather than an empty map.
            if (cursor != null && cursor.getCount() > 0) {
                contactsHashMap = new HashMap<>();

                while (cursor.moveToNext()) {
                    // i walks the columns in order, so inserting or moving a read shifts every
                    // column after it.
                    int i = 0;
                    TbContacts contacts = new TbContacts();
                    contacts.id = cursor.getInt(i++);
                    contacts.mypin = cursor.getString(i++);
                    contacts.type = cursor.getInt(i++);
                    contacts.uid = cursor.getString(i++);
                    contacts.namecard = cursor.getString(i++);
                    contacts.kind = cursor.getString(i++);
                    contacts.groupKind = cursor.getString(i++);
                    contacts.opt = cursor.getInt(i++);
                    contacts.draft = cursor.getString(i++);

                    contacts.unreadCount = cursor.getInt(i++);
                    contacts.datetime = cursor.getString(i++);

                    contacts.realName = cursor.getString(i++);
                    contacts.userKind = cursor.getInt(i++);
                    contacts.avatar = cursor.getString(i++);

                    // the remaining columns hold the contact's last message, if any
                    String msgId = cursor.getString(i++);
                    // Message columns are read only when a message id is present; otherwise the
                    // contact keeps no last message.
                    if (!TextUtils.isEmpty(msgId)) {
                        TbChatMessages chatMessages = new TbChatMessages();
                        chatMessages.msgid = msgId;
                        chatMessages.from2 = cursor.getString(i++);
                        chatMessages.to2 = cursor.getString(i++);
                        chatMessages.gid = cursor.getString(i++);
                        chatMessages.content = cursor.getString(i++);
                        chatMessages.groupKind = cursor.getString(i++);

                        chatMessages.name = cursor.getString(i++);
                        chatMessages.type = cursor.getString(i++);

                        chatMessages.state = cursor.getInt(i++);
                        chatMessages.mode = cursor.getInt(i++);
                        chatMessages.mid = cursor.getInt(i++);
                        chatMessages.rawMid = cursor.getInt(i++);

                        chatMessages.datetime = cursor.getString(i++);
                        chatMessages.sessionKey = cursor.getString(i++);
                        chatMessages.msgType = cursor.getInt(i++);
                        chatMessages.ext = cursor.getString(i++);

                        CommonUtil.updateLastMsg(contacts, chatMessages);
                    }

                    // If two rows share a uid, the later row replaces the earlier one in the map.
                    contactsHashMap.put(contacts.uid, contacts);
                   if(putToMemory){
                       AppConfig.getInst().putRecentContacts(contacts);
                   }

                }
            }
        }catch (Throwable e){
            LogUtils.d(e.toString());
        }
        finally {
            // The cursor is closed on every path, including after an exception.
            DbUtils.closeQuietly(cursor);
        }
        return contactsHashMap;
    }
}
