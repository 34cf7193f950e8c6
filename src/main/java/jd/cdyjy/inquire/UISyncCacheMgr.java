/*
 * Keeps five concurrent maps, keyed by uid, in one CacheHeap: contact info, the time each contact
 * info was stored, presence status, my contacts and recent contacts. The four SyncCacheMgr methods
 * answer lookups from these maps, while cache() exposes the heap for filling and clearing. Recent
 * contacts are searched before my contacts. A missing contact falls back to 0 and a missing name
 * to the pin itself.
 */
package jd.cdyjy.inquire;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jd.cdyjy.inquire.util.MessageUtils;
import jd.cdyjy.jimcore.db.dbtable.TbContactInfo;
import jd.cdyjy.jimcore.db.dbtable.TbContacts;
import jd.cdyjy.jimcore.tools.GlobalUtils;

/**
 * 界面进程的联系人缓存: 联系人资料、在线状态、我的联系人和最近联系人. 作为GlobalUtils的
 * SyncCacheMgr, IM核心也从这里查联系人.
 */
public class UISyncCacheMgr implements GlobalUtils.SyncCacheMgr {

    private final CacheHeap heap = new CacheHeap();

    public CacheHeap cache() {
        return heap;
    }

    /**
     * Millis from System.currentTimeMillis when putContactInfo last stored this pin, or -1 for a
     * null pin or when nothing is stored.
     */
    @Override
    public long cacheExistErpInfo(String pin) {
        Long time = pin == null ? null : heap.contactInfoTimes.get(pin);
        return time == null ? -1 : time;
    }

    @Override
    public boolean cacheExistRecentContact(String sid) {
        return sid != null && heap.recentContacts.containsKey(sid);
    }

    /**
     * Recent contacts first, then my contacts; returns the opt of the first one found, or 0 if
     * neither holds the pin.
     */
    @Override
    public int cacheGetContactOpt(String pin) {
        TbContacts contact = pin == null ? null : heap.recentContacts.get(pin);
        if (contact == null && pin != null) {
            contact = heap.myContacts.get(pin);
        }
        return contact == null ? 0 : contact.opt;
    }

    /**
     * The stored show name when it is non-empty, else the pin itself, so a null pin gives null.
     */
    @Override
    public String cacheGetRealName(String pin) {
        TbContactInfo info = heap.getContactInfo(pin);
        return info != null && !TextUtils.isEmpty(info.mShowName) ? info.mShowName : pin;
    }

    /**
     * Every map is a ConcurrentHashMap, which rejects null keys and values. For this reason each
     * put skips null ids and values, and each get returns null for a null id.
     */
    public static class CacheHeap {
        private final Map<String, TbContactInfo> contactInfos = new ConcurrentHashMap<>();
        private final Map<String, Long> contactInfoTimes = new ConcurrentHashMap<>();
        private final Map<String, String> presenceStates = new ConcurrentHashMap<>();
        private final Map<String, TbContacts> myContacts = new ConcurrentHashMap<>();
        private final Map<String, TbContacts> recentContacts = new ConcurrentHashMap<>();

        public void putContactInfo(TbContactInfo info) {
            if (info != null && info.uid != null) {
                contactInfos.put(info.uid, info);
                // Stamped in the same call so cacheExistErpInfo can tell when the info was cached;
                // a later put for the same uid overwrites both.
                contactInfoTimes.put(info.uid, System.currentTimeMillis());
            }
        }

        public TbContactInfo getContactInfo(String uid) {
            return uid == null ? null : contactInfos.get(uid);
        }

        public boolean hasContactInfo(String uid) {
            return uid != null && contactInfos.containsKey(uid);
        }

        public void putPresenceState(String uid, String status) {
            if (uid != null && status != null) {
                presenceStates.put(uid, status);
            }
        }

        public String getPresenceStatus(String uid) {
            return uid == null ? null : presenceStates.get(uid);
        }

        public void putMyContact(TbContacts contact) {
            if (contact != null && contact.uid != null) {
                myContacts.put(contact.uid, contact);
            }
        }

        public TbContacts getMyContacts(String uid) {
            return uid == null ? null : myContacts.get(uid);
        }

        /**
         * A HashMap copy, so callers can iterate over it or change it without touching the cache.
         */
        public Map<String, TbContacts> getMyContactSnapshot() {
            return new HashMap<>(myContacts);
        }

        public void removeMyContact(String uid) {
            if (uid != null) {
                myContacts.remove(uid);
            }
        }

        public void clearMyContacts() {
            myContacts.clear();
        }

        public void putRecentContacts(TbContacts contact) {
            if (contact != null && contact.uid != null) {
                recentContacts.put(contact.uid, contact);
            }
        }

        /** fromdb为true且缓存里没有时, 从数据库读最近联系人(并放进缓存)再找 */
        public TbContacts getRecentContact(String uid, boolean fromdb) {
            if (uid == null) {
                return null;
            }
            // A cached entry wins. The database is read only when the entry is missing and fromdb
            // is true, and if that read lacks the uid too, null comes back.
            TbContacts contact = recentContacts.get(uid);
            if (contact == null && fromdb) {
                contact = MessageUtils.getRecentContactsMsg(true).get(uid);
            }
            return contact;
        }

        public Map<String, TbContacts> getRecentContactSnapshot() {
            return new HashMap<>(recentContacts);
        }

        public void removeRecentContact(String uid) {
            if (uid != null) {
                recentContacts.remove(uid);
            }
        }

        public void clearRecentContacts() {
            recentContacts.clear();
        }

        /**
         * Empties all five maps, including the put times.
         */
        public void clear() {
            contactInfos.clear();
            contactInfoTimes.clear();
            presenceStates.clear();
            myContacts.clear();
            recentContacts.clear();
        }
    }
}
