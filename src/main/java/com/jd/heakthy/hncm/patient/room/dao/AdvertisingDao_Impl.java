/*
 * Implements the advertising DAO over the `advertising` table, converting each row to and from an
 * AdvertisingBean. The constructor builds reusable insert, delete and update statements bound to
 * the given database, plus a shared delete-by-id statement. Writes run through
 * CoroutinesRoom.execute inside their own transaction and report a row id or an affected-row
 * count. Reads map every column by name and turn the `showDayNum` text back into a map with the
 * same converter used on write. getAllAdvertising returns a Flow that re-queries whenever the
 * table changes, while getAllAdvertisingSync blocks the caller.
 */
package com.jd.heakthy.hncm.patient.room.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jd.heakthy.hncm.patient.room.bean.AdvertisingBean;
import com.jd.heakthy.hncm.patient.room.conver.AdvertisingConver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings("unchecked")
public final class AdvertisingDao_Impl implements AdvertisingDao {
  /**
   * Database that every statement and transaction in this DAO runs against.
   */
  private final RoomDatabase __db;

  /**
   * Insert statement for whole beans, compiled once per DAO and reused by insertAdvertising.
   */
  private final EntityInsertionAdapter<AdvertisingBean> __insertionAdapterOfAdvertisingBean;

  /**
   * Converter that turns the show-day map into the text stored in `showDayNum` and back. The write
   * and read paths must both go through it so that stored text round-trips.
   */
  private final AdvertisingConver __advertisingConver = new AdvertisingConver();

  /**
   * Deletes by primary key alone; used by deleteAdvertising.
   */
  private final EntityDeletionOrUpdateAdapter<AdvertisingBean> __deletionAdapterOfAdvertisingBean;

  /**
   * Rewrites every column of the row matched by id; used by updateAdvertising.
   */
  private final EntityDeletionOrUpdateAdapter<AdvertisingBean> __updateAdapterOfAdvertisingBean;

