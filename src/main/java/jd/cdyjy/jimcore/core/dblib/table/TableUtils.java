package jd.cdyjy.jimcore.core.dblib.table;

/**
 * Table facts of a row class: its table is named by its static TABLE_NAME field.
 */
public class TableUtils {

    public static String getTableName(Class<?> entityType) {
        try {
            return (String) entityType.getField("TABLE_NAME").get(null);
        } catch (Exception e) {
            return null;
        }
    }
}
