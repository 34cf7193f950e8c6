/*
 * Persists per-app records (app id, secret, device token, package name, versions, time, update
 * status) in the app_info SQLite table, storing every column except id in SecurityUtil-encrypted
 * form and decrypting on read. Public methods open the inherited mDatabase, call a private helper
 * that assumes it is open, then close it in finally. The helpers run the SQL and convert between
 * AppInfo and ContentValues or Cursor rows. Lookups, updates and deletes encrypt the app id first
 * and compare it with the stored text. Exceptions are swallowed throughout, so failures show up
 * only as null, false or an empty list.
 */
package com.weltetia.jdpush_new.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weltetia.jdpush_new.entity.dbEntity.AppInfo;
import com.weltetia.jdpush_new.util.RunningData;
import com.weltetia.jdpush_new.util.SecurityUtil;

import java.util.ArrayList;
import java.util.List;

public class AppInfoDbUtil extends BaseDBUtil{
	public AppInfoDbUtil(Context context) {
		super(context);
	}
	private static AppInfoDbUtil mAppInfoDbUtil;
	private static final String TAG = "AppInfoDbUtil";

	private static final String TABLE_NAME = "app_info";

	private static final String KEY_ID = "id";
	private static final String KEY_APPID = "app_id";
	private static final String KEY_APP_SECRET = "app_secret";
	private static final String KEY_DEVICE_TOKEN = "device_token";
	private static final String KEY_PACKNAME = "package_name";
	private static final String KEY_UPDSTATUS = "update_status";
	private static final String KEY_VERSION_APP = "version_app";
	private static final String KEY_TIME= "time";
	private static final String KEY_VERSION_OS = "version_os";

	/**
	 * Lazily creates one shared instance; the context passed on the first call is the one kept,
	 * and later contexts are ignored.
	 */
	public static AppInfoDbUtil getInstance(Context context){
		if (mAppInfoDbUtil == null) {
			mAppInfoDbUtil = new AppInfoDbUtil(context);
		}
		return mAppInfoDbUtil;
	}

