/*
 * Keeps two class-locked, in-memory lists of connection endpoints, one for TCP and one for HTTP,
 * backed by tracker rows in the database. Either list is filled lazily by loadAPNs, which reloads
 * both from the database for the current core type and then appends built-in defaults and
 * resource-listed TCP hosts. Server routing replies go through saveTrackerInfo, which turns each
 * entry into a TbTracker, filters it with isValid and merges it through saveTrackerTCP or
 * saveTrackerHTTP inside one database transaction. Callers read copies or single hosts by index;
 * clear forces the next read to reload, and switchAppTracker rebuilds only the HTTP list for the
 * current mode.
 */
package jd.cdyjy.jimcore.core.tracker;

import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jd.cdyjy.jimcore.App;
import jd.cdyjy.jimcore.R;
import jd.cdyjy.jimcore.core.dblib.CoreSQLiteOpenHelper;
import jd.cdyjy.jimcore.core.tcp.TcpConstant;
import jd.cdyjy.jimcore.core.tcp.core.TTrackerGet;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.db.DbHelper;

/**
 * 节点池
 */
public class HostTracePools {

    public static final String TAG = HostTracePools.class.getSimpleName();

    //tcp 保存的ap地址
    private static List<TbTracker> mTcpAPNs = new ArrayList<>();

    //http 保存的ip地址
    private static List<TbTracker> mHttpAPNs = new ArrayList<>();

    /**
     * Shared comparator that keeps both lists in descending type order; see TrackerComparator.
     */
    private static TrackerComparator mTrackerComparator = new TrackerComparator();

    public static boolean isValid(TbTracker tracker) {
        if (tracker == null) {
            return false;
        }

        if (TextUtils.isEmpty(tracker.host)) {
            return false;
        }

        // A host string containing an HTML tag is treated as invalid, so a page of HTML is never
        // stored as a host.
        if (tracker.host.indexOf("<html>") > -1) {
            return false;
        }

        return true;
    }

    /**
     * Merges one TCP tracker into the pool and database and returns true when it was written. Only
     * an entry with the same type and host is compared: if every field matches, nothing is
     * written; otherwise that entry is removed from memory and database and the new one is added.
     * A host with no match is simply added.
     */
    public static boolean saveTrackerTCP(TbTracker tracker) {
        synchronized (HostTracePools.class) {
            boolean add = true;
            LogUtils.d(TAG, "HostTracePools.saveTrackerTCP.tracker=" + tracker.toString());
            // Lazy load; because loadAPNs clears both lists, this also reloads the HTTP list.
            if (mTcpAPNs.isEmpty()) {
                loadAPNs();
            }

            for (TbTracker ap : mTcpAPNs) {
                LogUtils.d(TAG, "HostTracePools.saveTrackerTCP.本地ap=" + ap.toString());

                if (ap.type != tracker.type) {
                    continue;
                }

                if (!tracker.host.equals(ap.host)) {
                    LogUtils.d(TAG, "HostTracePools.saveTrackerTCP.不同同一IP");
                    continue;
                }

                LogUtils.d(TAG, "HostTracePools.saveTrackerTCP.相同 host");
                // Calls TbTracker.equals(TbTracker), which compares every field, so a change in
                // port, ssl or coretype counts as a different tracker.
                if (ap.equals(tracker)) {
                    add = false;
                    LogUtils.d(TAG, "HostTracePools.saveTrackerTCP.为同一IP，不操作入库");
                    break;
                } else {
                    LogUtils.d(TAG, "HostTracePools.saveTrackerTCP.有变化，删除本地，　入新库");
                    mTcpAPNs.remove(ap);
                    CoreSQLiteOpenHelper.deleteTrackerInfo(ap);
                    add = true;
                    break;
                }
            }

            LogUtils.d(TAG, "HostTracePools.add=" + add);
            if (add) {
                CoreSQLiteOpenHelper.saveTrackerInfo(tracker);
                mTcpAPNs.add(tracker);
            }
            // Restores descending type order after an append.
            if (mTcpAPNs.size() > 1) {
                Collections.sort(mTcpAPNs, mTrackerComparator);
            }
            return add;
        }
    }

