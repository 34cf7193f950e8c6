package jd.cdyjy.jimcore.db.dbtable;

import jd.cdyjy.jimcore.core.dblib.entity.TbBase;

/**
 * A contact of the user's list (recent sessions): opt holds the contact's flags.
 */
public class TbContacts extends TbBase {
    private static final long serialVersionUID = 1L;

    /** opt flag: no notification for this contact */
    public static final int IS_MUTE_MODE = 0x1;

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
    public TbContactInfo detailInfoObject;
}