	/**
	 * Static so it runs against a database handle the caller supplies, and IF NOT EXISTS lets it
	 * be called repeatedly. The data columns are VARCHAR because they hold encrypted text, and
	 * app_id has no UNIQUE constraint, so one row per app depends on callers using updateItem
	 * rather than addItem.
	 */
	public synchronized static void createTableAppInfo(SQLiteDatabase database){
		try {
			StringBuilder builder = new StringBuilder(200);
			builder.append("CREATE TABLE IF NOT EXISTS ")
			.append(TABLE_NAME).append(" (")
			.append(KEY_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
			.append(KEY_APPID).append(" VARCHAR,")
			.append(KEY_APP_SECRET).append(" VARCHAR,")
			.append(KEY_DEVICE_TOKEN).append(" VARCHAR,")
			.append(KEY_PACKNAME).append(" VARCHAR,")
			.append(KEY_UPDSTATUS).append(" VARCHAR,")
			.append(KEY_VERSION_APP).append(" VARCHAR,")
			.append(KEY_TIME).append(" VARCHAR,")
			.append(KEY_VERSION_OS).append(" VARCHAR)");
			database.execSQL(builder.toString());
		} catch (Exception e) {
		}
	}

	/**
	 * Removes the table and all its rows; any SQL error is ignored, so callers get no signal if
	 * the drop failed.
	 */
	public synchronized static void dorpTableAppInfo(SQLiteDatabase database){
		try {
			StringBuilder builder = new StringBuilder(200);
			builder.append("DROP TABLE IF EXISTS ").append(TABLE_NAME);
			database.execSQL(builder.toString());
		} catch (Exception e) { }
	}

	/**
	 * Expects appId already encrypted and the database already open. Only the first matching row
	 * is decoded, and null means either no row or a failure.
	 */
	private synchronized AppInfo findApp(String appId){
		AppInfo appInfo = null;
		Cursor c = null;
		try {
			String selections = KEY_APPID + "=?";
			String[] selectionArgs = new String[] { appId };
			c = mDatabase.query(TABLE_NAME, null, selections, selectionArgs, null, null, null);
			appInfo = getAppInfo(c);
		} catch (Exception e) {
		}finally{
			if (c != null) {
				c.close();
			}
		}
		return appInfo;
	}

	/**
	 * RunningData receives the caller's object, not the merged row, so fields left null here stay
	 * null in RunningData even when the database keeps older values.
	 */
	public synchronized void updateItem(AppInfo appInfo){
		if (appInfo == null) {
			return;
		}
		try {
			openWritaleDB();
			updateOrInster(appInfo);
			RunningData.getInstance().setAppInfo(appInfo);
		} catch (Exception e) {
		}finally{
			closeDB();
		}
	}

	/**
	 * Upserts by app id. For example, if the stored row has deviceToken "t1" and version_app "1",
	 * and the incoming object has deviceToken null and version_app "2", the merge keeps "t1",
	 * takes "2", and rewrites the whole row under the same encrypted app id.
	 */
	private synchronized void updateOrInster(AppInfo appInfo){
		if (appInfo == null) {
			return;
		}
		try {
			AppInfo storedAppInfo = findApp(SecurityUtil.encrypt(appInfo.getAppId()));
			if (storedAppInfo != null) {
				copyProperties(storedAppInfo, appInfo);
				update(getContentValues(storedAppInfo), SecurityUtil.encrypt(storedAppInfo.getAppId()));
			}else {
				add(getContentValues(appInfo));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Copies each non-null field of source onto target; null fields never overwrite. Returns
	 * without change when source is null.
	 */
	public static synchronized void copyProperties(AppInfo target,AppInfo source){
	if (source == null) {
		return ;
	}
		// The id is merged too, so a non-null incoming id replaces the stored row's id when update
		// writes KEY_ID.
		if (source.getId() != null) {
              target.setId(source.getId()); 
		}
		if (source.getAppId() != null) {
              target.setAppId(source.getAppId());
		}
		if (source.getAppSecret() != null) {
              target.setAppSecret(source.getAppSecret());
		}
		if (source.getDeviceToken() != null) {
              target.setDeviceToken(source.getDeviceToken());
		}
		if (source.getPackageName() != null) {
              target.setPackageName(source.getPackageName());
		}
		if (source.getVersion_app() != null) {
              target.setVersion_app(source.getVersion_app());
		}
		if (source.getVersion_os() != null) {
	          target.setVersion_os(source.getVersion_os());
		}
		if (source.getTime() != null) {
	          target.setTime(source.getTime());
		}
		if (source.getUpdateStatus() != null) {
	          target.setUpdateStatus(source.getUpdateStatus());
		}
	}

	/**
	 * appId must already be encrypted; every row with that app_id receives the same values.
	 */
	private synchronized void update(ContentValues contentValues, String appId) {
		try {
			String whereClause = KEY_APPID + " = ?";
			String[] whereArgs = {appId};
			mDatabase.update(TABLE_NAME, contentValues, whereClause, whereArgs);
		} catch (Exception e) {
		}
	}

	/**
	 * Encrypts the plain app id so it matches the stored form; every row with that id is removed.
	 */
	public synchronized void delItem(String appId) {
		try {
			openWritaleDB();
			del(SecurityUtil.encrypt(appId));
		} catch (Exception e) {
		}finally{
			closeDB();
		}
	}

	private synchronized void del(String appId) {
		try {
			String whereClause = KEY_APPID + "=?";
			String[] whereArgs = { appId };
			mDatabase.delete(TABLE_NAME, whereClause, whereArgs);
		} catch (Exception e) {}
	}

	/**
	 * RunningData is set even when nothing is found, so a miss replaces the cached AppInfo with
	 * null.
	 */
	public synchronized AppInfo findAppByAppid(String appId) {
		AppInfo appInfo = null;
		try {
			openWritaleDB();
			appInfo = findApp(SecurityUtil.encrypt(appId));
			RunningData.getInstance().setAppInfo(appInfo);
		} catch (Exception e) {}
		finally {
			closeDB();
		}
		return appInfo;
	}

	/**
	 * Inserts without checking for an existing row, so calling this for a stored app id leaves two
	 * rows, and findApp then sees only the first.
	 */
	public synchronized void addItem(AppInfo appInfo) {
		if (appInfo == null) {
			return;
		}
		try {
			openWritaleDB();
			add(getContentValues(appInfo));
		} catch (Exception e) {
		}finally{
			closeDB();
		}
	}

	/**
	 * The list is created before the query, so the result is empty rather than null when the table
	 * has no rows. An exception partway through the loop returns the rows read so far.
	 */
	public synchronized List<AppInfo> findAllAppInfo(){
		List<AppInfo> appInfos = null;
		Cursor cursor = null;
		try {
			appInfos = new ArrayList<AppInfo>();
			openWritaleDB();
			cursor = mDatabase.query(TABLE_NAME, null, null, null, null, null, null);
			// moveToFirst is false on an empty result, which skips the do-while that would
			// otherwise read a row that does not exist.
			if (cursor != null && cursor.moveToFirst()) {
				do {
					AppInfo appInfo = new AppInfo();
					appInfo.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
					appInfo.setAppId(SecurityUtil.decrypt(cursor.getString(cursor.getColumnIndex(KEY_APPID))));
					appInfo.setAppSecret(SecurityUtil.decrypt(cursor.getString(cursor.getColumnIndex(KEY_APP_SECRET))));
					appInfo.setDeviceToken(SecurityUtil.decrypt(cursor.getString(cursor.getColumnIndex(KEY_DEVICE_TOKEN))));
					appInfo.setPackageName(SecurityUtil.decrypt(cursor.getString(cursor.getColumnIndex(KEY_PACKNAME))));
					appInfo.setVersion_app(SecurityUtil.decrypt(cursor.getString(cursor.getColumnIndex(KEY_VERSION_APP))));
					appInfo.setUpdateStatus(SecurityUtil.decrypt(cursor.getString(cursor.getColumnIndex(KEY_UPDSTATUS))));
					appInfo.setVersion_os(SecurityUtil.decrypt(cursor.getString(cursor.getColumnIndex(KEY_VERSION_OS))));
					appInfo.setTime(SecurityUtil.decrypt(cursor.getString(cursor.getColumnIndex(KEY_TIME))));
					appInfos.add(appInfo);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
		}finally{
			if (cursor != null) {
				cursor.close();
			}
			closeDB();
		}
		return appInfos;
	}

	private synchronized void add(ContentValues contentValues) {
		try {
			mDatabase.insert(TABLE_NAME, null, contentValues);
		} catch (Exception e) {
		}
	}

	/**
	 * True only when a row with the encrypted app id is found; open or query failures also give
	 * false.
	 */
	public synchronized boolean exists(String appId) {
		boolean isExist = false;
		try {
			openWritaleDB();
			isExist = appExists(SecurityUtil.encrypt(appId));
		} catch (Exception e) {
		}finally{
			closeDB();
		}
		return isExist;
	}

	private synchronized boolean appExists(String appId) {
		AppInfo appInfo = null;
		try {
			appInfo = findApp(appId);
		} catch (Exception e) {
			return false;
		}
		return appInfo != null;
	}

	/**
	 * A null id is put as null, letting SQLite's AUTOINCREMENT choose the key on insert. If
	 * encryption throws partway, the values gathered so far are returned.
	 */
	private synchronized ContentValues getContentValues(AppInfo appInfo){
		ContentValues values = null;
		try {
			values = new ContentValues();
			values.put(KEY_ID, appInfo.getId());
			values.put(KEY_APPID, SecurityUtil.encrypt(appInfo.getAppId()));
			values.put(KEY_APP_SECRET, SecurityUtil.encrypt(appInfo.getAppSecret()));
			values.put(KEY_DEVICE_TOKEN, SecurityUtil.encrypt(appInfo.getDeviceToken()));
			values.put(KEY_PACKNAME, SecurityUtil.encrypt(appInfo.getPackageName()));
			values.put(KEY_UPDSTATUS, SecurityUtil.encrypt(appInfo.getUpdateStatus()));
			values.put(KEY_VERSION_APP, SecurityUtil.encrypt(appInfo.getVersion_app()));
			values.put(KEY_VERSION_OS, SecurityUtil.encrypt(appInfo.getVersion_os()));
			values.put(KEY_TIME, SecurityUtil.encrypt(appInfo.getTime()));
		} catch (Exception e) {
		}
		return values;
	}

	/**
	 * Reads only the cursor's first row and decrypts each text column. An empty cursor gives null,
	 * and any exception while reading also gives null rather than a half-filled object.
	 */
	private synchronized AppInfo getAppInfo(Cursor cursor) {
		AppInfo appInfo = null;
		if (cursor == null) {
			return appInfo;
		}	
		try {
			if (cursor.moveToFirst()) {
				appInfo = new AppInfo();
				appInfo.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
				appInfo.setAppId(SecurityUtil.decrypt(cursor.getString(cursor.getColumnIndex(KEY_APPID))));
				appInfo.setAppSecret(SecurityUtil.decrypt(cursor.getString(cursor.getColumnIndex(KEY_APP_SECRET))));
				appInfo.setDeviceToken(SecurityUtil.decrypt((cursor.getString(cursor.getColumnIndex(KEY_DEVICE_TOKEN)))));
				appInfo.setPackageName(SecurityUtil.decrypt(cursor.getString(cursor.getColumnIndex(KEY_PACKNAME))));
				appInfo.setVersion_app(SecurityUtil.decrypt(cursor.getString(cursor.getColumnIndex(KEY_VERSION_APP))));
				appInfo.setTime(SecurityUtil.decrypt(cursor.getString(cursor.getColumnIndex(KEY_TIME))));
				appInfo.setUpdateStatus(SecurityUtil.decrypt(cursor.getString(cursor.getColumnIndex(KEY_UPDSTATUS))));
				appInfo.setVersion_os(SecurityUtil.decrypt(cursor.getString(cursor.getColumnIndex(KEY_VERSION_OS))));
			}
		} catch (Exception e) {
			return null;
		}
		return appInfo;
	}
}
