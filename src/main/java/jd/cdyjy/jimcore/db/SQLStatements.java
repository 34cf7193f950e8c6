/*
 * Holds SQLite statements as string constants: ALTER TABLE column additions, plain and IF NOT
 * EXISTS indexes, and unique indexes, each paired with an _EX delete that thins out duplicate
 * rows. An _EX delete has to run before its CREATE UNIQUE INDEX, because building a unique index
 * fails while duplicate keys remain. ALERT_T3_EX1 is the only one assembled at class load.
 */
package jd.cdyjy.jimcore.db;

/**
 * sql statement collection
 * <p/>
 * sql语句集合
 */
public class SQLStatements {

    /**
     * ADD COLUMN has no IF NOT EXISTS form, so running any ALTER TABLE here against a table that
     * already has the column raises an error; each must run once per schema.
     */
    public static final String ALERT_T1 = "ALTER TABLE contact_info ADD COLUMN gender VARCHAR";
    public static final String ALERT_T2 = "ALTER TABLE message_notice ADD COLUMN disorder VARCHAR";
    /**
     * The rawMid column must exist before ALERT_T3_EX1 and UNIQUE_U8 run, since both reference it.
     */
    public static final String ALERT_T3 = "ALTER TABLE chat_message ADD COLUMN rawMid INTEGER";
    /**
     * This is a blank final that the static block assigns when the class initializes.
     */
    public static final String ALERT_T3_EX1;
    /**
     * IF NOT EXISTS lets ALERT_T4 through ALERT_T7 be executed again without error.
     */
    public static final String ALERT_T4 = "CREATE INDEX IF NOT EXISTS idx_chat_userkey ON chat_message (reserve1)";
    public static final String ALERT_T5 = "CREATE INDEX IF NOT EXISTS idx_contacts_uid ON contacts (uid)";
    public static final String ALERT_T6 = "CREATE INDEX IF NOT EXISTS idx_chat_groups_gid ON chat_groups (gid)";
    public static final String ALERT_T7 = "CREATE INDEX IF NOT EXISTS idx_chat_contact_info_uid ON contact_info (uid)";
    public static final String ALERT_T8 = "ALTER TABLE notice_info ADD COLUMN type VARCHAR";
    public static final String ALERT_T9 = "ALTER TABLE notice_info ADD COLUMN email VARCHAR";
    public static final String ALERT_T10 = "ALTER TABLE notice_info ADD COLUMN intor VARCHAR";
    public static final String ALERT_T11 = "ALTER TABLE message_notice ADD COLUMN type VARCHAR";
    public static final String ALERT_T12 = "ALTER TABLE message_notice ADD COLUMN isdisorder INTEGER";
    public static final String ALERT_T13 = "ALTER TABLE contact_info ADD COLUMN introduction VARCHAR";
    public static final String ALERT_T14 = "ALTER TABLE chat_message ADD COLUMN ext VARCHAR";


    /**
     * The INDEX_D statements lack IF NOT EXISTS, so executing one a second time fails because the
     * index name is already taken.
     */
    public static final String INDEX_D1 = "CREATE INDEX idx1 ON chat_groups (mypin,gid)";
    public static final String INDEX_D2 = "CREATE INDEX idx2 ON chat_message (mypin,sessionKey,state)";
    /**
     * contact_info(uid) is also indexed by ALERT_T7 and UNIQUE_U1. They use different names, so
     * all three can exist together.
     */
    public static final String INDEX_D3 = "CREATE INDEX idx3 ON contact_info (uid)";
    public static final String INDEX_D4 = "CREATE INDEX idx4 ON contacts (u3_mypin,u3_uid,u3_type)";
    public static final String INDEX_D5 = "CREATE INDEX idx5 ON other_app_msg (uid)";
    public static final String INDEX_D6 = "CREATE INDEX idx6 ON patient_inquiry (diagId)";


