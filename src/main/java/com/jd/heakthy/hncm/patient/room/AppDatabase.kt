/*
 * Room database holding the advertising table, with AdvertisingConver turning each row's per-day
 * show map into text. getDatabase gives one shared instance per process.
 */
package com.jd.heakthy.hncm.patient.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.jd.heakthy.hncm.patient.room.bean.AdvertisingBean
import com.jd.heakthy.hncm.patient.room.conver.AdvertisingConver
import com.jd.heakthy.hncm.patient.room.dao.AdvertisingDao

/**
 * 本地数据库（活动弹窗记录），实现见 AppDatabase_Impl
 */
@Database(entities = [AdvertisingBean::class], version = 1, exportSchema = false)
@TypeConverters(AdvertisingConver::class)
abstract class AppDatabase : RoomDatabase() {

    abstract fun AdvertisingDao(): AdvertisingDao

    companion object {
        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getDatabase(context: Context): AppDatabase {
            // Double-checked: the volatile field is read without a lock, and only when it is null
            // is it checked again under the lock, so just one database is built.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "app_database")
                        .build()
                        .also { INSTANCE = it }
            }
        }
    }
}