  /**
   * Pooled statement for deleteAdvertisingById. Each acquire must be paired with a release so the
   * compiled statement can be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAdvertisingById;

  /**
   * Every statement is built here against the given database and kept for the DAO's lifetime.
   */
  public AdvertisingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAdvertisingBean = new EntityInsertionAdapter<AdvertisingBean>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL so that SQLite assigns a new rowid. For example, a
        // bean with id 0 in a table whose largest id ever used is 4 gets id 5. Any other id
        // replaces the row with that id, because of OR REPLACE.
        return "INSERT OR REPLACE INTO `advertising` (`id`,`name`,`image_url`,`target_url`,`day_num`,`total_num`,`show_num`,`showDayNum`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdvertisingBean value) {
        // Bind indexes follow the column order in the query above, so reordering the columns means
        // reordering these binds.
        stmt.bindLong(1, value.getId());
        // Null strings bind an explicit NULL. For `name`, which is NOT NULL with no default, this
        // makes the statement abort even under OR REPLACE.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImageUrl());
        }
        if (value.getTargetUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTargetUrl());
        }
        // The count fields bind in order into day_num, total_num and show_num, from
        // getDailyPopupTimes, getPopupTimes and getShowTotalNum.
        stmt.bindLong(5, value.getDailyPopupTimes());
        stmt.bindLong(6, value.getPopupTimes());
        stmt.bindLong(7, value.getShowTotalNum());
        final String _tmp;
        // The map is stored as text. If the converter returns null, NULL is bound, and the NOT
        // NULL `showDayNum` column rejects it.
        _tmp = __advertisingConver.fromMap(value.getShowDayNum());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp);
        }
      }
    };
    this.__deletionAdapterOfAdvertisingBean = new EntityDeletionOrUpdateAdapter<AdvertisingBean>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `advertising` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdvertisingBean value) {
        // Only the primary key is bound; the bean's other fields play no part in the match.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfAdvertisingBean = new EntityDeletionOrUpdateAdapter<AdvertisingBean>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation, such as changing id to one already in use, fail
        // the statement and undo its changes.
        return "UPDATE OR ABORT `advertising` SET `id` = ?,`name` = ?,`image_url` = ?,`target_url` = ?,`day_num` = ?,`total_num` = ?,`show_num` = ?,`showDayNum` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdvertisingBean value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImageUrl());
        }
        if (value.getTargetUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTargetUrl());
        }
        stmt.bindLong(5, value.getDailyPopupTimes());
        stmt.bindLong(6, value.getPopupTimes());
        stmt.bindLong(7, value.getShowTotalNum());
        final String _tmp;
        _tmp = __advertisingConver.fromMap(value.getShowDayNum());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp);
        }
        // The ninth parameter is the WHERE key. Because SET id takes the same value, the row keeps
        // its id: a bean with id 3 updates only row 3.
        stmt.bindLong(9, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAdvertisingById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM advertising WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insertAdvertising(final AdvertisingBean advertisingBean,
      Continuation<? super Long> p1) {
    // The true flag runs the callable on Room's transaction dispatcher, and the call suspends
    // until the row id comes back.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the new rowid, or -1 if SQLite reports that nothing was inserted.
          long _result = __insertionAdapterOfAdvertisingBean.insertAndReturnId(advertisingBean);
          // Commits only if the insert did not throw; otherwise endTransaction rolls the change
          // back.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public Object deleteAdvertising(final AdvertisingBean advertisingBean,
      Continuation<? super Integer> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          int _total = 0;
          // handle returns the number of rows deleted, which is 0 when no row has that id.
          _total +=__deletionAdapterOfAdvertisingBean.handle(advertisingBean);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public Object updateAdvertising(final AdvertisingBean advertisingBean,
      Continuation<? super Integer> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          int _total = 0;
          // Count of rows updated; 0 means no row with the bean's id existed.
          _total +=__updateAdapterOfAdvertisingBean.handle(advertisingBean);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public Object deleteAdvertisingById(final long id, Continuation<? super Integer> p1) {
    // Matches a raw id, so callers need no bean. It returns the number of rows deleted, 0 or 1,
    // since id is the primary key.
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // The shared statement is bound before the transaction starts and released in finally, so
        // it goes back to the pool even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAdvertisingById.acquire();
        _stmt.bindLong(1, id);
        __db.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAdvertisingById.release(_stmt);
        }
      }
    }, p1);
  }

  @Override
  public Flow<List<AdvertisingBean>> getAllAdvertising() {
    // Rows come back sorted by name in descending order, not by id or insertion order.
    final String _sql = "SELECT * FROM advertising ORDER BY name DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room watches the `advertising` table and re-runs this callable each time the table is
    // invalidated, emitting a fresh list. The false flag means no transaction wraps the read.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"advertising"}, new Callable<List<AdvertisingBean>>() {
      @Override
      public List<AdvertisingBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name rather than position, so SELECT * works whatever the
          // physical column order; a missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
          final int _cursorIndexOfTargetUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "target_url");
          // day_num, total_num and show_num feed the dailyPopupTimes, popupTimes and showTotalNum
          // bean fields. The SQL names and bean names differ, so both sides have to be kept in
          // step.
          final int _cursorIndexOfDailyPopupTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "day_num");
          final int _cursorIndexOfPopupTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "total_num");
          final int _cursorIndexOfShowTotalNum = CursorUtil.getColumnIndexOrThrow(_cursor, "show_num");
          final int _cursorIndexOfShowDayNum = CursorUtil.getColumnIndexOrThrow(_cursor, "showDayNum");
          // The list is sized from the row count so it does not grow while filling.
          final List<AdvertisingBean> _result = new ArrayList<AdvertisingBean>(_cursor.getCount());
          // Each row becomes one bean; an empty table yields an empty list, never null.
          while(_cursor.moveToNext()) {
            final AdvertisingBean _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpImageUrl;
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            final String _tmpTargetUrl;
            _tmpTargetUrl = _cursor.getString(_cursorIndexOfTargetUrl);
            final int _tmpDailyPopupTimes;
            _tmpDailyPopupTimes = _cursor.getInt(_cursorIndexOfDailyPopupTimes);
            final int _tmpPopupTimes;
            _tmpPopupTimes = _cursor.getInt(_cursorIndexOfPopupTimes);
            final int _tmpShowTotalNum;
            _tmpShowTotalNum = _cursor.getInt(_cursorIndexOfShowTotalNum);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfShowDayNum);
            final Map<String, Integer> _tmpShowDayNum;
            // The stored text is turned back into the show-day map by the same converter used when
            // binding.
            _tmpShowDayNum = __advertisingConver.toMap(_tmp);
            _item = new AdvertisingBean(_tmpId,_tmpName,_tmpImageUrl,_tmpTargetUrl,_tmpDailyPopupTimes,_tmpPopupTimes,_tmpShowTotalNum,_tmpShowDayNum);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is released only when this callable is collected, not after each query,
      // because the Flow re-runs the same statement on every invalidation.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<AdvertisingBean> getAllAdvertisingSync() {
    final String _sql = "SELECT * FROM advertising ORDER BY name DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Throws if the calling thread is inside a suspending transaction, because this read blocks
    // the thread directly.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
      final int _cursorIndexOfTargetUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "target_url");
      final int _cursorIndexOfDailyPopupTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "day_num");
      final int _cursorIndexOfPopupTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "total_num");
      final int _cursorIndexOfShowTotalNum = CursorUtil.getColumnIndexOrThrow(_cursor, "show_num");
      final int _cursorIndexOfShowDayNum = CursorUtil.getColumnIndexOrThrow(_cursor, "showDayNum");
      final List<AdvertisingBean> _result = new ArrayList<AdvertisingBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AdvertisingBean _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final String _tmpTargetUrl;
        _tmpTargetUrl = _cursor.getString(_cursorIndexOfTargetUrl);
        final int _tmpDailyPopupTimes;
        _tmpDailyPopupTimes = _cursor.getInt(_cursorIndexOfDailyPopupTimes);
        final int _tmpPopupTimes;
        _tmpPopupTimes = _cursor.getInt(_cursorIndexOfPopupTimes);
        final int _tmpShowTotalNum;
        _tmpShowTotalNum = _cursor.getInt(_cursorIndexOfShowTotalNum);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfShowDayNum);
        final Map<String, Integer> _tmpShowDayNum;
        _tmpShowDayNum = __advertisingConver.toMap(_tmp);
        _item = new AdvertisingBean(_tmpId,_tmpName,_tmpImageUrl,_tmpTargetUrl,_tmpDailyPopupTimes,_tmpPopupTimes,_tmpShowTotalNum,_tmpShowDayNum);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the Flow variant, the statement is released as soon as this single read finishes.
      _statement.release();
    }
  }

  @Override
  public Object getAdvertisingById(final long id, Continuation<? super AdvertisingBean> p1) {
    final String _sql = "SELECT * FROM advertising WHERE id = ?";
    // The id is bound before execution, and the statement is released in finally once the callable
    // has run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // false: a plain read, not wrapped in a transaction.
    return CoroutinesRoom.execute(__db, false, new Callable<AdvertisingBean>() {
      @Override
      public AdvertisingBean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
          final int _cursorIndexOfTargetUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "target_url");
          final int _cursorIndexOfDailyPopupTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "day_num");
          final int _cursorIndexOfPopupTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "total_num");
          final int _cursorIndexOfShowTotalNum = CursorUtil.getColumnIndexOrThrow(_cursor, "show_num");
          final int _cursorIndexOfShowDayNum = CursorUtil.getColumnIndexOrThrow(_cursor, "showDayNum");
          final AdvertisingBean _result;
          // id is the primary key, so at most one row matches; an unknown id yields null instead
          // of throwing.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpImageUrl;
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            final String _tmpTargetUrl;
            _tmpTargetUrl = _cursor.getString(_cursorIndexOfTargetUrl);
            final int _tmpDailyPopupTimes;
            _tmpDailyPopupTimes = _cursor.getInt(_cursorIndexOfDailyPopupTimes);
            final int _tmpPopupTimes;
            _tmpPopupTimes = _cursor.getInt(_cursorIndexOfPopupTimes);
            final int _tmpShowTotalNum;
            _tmpShowTotalNum = _cursor.getInt(_cursorIndexOfShowTotalNum);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfShowDayNum);
            final Map<String, Integer> _tmpShowDayNum;
            _tmpShowDayNum = __advertisingConver.toMap(_tmp);
            _result = new AdvertisingBean(_tmpId,_tmpName,_tmpImageUrl,_tmpTargetUrl,_tmpDailyPopupTimes,_tmpPopupTimes,_tmpShowTotalNum,_tmpShowDayNum);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p1);
  }

  @Override
  public Object searchAdvertising(final String keyword, Continuation<? super List<AdvertisingBean>> p1) {
    // The same keyword is bound to both parameters and no wildcards are added, so 'abc' matches
    // only a name of 'abc' unless the caller includes % or _. The integer id is compared as text,
    // so '12' matches id 12. A null keyword makes both tests NULL, which gives an empty list.
    final String _sql = "SELECT * FROM advertising WHERE name LIKE ? OR id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 2;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    return CoroutinesRoom.execute(__db, false, new Callable<List<AdvertisingBean>>() {
      @Override
      public List<AdvertisingBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
          final int _cursorIndexOfTargetUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "target_url");
          final int _cursorIndexOfDailyPopupTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "day_num");
          final int _cursorIndexOfPopupTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "total_num");
          final int _cursorIndexOfShowTotalNum = CursorUtil.getColumnIndexOrThrow(_cursor, "show_num");
          final int _cursorIndexOfShowDayNum = CursorUtil.getColumnIndexOrThrow(_cursor, "showDayNum");
          final List<AdvertisingBean> _result = new ArrayList<AdvertisingBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AdvertisingBean _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpImageUrl;
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            final String _tmpTargetUrl;
            _tmpTargetUrl = _cursor.getString(_cursorIndexOfTargetUrl);
            final int _tmpDailyPopupTimes;
            _tmpDailyPopupTimes = _cursor.getInt(_cursorIndexOfDailyPopupTimes);
            final int _tmpPopupTimes;
            _tmpPopupTimes = _cursor.getInt(_cursorIndexOfPopupTimes);
            final int _tmpShowTotalNum;
            _tmpShowTotalNum = _cursor.getInt(_cursorIndexOfShowTotalNum);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfShowDayNum);
            final Map<String, Integer> _tmpShowDayNum;
            _tmpShowDayNum = __advertisingConver.toMap(_tmp);
            _item = new AdvertisingBean(_tmpId,_tmpName,_tmpImageUrl,_tmpTargetUrl,_tmpDailyPopupTimes,_tmpPopupTimes,_tmpShowTotalNum,_tmpShowDayNum);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p1);
  }
}
