/*
 * Holds a contact's display details under its uid: the show name, the avatars and the name's
 * pinyin forms.
 */
package jd.cdyjy.jimcore.db.dbtable;

import android.text.TextUtils;

import jd.cdyjy.jimcore.core.dblib.entity.TbBase;

/**
 * Details of a contact (table contact_info, one row per uid).
 */
public class TbContactInfo extends TbBase {
    private static final long serialVersionUID = 1L;

    public static final String TABLE_NAME = "contact_info";
    /**
     * The column names showName and chatAvatar map to the fields mShowName and mChatAvatar.
     */
    public static final String[][] COLUMNS = {
            {"uid", "uid"}, {"showName", "mShowName"}, {"avatar", "avatar"}, {"chatAvatar", "mChatAvatar"},
            {"fullPinyin", "fullPinyin"}, {"initialPinyin", "initialPinyin"}};

    public String uid;
    public String mShowName;
    public String avatar;
    public String mChatAvatar;
    public String fullPinyin;
    public String initialPinyin;

    /**
     * True when uid is missing, or when both the show name and the avatar are missing; the chat
     * avatar and the pinyins don't count.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(uid) || (TextUtils.isEmpty(mShowName) && TextUtils.isEmpty(avatar));
    }
}
