/* Stand-in for the JD Chappie hotfix SDK (Tinker based; not available): the Room database of the patch error-code report. */
package com.jd.chappie.report.db;

import androidx.room.RoomDatabase;

import patchlib.core.sdk.report.dao.ErrCodeDao;

public abstract class DB extends RoomDatabase {

    public abstract ErrCodeDao errCodeDao();
}
