/*
 * Maps annotated classes to SQLite tables through one shared instance. init builds a
 * SQLiteOpenHelper whose onCreate calls createTables for the classes it was given. Every method
 * that opens a database returns early, or returns an empty result, while that helper is null.
 * Table names come from ClassUtil.formatClassName. Inserts and updates take column values from
 * ClassUtil.getFieldValues, while reads turn each cursor row into a map keyed by field name and
 * convert it to an object through JsonHelper. Each operation opens its own database from the
 * helper and closes it before returning, and string where clauses are appended to the SQL as
 * given.
 */
package com.valsano.yny.comm.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.valsano.yny.comm.util.ClassUtil;
import com.valsano.yny.comm.util.ContextUtil;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import unnamed.JsonHelper;

public class SqliteHelper {
    private static final String TAG ="SqliteHelper";
    private static final int DATABASE_VERSION = 1;
    /**
     * Replaced in init by the package name from ContextUtil plus ".db" when that name is
     * non-empty, so a package "a.b" gives "a.b.db".
     */
    private String DATABASE_NAME = "comm.db";

    /**
     * Created lazily by getIns; init returns this same instance so calls can be chained.
     */
    private static SqliteHelper sqliteHelper;
    private SQLiteOpenHelper helper;
    /**
     * Classes handed to init; createTables reads them only when the open helper's onCreate fires.
     */
    private Class[] tables;

    private SqliteHelper() {

    }

    /**
     * The returned instance has no open helper until init runs, so data calls made before init do
     * nothing.
     */
    public static SqliteHelper getIns() {
        if (sqliteHelper == null) {
            sqliteHelper = new SqliteHelper();
        }
        return sqliteHelper;
    }


    /**
     * 添加
     *
     * @param list
     */
    public <T> void batchInsert(List<T> list) {
        // Each element goes through insert on its own, so each one opens and closes the database
        // and no transaction groups them.
        for (int i = 0; i < list.size(); i++) {
            insert(list.get(i));
        }
    }

