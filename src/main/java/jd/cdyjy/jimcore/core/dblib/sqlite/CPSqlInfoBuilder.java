/*
 * Turns mapped entity objects into SQLite write statements or Android ContentValues, and wraps raw
 * SQL into ContentProviderOperations. Every builder first asks SqlInfoBuilder.entity2KeyValueList
 * for the entity's column/value pairs and drops pairs whose value is null. It then renders the
 * rest either as typed ContentValues entries or as SQL literal text through converterColumnVal and
 * escape. The batch methods run the insert or replace builder once per entity, each time getting
 * the database from DbHelper.db(). They carry each resulting statement as the selection of a
 * delete operation against CPCoreDatabase.CONTENT_URI_RAW. All members are static and share no
 * state besides the log tag.
 */
package jd.cdyjy.jimcore.core.dblib.sqlite;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import jd.cdyjy.jimcore.core.dblib.cp.CPCoreDatabase;
import jd.cdyjy.jimcore.core.dblib.exception.DbException;
import jd.cdyjy.jimcore.core.dblib.table.Id;
import jd.cdyjy.jimcore.core.dblib.table.KeyValue;
import jd.cdyjy.jimcore.core.dblib.table.Table;
import jd.cdyjy.jimcore.core.dblib.table.TableUtils;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.db.DbHelper;
import jd.cdyjy.jimcore.db.DbUtils;

/**
 * Sql语句生成器
 */
public class CPSqlInfoBuilder {

    private static final String TAG = CPSqlInfoBuilder.class.getSimpleName();

    /**
     * 将非法的字符进行转换
     */
    public static String escape(String str) {
        // Doubling a single quote is how SQL writes a quote inside a quoted literal, so O'Brien
        // becomes O''Brien and stays one string value once converterColumnVal wraps it in quotes.
        return str.replace("'", "''");
    }

    /**
     * 为属性值复制 return null时表示为无需更新任何的列或将要更新的列都没有值
     */
    public static ContentValues buildContentValues(DbUtils db, Object entity) throws DbException
    {
        List<KeyValue> keyValueList = SqlInfoBuilder.entity2KeyValueList(db, entity);

        int keyValueSize = keyValueList.size() ;

        // 未找到需要保存的列, 直接返回null
        if (keyValueSize == 0) {
            // An empty pair list gives null, which callers must tell apart from the empty but
            // non-null ContentValues that results when every pair's value is null.
            return null ;
        }

        ContentValues contentValues = new ContentValues();

        for( KeyValue pair : keyValueList ){

            // Null values are left out rather than stored as SQL NULL, so the column keeps
            // whatever the database already holds or its default.
            if ( null == pair.value ){
                continue ;
            }

            // Only these eight wrapper types are copied; a value of any other type falls through
            // every branch and is dropped without an error.
            if( pair.value instanceof String ){
                contentValues.put(pair.key,(String)pair.value);
            }else if (pair.value instanceof Integer)
            {
                contentValues.put(pair.key, (Integer) pair.value);
            }else if (pair.value instanceof Long)
            {
                contentValues.put(pair.key, (Long) pair.value);
            }else if (pair.value instanceof Short)
            {
                contentValues.put(pair.key, (Short) pair.value);
            }else if (pair.value instanceof Boolean)
            {
                contentValues.put(pair.key, (Boolean) pair.value);
            }else if (pair.value instanceof Float)
            {
                contentValues.put(pair.key, (Float) pair.value);
            }else if (pair.value instanceof Double)
            {
                contentValues.put(pair.key, (Double) pair.value);
            }else if (pair.value instanceof Byte)
            {
                contentValues.put(pair.key, (Byte) pair.value);
            }
        }

        return contentValues;
    }

    /**
     * 生成更新用的SqlInfo, 用于调用 raw api
     * 任何值为null的列都将被忽略
     *
     * @param entity       需要分析成的列值的实体
     * @param updateColumn 需要更新的列
     */
    public static SqlInfo buildRawUpdateSqlInfo(DbUtils db,Object entity,String... updateColumn) throws DbException {
        List<KeyValue> keyValueList = SqlInfoBuilder.entity2KeyValueList(db,entity);
        int keyValueSize = keyValueList.size();
        // 未找到需要保存的行, 直接返回null
        if (keyValueSize == 0) {
            return null;
        }

        // A null set means no column filter, so every non-null pair is written; with updateColumn
        // {"name"} only the pair keyed name passes the check below.
        HashSet<String> updateColumnSet = null;
        if (updateColumn != null && updateColumn.length > 0) {
            updateColumnSet = new HashSet<String>(updateColumn.length);
            Collections.addAll(updateColumnSet, updateColumn);
        }

        Table table = Table.get(db, entity.getClass());
        Id id = table.id;
        // The id value anchors the WHERE clause, so an entity without one is rejected with
        // DbException before any SQL is built.
        Object idValue = id.getColumnValue(entity);
        if (idValue == null) {
            throw new DbException("this entity[" + entity.getClass() + "]'s id value is null");
        }
        SqlInfo result = new SqlInfo();
        StringBuffer sqlBuffer = new StringBuffer("UPDATE ");
        sqlBuffer.append(table.tableName);
        sqlBuffer.append(" SET ");

        for (KeyValue kv : keyValueList) {
            if ((updateColumnSet == null || updateColumnSet.contains(kv.key)) && null != kv.value) {
                sqlBuffer.append(kv.key).append("=").append(converterColumnVal(kv.value)).append(",");
            }
        }
        // Each kept column is appended with a trailing comma; this removes the last character,
        // e.g. "SET a=1,b='x'," becomes "SET a=1,b='x'".
        sqlBuffer.deleteCharAt(sqlBuffer.length() - 1);

        // The row is matched by its id column only; WhereBuilder.b renders that single equality
        // comparison.
        sqlBuffer.append(" WHERE ").append(WhereBuilder.b(id.getColumnName(), "=", idValue));

        result.setSql(sqlBuffer.toString());
        return result;
    }