    /**
     * Returns a copy so callers can iterate while the pool changes; throws IllegalStateException
     * when database, defaults and resources together yield no TCP host.
     */
    public static synchronized ArrayList<TbTracker> getTrackerTcpAPNs() {
        if (mTcpAPNs.isEmpty()) {
            loadAPNs();
        }

        if (mTcpAPNs.isEmpty()) {
            throw new IllegalStateException("the tcp tracer info is error,because the list is empty then no default host");
        }

        ArrayList<TbTracker> list = new ArrayList<>();
        list.addAll(mTcpAPNs);
        return list;
    }

    /**
     * Drops every same-type entry whose host differs, from memory and database, and inserts the
     * new tracker only when its host was not already present. Hosts are compared by name only, so
     * a change of the https flag alone is not stored. Example: the pool holds this type for
     * a.example and b.example; saving b.example removes a.example and inserts nothing.
     */
    public static void saveTrackerHTTP(TbTracker tracker) {
        synchronized (HostTracePools.class) {
            boolean add = false;

            if (mHttpAPNs.isEmpty()) {
                loadAPNs();
            }
            int size = mHttpAPNs.size();
            if (size > 0) {
                // Walks backward so remove(index) never shifts entries that are still to be
                // visited.
                for (int index = size - 1; index >= 0; index--) {
                    TbTracker ap = mHttpAPNs.get(index);
                    if (ap.type == tracker.type) {
                        if (!ap.host.equals(tracker.host)) {
                            mHttpAPNs.remove(index);
                            CoreSQLiteOpenHelper.deleteTrackerInfo(ap);
                        } else {
                            // Here add means the host is already pooled, so the insert below is
                            // skipped.
                            add = true;

                        }
                    }
                }
            }

            if (!add) {
                CoreSQLiteOpenHelper.saveTrackerInfo(tracker);
                mHttpAPNs.add(tracker);
            }

            if (mHttpAPNs.size() > 1) {
                Collections.sort(mHttpAPNs, mTrackerComparator);
            }
        }
    }

    /**
     * Rebuilds both lists; the default and resource entries appended below live only in memory and
     * are not written to the database.
     */
    private static void loadAPNs() {
        mTcpAPNs.clear();
        mHttpAPNs.clear();
        List<TbTracker> list = CoreSQLiteOpenHelper.getTrackerInfo(getCurrentCoreType());
        if (list != null && !list.isEmpty()) {
            for (TbTracker tracker : list) {
                // Types below 100 are TCP kinds (2 to 6); HTTP kinds are 122 to 126.
                if (tracker.type < TbTracker.TheBorderOfTwoOpposingPowers) {
                    mTcpAPNs.add(tracker);
                } else {
                    mHttpAPNs.add(tracker);
                }
            }
        }

        if (!TextUtils.isEmpty(TcpConstant.TCP_DEFAULT)) {
            TbTracker tracker = new TbTracker();
            tracker.type = TbTracker.TCP_DEFAULT;
            tracker.host = TcpConstant.TCP_DEFAULT;
            tracker.port = TcpConstant.PORT_DEFAULT;
            tracker.ssl = 1;
            // The default TCP entry is always tagged HTTP_DEFAULT_MODE, while the default HTTP
            // entry takes the current core type.
            tracker.coretype = TbTracker.HTTP_DEFAULT_MODE;
            mTcpAPNs.add(tracker);
        }

        if (!TextUtils.isEmpty(TcpConstant.HTTP_DEFAULT)) {
            TbTracker tracker = new TbTracker();
            tracker.type = TbTracker.HTTP_DEFAULT;
            tracker.host = TcpConstant.HTTP_DEFAULT;
            tracker.https = 1;
            tracker.coretype = getCurrentCoreType();
            mHttpAPNs.add(tracker);
        }


        final String[] ips = App.getAppContext().getResources().getStringArray(R.array.remotes_list);
        if (ips != null && ips.length > 0) {
            for (String ap : ips) {
                LogUtils.d(TAG, "local.tcp.ap=" + ap.toString());
                // Each resource item must be host:port; an item with any other number of
                // colon-separated parts is skipped, and a non-numeric port makes Integer.valueOf
                // throw NumberFormatException.
                String[] param = ap.split(":");
                if (param != null && param.length == 2) {
                    TbTracker tracker = new TbTracker();
                    tracker.host = param[0];
                    tracker.port = Integer.valueOf(param[1]);
                    tracker.type = TbTracker.TCP_LOCAL;
                    tracker.ssl = 1;
                    tracker.coretype = getCurrentCoreType();
                    mTcpAPNs.add(tracker);
                }
            }
        }

        // Only the TCP list is sorted here; the HTTP list keeps database order followed by the
        // default.
        if (mTcpAPNs.size() > 1) {
            Collections.sort(mTcpAPNs, mTrackerComparator);
        }
    }