    public static final String UNIQUE_U1 = "CREATE UNIQUE INDEX IF NOT EXISTS u1 ON contact_info (uid)";
    /**
     * Example: uid 5 on rowids 3, 8 and 9 forms a duplicated group whose max rowid is 9, so rows 3
     * and 8 are deleted and row 9 stays. A uid that appears once is untouched.
     */
    public static final String UNIQUE_U1_EX = "delete from contact_info where uid in (select uid from contact_info group by uid having count(*) > 1) and rowid not in (select max(rowid) from contact_info group by uid having count(*) > 1)";
    public static final String UNIQUE_U2 = "CREATE UNIQUE INDEX IF NOT EXISTS u2 ON my_config (mypin)";
    public static final String UNIQUE_U2_EX = "delete from my_config where mypin in (select mypin from my_config group by mypin having count(*) > 1) and rowid not in (select max(rowid) from my_config group by mypin having count(*) > 1)";
    /**
     * The column order here is (u3_mypin,u3_type,u3_uid), while idx4 uses
     * (u3_mypin,u3_uid,u3_type).
     */
    public static final String UNIQUE_U3 = "CREATE UNIQUE INDEX IF NOT EXISTS u3 ON contacts (u3_mypin,u3_type,u3_uid)";
    /**
     * A row is deleted only if each key column value occurs in some duplicated
     * (u3_mypin,u3_type,u3_uid) group and its rowid is not the maximum of its own group.
     */
    public static final String UNIQUE_U3_EX = "delete from contacts where u3_mypin in (select u3_mypin from contacts group by u3_mypin,u3_type,u3_uid having count(*) > 1) and u3_type in (select u3_type from contacts group by u3_mypin,u3_type,u3_uid having count(*) > 1) and u3_uid in (select u3_uid from contacts group by u3_mypin,u3_type,u3_uid having count(*) > 1) and rowid not in (select max(rowid) from contacts group by u3_mypin,u3_type,u3_uid)";
    public static final String UNIQUE_U4 = "CREATE UNIQUE INDEX IF NOT EXISTS u4 ON contact_label (mypin,labelId)";
    /**
     * Example: rows (a,1) at rowids 4 and 7 plus (a,2) at rowid 5. Group (a,1) has max rowid 7, so
     * only rowid 4 is deleted. Row (a,2) fails the labelId test, and it is also the max of its own
     * group.
     */
    public static final String UNIQUE_U4_EX = "delete from contact_label where mypin in (select mypin from contact_label group by mypin,labelId having count(*) > 1) and labelId in (select labelId from contact_label group by mypin,labelId having count(*) > 1) and rowid not in (select max(rowid) from contact_label group by mypin,labelId)";
    public static final String UNIQUE_U5 = "CREATE UNIQUE INDEX IF NOT EXISTS u5 ON chat_group_roster (mypin,gid,uid)";
    /**
     * This follows the UNIQUE_U3_EX pattern over (mypin,gid,uid) and prepares chat_group_roster
     * for UNIQUE_U5.
     */
    public static final String UNIQUE_U5_EX = "delete from chat_group_roster where mypin in (select mypin from chat_group_roster group by mypin,gid,uid having count(*) > 1) and gid in (select gid from chat_group_roster group by mypin,gid,uid having count(*) > 1) and uid in (select uid from chat_group_roster group by mypin,gid,uid having count(*) > 1) and rowid not in (select max(rowid) from chat_group_roster group by mypin,gid,uid)";
    public static final String UNIQUE_U6 = "CREATE UNIQUE INDEX IF NOT EXISTS u6 ON chat_groups (mypin,gid)";
    /**
     * This prepares chat_groups for UNIQUE_U6 using the same keep-highest-rowid rule.
     */
    public static final String UNIQUE_U6_EX = "delete from chat_groups where mypin in (select mypin from chat_groups group by mypin,gid having count(*) > 1) and gid in (select gid from chat_groups group by mypin,gid having count(*) > 1) and rowid not in (select max(rowid) from chat_groups group by mypin,gid)";
    /**
     * Keeps one row per duplicated (type,host) pair, the one with the highest rowid; a row whose
     * own pair is not duplicated stays.
     */
    public static final String UNIQUE_U7_EX = "delete from tracker_info where type in (select type from tracker_info group by type,host having count(*) > 1) and host in (select host from tracker_info group by type,host having count(*) > 1) and rowid not in (select max(rowid) from tracker_info group by type,host)";
    /**
     * SQLite treats NULLs in a unique index as distinct, so rows whose rawMid is NULL never
     * conflict here. In UNIQUE_U8_EX, NULL IN (...) is not true, so those rows are also never
     * deleted.
     */
    public static final String UNIQUE_U8 = "CREATE UNIQUE INDEX IF NOT EXISTS u8 ON chat_message (msgid,rawMid)";
    /**
     * A row must have both a duplicated msgid and a duplicated rawMid to be deleted, and its rowid
     * must not be the maximum of its own (msgid,rawMid) group.
     */
    public static final String UNIQUE_U8_EX = "delete from chat_message where msgid in (select msgid from chat_message group by msgid having count(*) > 1) and rawMid in (select rawMid from chat_message group by rawMid having count(*) > 1) and rowid not in (select max(rowid) from chat_message group by msgid,rawMid)";
    /**
     * u9 names the patient_inquiry index (as DbHelper creates it), so other_app_msg takes u10.
     */
    public static final String UNIQUE_U9 = "CREATE UNIQUE INDEX IF NOT EXISTS u10 ON other_app_msg (uid)";
    public static final String UNIQUE_U10 = "CREATE UNIQUE INDEX IF NOT EXISTS u9 ON patient_inquiry (diagId)";

    static {
        // This yields "UPDATE chat_message SET rawMid = mid WHERE mid < 2000000000". Rows at or
        // above that bound keep the rawMid they had, which is NULL right after ALERT_T3 adds the
        // column without a default.
        ALERT_T3_EX1 = String.format("UPDATE chat_message SET rawMid = mid WHERE mid < %d", 2000000000);
    }
}