    /**
     * 转化列的值
     */
    public static String converterColumnVal(Object obj) {
        // Renders a value as SQL literal text; strings are escaped and then quoted, so it's
        // becomes 'it''s'.
        if (obj instanceof String) {
            return String.format("'%s'", escape((String) obj));
        } else if (obj instanceof Integer) {
            return String.format("%d", obj);
        } else if (obj instanceof Long) {
            return String.format("%d", obj);
        } else if (obj instanceof Short) {
            return String.format("%d", obj);
        } else if (obj instanceof Boolean) {
            // Booleans are stored as integers, so true is written as 1 and false as 0.
            return (Boolean) obj ? String.format("%d", 1) : String.format("%d", 0);
        } else if (obj instanceof Float) {
            // Float and Double use Java's own text form, e.g. 2.5f becomes 2.5.
            return String.valueOf(obj);
        } else if (obj instanceof Double) {
            return String.valueOf(obj);
        } else if (obj instanceof Byte) {
            // A Byte is written inside quotes, so (byte) 7 becomes '7'.
            return String.format("'%d'", obj);
        } else {
            // Unsupported types yield null, which StringBuffer.append writes as the four letters
            // null.
            return null;
        }
    }

    /**
     * 生成更新用的SqlInfo, 用于调用 raw api
     * 任何值为null的列都将被忽略
     *
     * @param entity       需要分析成的列值的实体
     * @param builder      where条件
     * @param updateColumn 需要更新的列
     */
    public static SqlInfo buildRawUpdateSqlInfo(DbUtils db, Object entity, WhereBuilder builder, String... updateColumn)
            throws DbException {
        List<KeyValue> keyValueList = SqlInfoBuilder.entity2KeyValueList(db, entity);
        int keyValueSize = keyValueList.size();
        // 未找到需要保存的行, 直接返回null
        if (keyValueSize == 0) {
            return null;
        }

        HashSet<String> updateColumnSet = null;
        if (updateColumn != null && updateColumn.length > 0) {
            updateColumnSet = new HashSet<String>(updateColumn.length);
            Collections.addAll(updateColumnSet, updateColumn);
        }

        // Unlike the id-based overload, the table name comes from TableUtils and no id value is
        // read, since the caller's WhereBuilder decides which rows change.
        String tableName = TableUtils.getTableName(entity.getClass());
        SqlInfo result = new SqlInfo();
        StringBuffer sqlBuffer = new StringBuffer("UPDATE ");
        sqlBuffer.append(tableName);
        sqlBuffer.append(" SET ");

        for (KeyValue kv : keyValueList) {
            if ((updateColumnSet == null || updateColumnSet.contains(kv.key)) && null != kv.value) {
                sqlBuffer.append(kv.key).append("=").append(converterColumnVal(kv.value)).append(",");
            }
        }
        sqlBuffer.deleteCharAt(sqlBuffer.length() - 1);

        // With a null or empty builder no WHERE is appended, so the UPDATE applies to every row of
        // the table.
        if (null != builder && builder.getWhereItemSize() > 0) {
            sqlBuffer.append(" WHERE ").append(builder.toString());
        }

        result.setSql(sqlBuffer.toString());
        return result;
    }