    /**
     * Maps TcpConstant.CORE_MODE to a coretype: 2 gives HTTP_TIMLINE_MODE (1), 3 gives
     * HTTP_LITE_MODE (2), and any other value HTTP_DEFAULT_MODE (0).
     */
    private static int getCurrentCoreType() {
        int type;
        switch (TcpConstant.CORE_MODE) {
            case 2:
                type = TbTracker.HTTP_TIMLINE_MODE;
                break;
            case 3:
                type = TbTracker.HTTP_LITE_MODE;
                break;
            default:
                type = TbTracker.HTTP_DEFAULT_MODE;
                break;
        }
        return type;
    }

    /**
     * Empties both pools, so the next call to a lazily loading method reloads them from the
     * database.
     */
    public static synchronized void clear() {
        mTcpAPNs.clear();
        mHttpAPNs.clear();
    }

    /**
     * 保存路由表
     */
    public static boolean saveTrackerInfo(TTrackerGet tracker) {
        // Returns true whenever mLocate is non-empty, even when parsing or saving fails inside the
        // try.
        boolean ret = false;
        if (tracker != null && tracker.mLocate != null && !tracker.mLocate.isEmpty()) {
            ret = true;
            try {
                // Groups the row deletes and inserts made by the merges below; an exception skips
                // setTransactionSuccessful, so endTransaction closes the transaction unmarked,
                // while the in-memory lists keep any changes already made.
                DbHelper.db().beginTransaction();
                boolean update = false;

                //tcp 节点
                ArrayList<LinkedTreeMap<String, Object>> tcpList = tracker.mLocate.get("tcp");
                if (tcpList != null && !tcpList.isEmpty()) {
                    for (LinkedTreeMap<String, Object> map : tcpList) {

                        ArrayList<String> ips = (ArrayList<String>) map.get("ips");
                        // Gson parses JSON numbers as double, so the port is cast from double to
                        // int; a missing port unboxes null and throws into the catch below.
                        double port = (double) map.get("port");
                        String protocol = (String) map.get("protocol");
                        if (ips == null || ips.isEmpty()) {
                            continue;
                        }

                        for (String host : ips) {
                            TbTracker t = new TbTracker();
                            t.type = TbTracker.TCP_TRACKER;
                            t.host = host;
                            t.port = (int) port;
                            // Protocol "ssl" in any case sets ssl to 1; any other value, null
                            // included, sets 0.
                            t.ssl = "ssl".equalsIgnoreCase(protocol) ? 1 : 0;
                            t.coretype = TbTracker.HTTP_DEFAULT_MODE;
                            if (isValid(t)) {
                                if (saveTrackerTCP(t)) {
                                    update = true;
                                }
                            }
                        }
                    }

                    // Once any TCP tracker was written, the first reachable-type entry is dropped.
                    if (update) {
                        deleteReachableHost();
                    }
                }

                //http 节点
                ArrayList<LinkedTreeMap<String, Object>> httpList = tracker.mLocate.get("web");
                if (httpList != null && !httpList.isEmpty()) {
                    for (LinkedTreeMap<String, Object> map : httpList) {
                        String domain = (String) map.get("domain");
                        // A missing https key unboxes null and throws into the catch below.
                        boolean https = ((boolean) map.get("https"));

                        TbTracker t = new TbTracker();
                        t.host = domain;
                        t.type = TbTracker.HTTP_TRACKER;
                        t.https = https ? 1 : 0;
                        t.coretype = getCurrentCoreType();

                        if (isValid(t)) {
                            saveTrackerHTTP(t);
                        }
                    }
                }

                DbHelper.db().setTransactionSuccessful();
            } catch (Exception ex) {
                LogUtils.e(TAG, "saveTrackerInfo.Exception=" + ex.toString());
            } finally {
                DbHelper.db().endTransaction();
            }
        }

        return ret;
    }


    /**
     * Returns true when an identical tracker already exists, the reverse meaning of
     * saveTrackerTCP's result. A new tracker is put at the front without re-sorting, so it stays
     * first until the next sort.
     */
    public static boolean saveReachableHost(TbTracker tracker) {
        synchronized (HostTracePools.class) {
            boolean add = false;
            for (TbTracker ap : mTcpAPNs) {
                if (ap.equals(tracker)) {
                    add = true;
                    break;
                }
            }
            if (!add) {
                mTcpAPNs.add(0, tracker);
                CoreSQLiteOpenHelper.saveTrackerInfo(tracker);
            }

            return add;
        }
    }

