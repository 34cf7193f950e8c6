/*
 * Looks up contact details in the local contact_info table and broadcasts them. findContactInfo
 * reads one row by uid. The single-uid iep_erp_get may also record the fetch in the core cache,
 * and the list form collects every row it finds. Both attach a ResultPack, built by pack, that
 * tells the asking view whether anything was found.
 */
package jd.cdyjy.jimcore.tools;

import android.database.Cursor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.jimcore.core.tcp.core.ExBroadcast;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.db.DbHelper;
import jd.cdyjy.jimcore.db.DbUtils;
import jd.cdyjy.jimcore.db.dbtable.TbContactInfo;

/**
 * Gets a contact's details (the contact_info rows) for the UI: command 1184 carries one contact,
 * 1185 a list, each with its {@link ResultPack}.
 */
public class ErpInfoGet {
    private static final String TAG = "ErpInfoGet";

    public static class ResultPack implements Serializable {
        private static final long serialVersionUID = 1L;
        /** who asked (the view's key) */
        public String eventId;
        /** 0 found, -1 not found */
        public int resultKey;
        public String msg;
    }

    public static TbContactInfo findContactInfo(String uid) {
        Cursor cursor = null;
        try {
            // Only the first matching row is loaded; a query error is logged and, like a missing
            // row, gives null.
            cursor = DbHelper.db().execQuery("SELECT * FROM " + TbContactInfo.TABLE_NAME + " WHERE uid = ?", new String[]{uid});
            if (cursor.moveToNext()) {
                TbContactInfo info = new TbContactInfo();
                DbUtils.load(info, cursor, TbContactInfo.COLUMNS);
                return info;
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "findContactInfo:" + e.toString());
        } finally {
            DbUtils.closeQuietly(cursor);
        }
        return null;
    }

    private static ResultPack pack(String viewKey, boolean found, String uid) {
        ResultPack pack = new ResultPack();
        pack.eventId = viewKey;
        // msg carries the uid for a single lookup and null for a list.
        pack.resultKey = found ? 0 : -1;
        pack.msg = uid;
        return pack;
    }

    /**
     * One contact; with allowSaveCache the core's cache remembers it was fetched. A contact with no
     * details is sent only when allowNullDisplay.
     */
    public static void iep_erp_get(String uid, boolean allowSaveCache, String viewKey, boolean webService, boolean allowNullDisplay) {
        TbContactInfo info = findContactInfo(uid);
        // Only the core's own cache records fetches, and a UI-installed cache is left alone. The
        // time is recorded even when no row was found, in which case no real name is stored.
        if (allowSaveCache && GlobalUtils.cacheMgr() instanceof GlobalUtils.CoreSyncCacheMgr) {
            ((GlobalUtils.CoreSyncCacheMgr) GlobalUtils.cacheMgr()).putErpInfo(uid, info == null ? null : info.mShowName);
        }
        if (info != null || allowNullDisplay) {
            ExBroadcast.notifyBROADCAST_SERVICE_COMMAND(1184, pack(viewKey, info != null, uid), info);
        }
    }

    public static void iep_erp_get(List<String> uids, boolean allowSaveCache, String viewKey, boolean webService, boolean allowNullDisplay) {
        ArrayList<TbContactInfo> infos = new ArrayList<>();
        for (String uid : uids) {
            TbContactInfo info = findContactInfo(uid);
            if (info != null) {
                infos.add(info);
            }
        }
        // The list is sent even when it is empty, with resultKey -1. Uids with no row are dropped;
        // for example, three uids with one stored contact send a one-element list with resultKey
        // 0.
        ExBroadcast.notifyBROADCAST_SERVICE_COMMAND(1185, pack(viewKey, !infos.isEmpty(), null), infos);
    }
}
