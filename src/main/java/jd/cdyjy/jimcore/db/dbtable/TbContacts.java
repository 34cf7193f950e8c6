package jd.cdyjy.jimcore.db.dbtable;

import jd.cdyjy.jimcore.core.dblib.entity.TbBase;

/**
 * A contact of the user's list (recent sessions): opt holds the contact's flags.
 */
public class TbContacts extends TbBase {
    private static final long serialVersionUID = 1L;

    /** opt flag: no notification for this contact */
    public static final int IS_MUTE_MODE = 0x1;

    public static final String TABLE_NAME = "contacts";
    /** stored columns; unreadCount, realName, avatar and the pinyins come from other tables */
    public static final String[][] COLUMNS = {
            {"mypin", "mypin"}, {"type", "type"}, {"uid", "uid"}, {"namecard", "namecard"}, {"kind", "kind"},
            {"groupKind", "groupKind"}, {"opt", "opt"}, {"draft", "draft"}, {"datetime", "datetime"},
            {"userKind", "userKind"}};

    public String mypin;
    public int type;
    public String uid;
    public String namecard;
    public String kind;
    public String groupKind;
    public int opt;
    public String draft;
    public int unreadCount;
    public String datetime;
    public String realName;
    public int userKind;
    public String avatar;
    public String fullPinyin;
    public String initialPinyin;
    /**
     * Not in COLUMNS, so it is filled from contact_info only by whoever loads it.
     */
    public TbContactInfo detailInfoObject;
}