    /**
     * Removes only the first TCP_REACHABLE entry from memory and database; the break ends the loop
     * right after the removal.
     */
    public static void deleteReachableHost() {
        synchronized (HostTracePools.class) {
            LogUtils.d(TAG, "HostTracePools.deleteReachableHost");
            for (TbTracker ap : mTcpAPNs) {
                if (TbTracker.TCP_REACHABLE == ap.type) {
                    LogUtils.d(TAG, "HostTracePools.remove.ap=" + ap.toString());
                    CoreSQLiteOpenHelper.deleteTrackerInfo(ap);
                    mTcpAPNs.remove(ap);
                    break;
                }
            }
        }

    }

    /**
     * This method reads the list under the class lock, like the other methods. It returns null
     * when index is out of range.
     */
    public static String getNextHost(int index) {
        synchronized (HostTracePools.class) {
            if (mHttpAPNs.isEmpty()) {
                loadAPNs();
            }
            if (mHttpAPNs.isEmpty()) {
                throw new IllegalStateException("the http tracer info is error,because the list is empty then no default ip");
            }
            if (index >= 0 && index < mHttpAPNs.size()) {
                return mHttpAPNs.get(index).host;
            }
            return null;
        }
    }

    /**
     * Returns the first position at or after index whose coretype fits the mode: HTTP_TIMLINE_MODE
     * when IS_TIMLINE_MODE is set, otherwise HTTP_LITE_MODE, so HTTP_DEFAULT_MODE entries never
     * match. Example: coretypes [0,2,0,2] outside timeline mode give 1 for index 1, 3 for index 2
     * and -1 for index 4. Unlike getNextHost it does not load an empty list, and a negative index
     * makes get throw.
     */
    public static int getNextValidIndex(int index) {
        synchronized (HostTracePools.class) {
            for (int i = index; i < mHttpAPNs.size(); i++) {
                TbTracker tracker = mHttpAPNs.get(i);
                if (TcpConstant.IS_TIMLINE_MODE) {
                    if (tracker.coretype == TbTracker.HTTP_TIMLINE_MODE) {
                        return i;
                    }
                } else {
                    if (tracker.coretype == TbTracker.HTTP_LITE_MODE) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Sets both default host names for the mode, resets the HTTP connect index to 0 and rebuilds
     * the HTTP list from database rows of the current core type plus the new default. The TCP list
     * is left untouched and keeps its old default until it is reloaded.
     */
    public static void switchAppTracker() {
        synchronized (HostTracePools.class) {

            if (TcpConstant.IS_TIMLINE_MODE) {
                TcpConstant.HTTP_DEFAULT = "ee1.chat.example";
                TcpConstant.TCP_DEFAULT = "ap1.ent.chat.example";
            } else {
                TcpConstant.HTTP_DEFAULT = "web1-lite.chat.example";
                TcpConstant.TCP_DEFAULT = "ap1-lite.chat.example";
            }

            TcpConstant.HTTP_CONNECT_INDEX.set(0);
            mHttpAPNs.clear();
            int coreType = getCurrentCoreType();
            List<TbTracker> list = CoreSQLiteOpenHelper.getHttpTrackerInfo(coreType);
            if (list != null && !list.isEmpty()) {
                for (TbTracker tracker : list) {
                    mHttpAPNs.add(tracker);
                }
            }

            if (!TextUtils.isEmpty(TcpConstant.HTTP_DEFAULT)) {
                TbTracker tracker = new TbTracker();
                tracker.type = TbTracker.HTTP_DEFAULT;
                tracker.host = TcpConstant.HTTP_DEFAULT;
                tracker.https = 1;
                tracker.coretype = coreType;
                mHttpAPNs.add(tracker);
            }
        }
    }


    private static class TrackerComparator implements Comparator<TbTracker> {

        @Override
        public int compare(TbTracker o, TbTracker t1) {
            // Descending by type: comparing a type-3 with a type-5 entry returns 5 - 3 = 2, so the
            // type-5 entry sorts first; TCP order is test 6, reachable 5, tracker 4, default 3,
            // local 2.
            return t1.type - o.type;
        }
    }
}
