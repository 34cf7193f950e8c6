/*
 * Room queries on the advertising table. The suspend methods run as coroutines, and the Flow
 * method re-emits the whole list whenever the table changes.
 */
package com.jd.heakthy.hncm.patient.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.jd.heakthy.hncm.patient.room.bean.AdvertisingBean
import kotlinx.coroutines.flow.Flow

/**
 * 活动弹窗记录的增删改查
 */
@Dao
interface AdvertisingDao {

    /**
     * A row with the same id replaces the old one; returns the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAdvertising(advertisingBean: AdvertisingBean): Long

    /**
     * Delete and update match rows by the primary key id and return the number of rows affected, 0
     * if none.
     */
    @Delete
    suspend fun deleteAdvertising(advertisingBean: AdvertisingBean): Int

    @Update
    suspend fun updateAdvertising(advertisingBean: AdvertisingBean): Int

    @Query("DELETE FROM advertising WHERE id = :id")
    suspend fun deleteAdvertisingById(id: Long): Int

    @Query("SELECT * FROM advertising ORDER BY name DESC")
    fun getAllAdvertising(): Flow<List<AdvertisingBean>>

    /**
     * Blocking; the database builder doesn't allow main-thread queries, so call this off the main
     * thread.
     */
    @Query("SELECT * FROM advertising ORDER BY name DESC")
    fun getAllAdvertisingSync(): List<AdvertisingBean>

    @Query("SELECT * FROM advertising WHERE id = :id")
    suspend fun getAdvertisingById(id: Long): AdvertisingBean?

    @Query("SELECT * FROM advertising WHERE name LIKE :keyword OR id LIKE :keyword")
    suspend fun searchAdvertising(keyword: String): List<AdvertisingBean>
}