    /**
     * 生成插入用的SqlInfo对象
     */
    public static SqlInfo buildRawInsertSqlInfo(DbUtils db, Object entity) throws DbException
    {
        List<KeyValue> keyValueList = SqlInfoBuilder.entity2KeyValueList(db, entity);

        // 没有任何的列的更新, 直接返回null
        if (keyValueList.size() == 0) {
            return null;
        }

        SqlInfo result = new SqlInfo();
        StringBuffer sb = new StringBuffer();
        sb.append("INSERT INTO ");
        sb.append(TableUtils.getTableName(entity.getClass()));
        sb.append(" (");
        // Both loops skip the same null values in the same list order, which keeps the nth column
        // name paired with the nth value.
        for (KeyValue kv : keyValueList) {
            if (null != kv.value) {
                sb.append(kv.key).append(",");
            }
        }
        sb.deleteCharAt(sb.length() - 1);
        sb.append(") VALUES (");
        int keyValueSize = keyValueList.size();
        for (int i = 0; i < keyValueSize; i++) {
            KeyValue kv = keyValueList.get(i);
            if (null != kv.value) {
                sb.append(converterColumnVal(kv.value)).append(",");
            }
        }
        sb.deleteCharAt(sb.length() - 1);
        sb.append(")");
        result.setSql(sb.toString());
        return result;
    }

    /**
     * 生成替换用的SqlInfo对象
     */
    public static SqlInfo buildRawReplaceSqlInfo(DbUtils db, Object entity) throws DbException
    {
        List<KeyValue> keyValueList = SqlInfoBuilder.entity2KeyValueList(db, entity);

        // 没有任何的列的更新, 直接返回null
        if (keyValueList.size() == 0) {
            return null;
        }

        SqlInfo result = new SqlInfo();
        StringBuffer sb = new StringBuffer();
        // REPLACE INTO makes SQLite delete any existing row that conflicts on a unique key before
        // inserting this one.
        sb.append("REPLACE INTO ");
        sb.append(TableUtils.getTableName(entity.getClass()));
        sb.append(" (");
        for (KeyValue kv : keyValueList) {
            if (null != kv.value) {
                sb.append(kv.key).append(",");
            }
        }
        sb.deleteCharAt(sb.length() - 1);
        sb.append(") VALUES (");
        int keyValueSize = keyValueList.size();
        for (int i = 0; i < keyValueSize; i++) {
            KeyValue kv = keyValueList.get(i);
            if (null != kv.value) {
                sb.append(converterColumnVal(kv.value)).append(",");
            }
        }
        sb.deleteCharAt(sb.length() - 1);
        sb.append(")");
        result.setSql(sb.toString());
        return result;
    }

    /**
     * 生成批量插入操作
     */
    public static ArrayList<ContentProviderOperation> buildInsertBatchOperaton(List<? extends Object> datas)
    {

        // Null or empty input gives null rather than an empty list.
        if( (null == datas) || (datas.isEmpty()) ){

            return null ;

        }

        ArrayList<ContentProviderOperation> operationSetList = new ArrayList<ContentProviderOperation>();

        try {
            for( Object entity:datas ){
                // A database handle is fetched for each entity; an entity with no column pairs
                // makes buildRawInsertSqlInfo return null, and the getSql call below then throws.
                SqlInfo sqlInfo = buildRawInsertSqlInfo( DbHelper.db(), entity);
                // The SQL text travels as the selection string of a delete operation on the raw
                // URI, with no selection arguments.
                ContentProviderOperation.Builder op = ContentProviderOperation.newDelete(CPCoreDatabase.CONTENT_URI_RAW);
                op.withSelection(sqlInfo.getSql(), null);
                operationSetList.add(op.build());
            }
        } catch (Exception e)
        {
            // Any failure ends the loop and is only logged; the returned list holds the operations
            // built before it, possibly none.
            LogUtils.e(TAG, "buildBatchInsertForSql.exception:" + e.toString());
        }

        return operationSetList ;

    }

    /**
     * 生成批量插入、替换操作
     */
    public static ArrayList<ContentProviderOperation> buildReplaceBatchOperaton(List<Object> datas)
    {

        if( null == datas || datas.isEmpty() ){

            return null ;

        }

        ArrayList<ContentProviderOperation> operationSetList = new ArrayList<ContentProviderOperation>();

        try {
            for( Object entity:datas ){
                // Same per-entity flow as the insert batch, using the REPLACE statement, with the
                // same null-result behaviour when an entity has no column pairs.
                SqlInfo sqlInfo = buildRawReplaceSqlInfo( DbHelper.db(), entity);
                ContentProviderOperation.Builder op = ContentProviderOperation.newDelete(CPCoreDatabase.CONTENT_URI_RAW);
                op.withSelection(sqlInfo.getSql(), null);
                operationSetList.add(op.build());
            }
        } catch (Exception e)
        {
            LogUtils.e(TAG, "buildReplaceBatchOperaton.exception:" + e.toString());
        }

        return operationSetList ;

    }

    /**
     * 生成执行sql语句的操作 Operation
     */
    public static ContentProviderOperation buildOperationSql(String sql)
    {

        // Null or empty SQL yields null instead of an operation; otherwise the statement is
        // wrapped exactly as in the batch builders.
        if( !TextUtils.isEmpty(sql) ){

            ContentProviderOperation.Builder operation = ContentProviderOperation.newDelete(CPCoreDatabase.CONTENT_URI_RAW);
            operation.withSelection(sql, null);

            return operation.build() ;
        }

        return null ;
    }

}
