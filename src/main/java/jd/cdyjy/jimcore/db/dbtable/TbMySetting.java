/*
 * Holds one user's voice playback mode and notification and roaming switches, stored by pin.
 */
package jd.cdyjy.jimcore.db.dbtable;

import jd.cdyjy.jimcore.core.dblib.entity.TbBase;

/**
 * The logged-in user's settings (table my_config, one row per pin).
 */
public class TbMySetting extends TbBase {
    private static final long serialVersionUID = 1L;

    public static final String TABLE_NAME = "my_config";
    public static final String[][] COLUMNS = {
            {"mypin", "mypin"}, {"listenMode", "listenMode"}, {"msg_notify_enabled", "msg_notify_enabled"},
            {"msg_notify_pc_online", "msg_notify_pc_online"}, {"msg_notify_sound", "msg_notify_sound"},
            {"msg_notify_vibrate", "msg_notify_vibrate"}, {"msg_notify_detail", "msg_notify_detail"},
            {"msg_roaming", "msg_roaming"}};

    public String mypin;
    /** voice playback: 1 speaker, 2 earpiece */
    public int listenMode = 1;
    /**
     * A row built with new starts with every switch on and listenMode 1.
     */
    public boolean msg_notify_enabled = true;
    public boolean msg_notify_pc_online = true;
    public boolean msg_notify_sound = true;
    public boolean msg_notify_vibrate = true;
    public boolean msg_notify_detail = true;
    public boolean msg_roaming = true;
}
