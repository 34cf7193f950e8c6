/* Stand-in for the JD Chappie hotfix SDK (Tinker based; not available): Room implementation of ErrCodeDao. */
package patchlib.core.sdk.report.dao;

import androidx.room.RoomDatabase;

public final class ErrCodeDao_Impl implements ErrCodeDao {

    private final RoomDatabase __db;

    public ErrCodeDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }
}
