/*
 * Sets up the app's DbUtils database handle when constructed and exposes it through db() and
 * close(). In the process where App.RunCoreApp is true, it configures the real database: name,
 * version, key, and an upgrade listener that adds columns to the chat message table. In other
 * processes it creates a dummy-mode handle from the same config. Both branches assign db and turn
 * on debug logging to match LogUtils.LOG, so db() returns the handle either way.
 */
package jd.cdyjy.jimcore.core.dblib;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

import jd.cdyjy.jimcore.App;
import jd.cdyjy.jimcore.core.dblib.table.TableUtils;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.db.DbHelper;
import jd.cdyjy.jimcore.db.DbUtils;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.tools.CoreCommonUtils;

/**
 * 数据库中心，负责处理下列任务<br/>
 * <br/>数据库的初始化工作
 */
public final class DbCenter {

    private static final String TAG = DbCenter.class.getSimpleName();

    Context context;

    DbUtils db;

    /**
     * 获取数据库
     */
    public DbUtils db() {
        return db;
    }



    public void close() {
        db.close();
    }

    public DbCenter(Context context) {
        LogUtils.d(TAG, "constructor # pid=" + android.os.Process.myPid() + "  #  threadid=" + Thread.currentThread().getId() + "  #  RunCoreApp=" + App.RunCoreApp);
        this.context = context;
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(context);

        if (App.RunCoreApp) {
            LogUtils.d(TAG, "create the database instance");
            DbUtils.CP_MODE = false;
            config.setDbName(DbHelper.NAME);
            // Raising this version triggers onUpgrade for existing files, and the listener below
            // must cover the path from each older version.
            config.setDbVersion(20190610);
            config.setDbKey(CoreCommonUtils.getKey());
            config.setDbUpgradeListener(new DbUtils.DbUpgradeListener() {
                @Override
                public void onUpgrade(DbUtils dbUtils, int oldVersion, int newVersion) {
                    // Each branch checks its own version range, so one upgrade can run both. Going
                    // from 20170201 to 20190610 adds physical_date, physical_org and records_url
                    // here, then render below. The table name comes from the TbChatMessages
                    // mapping, and an empty name skips the ALTERs.
                    if(oldVersion == 20170201 && newVersion >= 20190413){
                        String tableName = TableUtils.getTableName(TbChatMessages.class);
                        if(!TextUtils.isEmpty(tableName)){
                            dbUtils.execNonQuery(String.format(Locale.CHINA, "ALTER TABLE %s ADD COLUMN physical_date TEXT", tableName));
                            dbUtils.execNonQuery(String.format(Locale.CHINA, "ALTER TABLE %s ADD COLUMN physical_org TEXT", tableName));
                            dbUtils.execNonQuery(String.format(Locale.CHINA, "ALTER TABLE %s ADD COLUMN records_url TEXT", tableName));
                        }
                    }

                    // An install already at 20190413 gets only the render column on its way to
                    // 20190610.
                    if(oldVersion <= 20190413 && newVersion == 20190610){
                        String tableName = TableUtils.getTableName(TbChatMessages.class);
                        if(!TextUtils.isEmpty(tableName)){
                            dbUtils.execNonQuery(String.format(Locale.CHINA, "ALTER TABLE %s ADD COLUMN render TEXT", tableName));
                        }
                    }

                }
            });
            db = DbUtils.create(config);
            db.configDebug(LogUtils.LOG);
        } else {
            LogUtils.d(TAG, "create the database dummy mode");
            // Outside the core app process, no name, version, key or upgrade listener is set; only
            // the dummy flag goes on the config.
            config.setDummy(true);
            db = DbUtils.create(config);
            db.configDebug(LogUtils.LOG);
        }
    }


}