    /**
     * insert sql
     *
     * @param map
     * @return
     */
    public String buildInsertSql(Map<String, Object> map) {
        // Builds the column list and matching placeholders in the map's iteration order, e.g. keys
        // name and age give "(name,age)values(?,?)". insert binds fieldMap.values() from the same
        // map, so values line up with their columns. An empty map gives "()values()".
        Map<String, Object> fieldMap = map;
        Set<Entry<String, Object>> sets = fieldMap.entrySet();
        Iterator<Entry<String, Object>> iterator = sets.iterator();
        StringBuffer sb = new StringBuffer();
        sb.append("(");
        StringBuffer sbValue = new StringBuffer();
        sbValue.append("(");
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            sb.append(entry.getKey());
            sb.append(",");
            sbValue.append("?");
            sbValue.append(",");
        }
        // The check is against 1 because the opening parenthesis is always present; only a
        // trailing comma is removed.
        if (sb.length() > 1) {
            sb.deleteCharAt(sb.length() - 1);
        }
        if (sbValue.length() > 1) {
            sbValue.deleteCharAt(sbValue.length() - 1);
        }
        sb.append(")");
        sbValue.append(")");
        sb.append("values").append(sbValue);
        return sb.toString();
    }

    /**
     * 条件集合
     *
     * @param whereMap
     * @return
     */
    public String buildWhere(Map<String, String> whereMap) {
        // Each entry adds " key= ? and", so {a, b} gives " a= ? and b= ? and", which becomes " a=
        // ? and b= ? " once the final "and" is cut off. A null or empty map yields "". Keys follow
        // entrySet order, which matches the values() order used for the arguments in delete.
        StringBuffer sb = new StringBuffer();
        if (whereMap != null) {
            for (Entry<String, String> entry : whereMap.entrySet()) {
                sb.append(" ");
                sb.append(entry.getKey());
                sb.append("= ?");
                sb.append(" ");
                sb.append("and");
            }
        }
        if (sb.length() > 0) {
            // Removes exactly the three letters of the last "and", leaving a trailing space that
            // SQL ignores.
            sb.delete(sb.length() - 3, sb.length());
        }
        return sb.toString();
    }

    /**
     * 获取记录数目
     *
     * @return
     */
    public <T> int count(String where, Class<T> clazz) {
        // The where text must be a bare condition without WHERE, because it is appended after "
        // where 1=1 and ". For example, "age>3" gives "select count(1) as cnt from T where 1=1 and
        // age>3". A null or empty where counts every row.
        int count = 0;
        String sql = null;
        if (helper == null) {
            return count;
        }
        String tableName = ClassUtil.formatClassName(clazz);

        SQLiteDatabase database = helper.getReadableDatabase();
        sql = new StringBuffer().append("select count(1) as cnt from ").append(tableName) //
                .append(TextUtils.isEmpty(where) ? "" : (" where 1=1 and " + where)) //
                .toString();
        Cursor cursor = database.rawQuery(sql, null);
        // A count query yields one row, so moving to the first row positions the cursor on the
        // result.
        cursor.moveToFirst();
        int index = cursor.getColumnIndex("cnt");
        count = index != -1 ? cursor.getInt(index) : 0;
        cursor.close();
        database.close();
        return count;
    }

    /**
     * 创建单个表，列取自父类和本类带 SqliteField 注解的字段
     */
    public <T> void createTable(SQLiteDatabase db, Class<T> clazz) {
        // Columns come from the fields of the direct superclass first and then from the class
        // itself, skipping fields without SqliteField; only one level of inheritance is read. An
        // annotated id field of type "integer" becomes "id integer primary key autoincrement", and
        // an unset type gives varchar(255).
        String tableName = ClassUtil.formatClassName(clazz);
        Field[] superfs = clazz.getSuperclass().getDeclaredFields();

        Field[] fs = clazz.getDeclaredFields();
        StringBuffer sb = new StringBuffer();
        sb.append("(");
        SqliteField sqliteField ;
        for (int i = 0; i < superfs.length; i++) {
            sqliteField = superfs[i].getAnnotation(SqliteField.class);
            if (sqliteField != null) {
                sb.append(superfs[i].getName());
                sb.append(" ");
                sb.append(sqliteField.type() );
                sb.append(sqliteField.id() ? " primary key autoincrement" : "");
                sb.append(",");
            }
        }
        for (int i = 0; i < fs.length; i++) {
            sqliteField = fs[i].getAnnotation(SqliteField.class);
            if (sqliteField != null) {
                sb.append(fs[i].getName());
                sb.append(" ");
                sb.append(sqliteField.type());
                sb.append(sqliteField.id() ? " primary key autoincrement" : "");
                sb.append(",");
            }
        }
        // Drops the comma after the last column definition; the check against 1 skips it when only
        // "(" was written.
        if (sb.length() > 1) {
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append(")");
        // IF NOT EXISTS leaves an existing table and its columns untouched, so adding fields later
        // does not add columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + sb.toString());
    }

    /**
     * 创建表
     *
     * @param db
     */
    public void createTables(SQLiteDatabase db) {
        // A null or empty class array creates nothing.
        if (tables != null && tables.length > 0) {
            for (int i = 0; i < tables.length; i++) {
                createTable(db, tables[i]);
            }
        }
    }

    /**
     * 删除
     *
     * @param where
     * @param args
     */
    public void delete(Class clazz, String where, String[] args) {
        // The where text is passed to SQLiteDatabase.delete without the WHERE keyword; a null
        // where deletes every row of the table.
        if (helper == null) {
            return;
        }
        String tableName = ClassUtil.formatClassName(clazz);
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete(tableName, where, args);
        db.close();
    }

    /**
     * 查询集合
     *
     * @param where 条件
     * @param clazz 对应类名
     * @return
     */
    public <T> List<T> findList(String where, Class<T> clazz) {
        // Each row is read into a map by getValuesMap, then turned into JSON and back into an
        // object of clazz, so only fields that also exist as columns get values.
        List<T> list = new ArrayList<T>();
        if (helper == null) {
            return list;
        }
        String tableName = ClassUtil.formatClassName(clazz);
        String sql = null;
        SQLiteDatabase database = helper.getReadableDatabase();
        sql = new StringBuffer().append("select * from").append(" ").append(tableName) //
                .append(TextUtils.isEmpty(where) ? "" : (" where 1=1 and " + where)) //
                .toString();
        Cursor cursor = database.rawQuery(sql, null);
        // On an empty result, moveToFirst fails and isAfterLast is already true, so the loop is
        // skipped and the list stays empty.
        cursor.moveToFirst();
        T t;
        while (!cursor.isAfterLast()) {
            // 行数据经 JSON 转换为对象
            t = JsonHelper.fromJson(JsonHelper.toJson(getValuesMap(cursor, clazz)),clazz);
            list.add(t);
            cursor.moveToNext();
        }

        cursor.close();
        database.close();
        return list;
    }

    /**
     * 查询单个
     *
     * @param where 条件
     * @param clazz 对应类名
     * @return
     */
    public <T> T findOne(String where, Class<T> clazz) {
        // Loads every matching row and keeps the first, returning null when nothing matches.
        List<T> list = findList(where, clazz);
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Scans all fields of the class and its direct superclass, annotated or not, and keeps those
     * whose name matches a column. The cursor getter is chosen by the field type's simple name.
     * Primitive fields have simple names such as "int", so they fall through to getString.
     */
    public <T> Map<String, Object> getValuesMap(Cursor cursor,
                                                Class<T> clazz) {
        Map<String, Object> map = new HashMap<String, Object>();
        Field[] superfs = clazz.getSuperclass().getDeclaredFields();

        Field[] fs = clazz.getDeclaredFields();
        List<Field> flist = new ArrayList<Field>();
        flist.addAll(Arrays.asList(superfs));
        flist.addAll(Arrays.asList(fs));
        Field f;
        for (int j = 0; j < flist.size(); j++) {
            f = flist.get(j);
            Object value = null;
            int columnIndex = cursor.getColumnIndex(f.getName());
            if (columnIndex == -1) {
                continue;
            }
            String simpleName = f.getType().getSimpleName();
            if (simpleName.equals("Integer")) {
                value = cursor.getInt(columnIndex);
            } else if (simpleName.equals("Long")) {
                value = cursor.getLong(columnIndex);
            } else if (simpleName.equals("Double")) {
                value = cursor.getDouble(columnIndex);
            } else if (simpleName.equals("Float")) {
                value = cursor.getFloat(columnIndex);
            } else if (simpleName.equals("Date")) {
                // A null or empty text leaves the value null. Otherwise the text is parsed with
                // the default-locale date format, and on ParseException it is parsed with the
                // Date(String) constructor, which throws IllegalArgumentException if that also
                // fails.
                String dValue = cursor.getString(columnIndex);
                if (!TextUtils.isEmpty(dValue)) {
                    DateFormat locale = DateFormat.getDateInstance();
                    try {
                        Date d = locale.parse(dValue);
                        value = d;
                    } catch (ParseException e) {
                        value = new Date(dValue);
                    }
                }
            } else if (simpleName.equals("Blob")) {
                value = cursor.getBlob(columnIndex);
            } else if (simpleName.equals("Short")) {
                value = cursor.getShort(columnIndex);
            } else {
                value = cursor.getString(columnIndex);
            }

            // The key is added even when the value is null.
            map.put(f.getName(), value);
        }
        return map;
    }

    /**
     * Returns at once if a helper already exists, ignoring the new context and tables. The
     * database name is settled before the helper is built. An exception here is only printed,
     * which leaves helper null so later data calls do nothing.
     */
    public SqliteHelper init(Context context, Class[] tables) {
        if (helper != null) {
            return sqliteHelper;
        }
        try {
            if(!TextUtils.isEmpty(ContextUtil.getIns().getPkg())) {
                DATABASE_NAME=ContextUtil.getIns().getPkg()+".db";
            }
            this.tables = tables;
            // SQLiteOpenHelper runs onCreate only when the database file is first created, on the
            // first getReadableDatabase or getWritableDatabase call. Because the version stays 1
            // and onUpgrade is empty, classes passed for an existing file get no tables.
            helper = new SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

                }

                @Override
                public void onCreate(SQLiteDatabase db) {
                    createTables(db);
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sqliteHelper;
    }

    /**
     * 添加
     *
     * @param item
     */
    public <T> void insert(T item) {
        // Builds "insert into <table>(col,...)values(?,...)" from the item's field map. The bind
        // arguments are that map's values() in the same order as its keys.
        if (helper == null) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        String tablename = ClassUtil.formatClassName(item.getClass());
        Map<String, Object> fieldMap = ClassUtil.getFieldValues(item);
        String sql = new StringBuffer() //
                .append("insert into ").append(tablename) //
                .append(buildInsertSql(fieldMap)) //
                .toString();
        db.execSQL(sql, fieldMap.values().toArray());
        db.close();
    }

    /**
     * 更新记录
     *
     * @param item       对象
     * @param updateWere 更新条件
     */
    public <T> void updateRecord(T item, String updateWere) {
        // updateWere is a bare condition without WHERE and no bind arguments. Every field value
        // from getFieldValues is written, with null stored as an empty string.
        if (helper == null) {
            return;
        }
        String tablename = ClassUtil.formatClassName(item.getClass());

        SQLiteDatabase db = helper.getWritableDatabase();

        ContentValues values = new ContentValues();
        // 要修改的项
        Field[] fields = item.getClass().getDeclaredFields();
        Map<String, Object> map = ClassUtil.getFieldValues(item);
        Set<Entry<String, Object>> set = map.entrySet();
        Iterator<Entry<String, Object>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            String k = entry.getKey();
            Object v = entry.getValue();
            if (v == null) {
                values.put(k, "");
            } else if (v instanceof Integer) {
                values.put(k, (Integer) v);
            } else if (v instanceof Long) {
                values.put(k, (Long) v);
            } else if (v instanceof Double) {
                values.put(k, (Double) v);
            } else if (v instanceof Float) {
                values.put(k, (Float) v);
            } else if (v instanceof Date) {
                // Stored as Date.toString text; getValuesMap reads it back through the locale date
                // format or the Date(String) fallback.
                values.put(k, v.toString());
            } else if (v instanceof Short) {
                values.put(k, (Short) v);
            } else if (v instanceof Boolean) {
                values.put(k, (Boolean) v);
            } else {
                // Any other type must be a String, or this cast throws ClassCastException.
                values.put(k, (String) v);
            }
        }

        db.update(tablename, values, updateWere, null);
        db.close();
    }

    /**
     * 删除
     *
     * @param whereMap
     */
    public void delete(Class clazz, Map<String, String> whereMap) {
        // whereMap must be non-null, because values() is called on it before buildWhere. The
        // arguments follow the same map order as the placeholders. An empty map produces an empty
        // where and no arguments, which SQLiteDatabase.delete treats as deleting all rows.
        if (helper == null) {
            return;
        }
        String tableName = ClassUtil.formatClassName(clazz);
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] args = whereMap.values().toArray(new String[0]);
        db.delete(tableName, buildWhere(whereMap), args);
        db.close();
    }
}
