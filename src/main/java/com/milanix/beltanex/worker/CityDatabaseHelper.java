/*
 * Stores city records (city id, parent id and name) in one SQLite table and looks them up either
 * by id or by a city name paired with its parent's name. Both save methods build values with
 * toContentValues and write through updateOrInsert, which updates the rows carrying the city id
 * and inserts a row when none changed. Both lookups fill in the parent's name with a second query
 * that treats the found pid as a city id. Errors from opening or querying the database are
 * reported through AnalyticsUtil and turned into false or null results rather than thrown. A
 * version change drops and recreates the table, so every stored city is lost.
 */
package com.milanix.beltanex.worker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradevio.util.AnalyticsUtil;

import java.util.List;

public class CityDatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "uucity.db";// 数据库名
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which drops every stored row.
     */
    private static final int DB_VERSION = 5;// 数据库版本
    private static final String TABLE_NAME = "allcity";// 表名

    private final static String COLUMN_CITY_NAME = "cityname";
    private final static String COLUMN_CITY_ID = "cityid";
    private final static String COLUMN_PID = "pid";
    /**
     * Kept only to pass to AnalyticsUtil when reporting errors and unexpected closes.
     */
    Context context;

    public CityDatabaseHelper(@Nullable Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    /**
     * 读取每一行的数据
     */
    @NonNull
    private CityBean readCity(Cursor cursor) {
        // getColumnIndex returns -1 for a column the cursor lacks, so every cursor passed here
        // must include all three columns; the column list and SELECT * used by the callers do.
        String cityName = cursor.getString(cursor.getColumnIndex(COLUMN_CITY_NAME));
        int cityId = cursor.getInt(cursor.getColumnIndex(COLUMN_CITY_ID));
        int pid = cursor.getInt(cursor.getColumnIndex(COLUMN_PID));
        CityBean cityBean = new CityBean();
        cityBean.setCityId(cityId);
        cityBean.setCityName(cityName);
        cityBean.setPid(pid);
        return cityBean;
    }

    /**
     * 更新或插入一个城市
     */
    public boolean saveCity(CityBean cityBean) {
        SQLiteDatabase db = null;
        try {
            // Opening can throw, for example when the file cannot be created; the error is
            // reported and the method returns false.
            db = getWritableDatabase();
        } catch (Exception e) {
            AnalyticsUtil.reportError(context, e);
            e.printStackTrace();
        }
        if (db == null) {
            return false;
        }
        return updateOrInsert(db, cityBean, toContentValues(cityBean));
    }

    /**
     * 批量更新城市
     */
    public boolean saveCities(List<CityBean> cityBeans) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
        } catch (Exception e) {
            AnalyticsUtil.reportError(context, e);
            e.printStackTrace();
        }
        if (db == null) {
            return false;
        }
        boolean result = true;
        // Each city is written as its own statement with no surrounding transaction, so an earlier
        // success stays stored when a later city fails.
        for (int i = 0; i < cityBeans.size(); i++) {
            CityBean cityBean = cityBeans.get(i);
            // result stays false once any city fails, so the return value reflects every city
            // handled. An empty list returns true without writing.
            result = updateOrInsert(db, cityBean, toContentValues(cityBean)) && result;
            // If the database has been closed, the remaining cities are skipped and the result
            // reflects only those already handled.
            if (!db.isOpen()) {
                break;
            }
        }
        return result;
    }

    /**
     * CityBean 转换为 values
     */
    protected ContentValues toContentValues(CityBean cityBeans) {
        // No _id is put, so an insert lets SQLite assign the autoincrement key.
        ContentValues values = new ContentValues();
        values.put(COLUMN_CITY_NAME, cityBeans.getCityName());
        values.put(COLUMN_CITY_ID, cityBeans.getCityId());
        values.put(COLUMN_PID, cityBeans.getPid());
        return values;
    }

    /**
     * 通过城市id查询城市
     */
    public CityBean findCityById(int cityId) {
        SQLiteDatabase db = null;
        try {
            db = getReadableDatabase();
        } catch (Exception e) {
            AnalyticsUtil.reportError(context, e);
            e.printStackTrace();
        }
        if (db == null) {
            return null;
        }
        String[] columns = {COLUMN_CITY_ID, COLUMN_CITY_NAME, COLUMN_PID};
        Cursor cursor = null;
        CityBean cityBean = null;
        try {
            if (db.isOpen()) {
                String selection = COLUMN_CITY_ID + " = ?";
                String[] selectionArgs = {String.valueOf(cityId)};
                // The selection is bound as a parameter, so the id is never spliced into the SQL
                // text.
                cursor = db.query(TABLE_NAME, columns, selection, selectionArgs, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        cityBean = readCity(cursor);
                    }
                    cursor.close();
                }
                // The pid is looked up as another row's cityid; for a city with id 101 and pid 10,
                // the row with cityid 10 supplies the parent name, and if no such row exists
                // parentCityName keeps its "" default.
                if (cityBean != null) {
                    cursor = db.query(TABLE_NAME, columns, selection, new String[]{String.valueOf(cityBean.getPid())}, null, null, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            cityBean.setParentCityName(cursor.getString(cursor.getColumnIndex(COLUMN_CITY_NAME)));
                        }
                        cursor.close();
                    }
                }
            } else {
                // The database was not open, so nothing is queried and null is returned.
                AnalyticsUtil.reportPage(context, "数据库以外关闭" + cityId);
            }
        } catch (Exception e) {
            AnalyticsUtil.reportError(context, e);
            e.printStackTrace();
        } finally {
            // Only reached with an open cursor when a query or read threw; cursors closed on the
            // normal path are skipped through isClosed.
            if (cursor != null) {
                try {
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                } catch (Exception e) {
                    AnalyticsUtil.reportError(context, e);
                    e.printStackTrace();
                }
            }

        }
        return cityBean;
    }

    /**
     * 通过城市名字和上级城市名字查询城市
     *
     * @param pCityName 上级城市名字
     * @param cityName  城市名字
     */
    public CityBean findCityByName(String pCityName, String cityName) {
        SQLiteDatabase db = null;
        try {
            db = getReadableDatabase();
        } catch (Exception e) {
            AnalyticsUtil.reportError(context, e);
            e.printStackTrace();
        }
        if (db == null) {
            return null;
        }
        // The order matters: the first placeholder in the raw query is the city's name and the
        // second is the parent's, and the fallback loop also tries the city name before the parent
        // name.
        String[] strings = {cityName, pCityName};

        String[] columns = {COLUMN_CITY_ID, COLUMN_CITY_NAME, COLUMN_PID};
        Cursor cursor = null;
        CityBean cityBean = null;
        try {
            if (db.isOpen()) {
                String selection = COLUMN_CITY_NAME + " = ?";
                // The exact parent-and-child match runs only when both names are non-empty;
                // otherwise only the name-only fallback below is tried.
                if (!(TextUtils.isEmpty(pCityName) || TextUtils.isEmpty(cityName))) {

                    // The subquery yields the cityid of the row named pCityName, and the outer
                    // query keeps rows with the given name whose pid equals it; if several rows
                    // share the parent name, SQLite compares against the first one the subquery
                    // returns.
                    cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + selection + " AND " + COLUMN_PID + " = (SELECT " + COLUMN_CITY_ID + " FROM " + TABLE_NAME + " WHERE " + selection + " )", strings);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            cityBean = readCity(cursor);
                        }
                        cursor.close();
                    }
                    if (cityBean != null) {
                        cursor = db.query(TABLE_NAME, columns, COLUMN_CITY_ID + " = ?", new String[]{String.valueOf(cityBean.getPid())}, null, null, null);
                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                cityBean.setParentCityName(cursor.getString(cursor.getColumnIndex(COLUMN_CITY_NAME)));
                            }
                            cursor.close();
                        }
                    }
                }


                // Fallback when no exact match was found: the first row whose name equals
                // cityName, or failing that pCityName, is returned, and its parentCityName is not
                // filled in on this path.
                if (cityBean == null) {
                    for (int i = 0; i < strings.length; i++) {
                        if (!TextUtils.isEmpty(strings[i])) {
                            cursor = db.query(TABLE_NAME, columns, COLUMN_CITY_NAME + " = ?", new String[]{strings[i]}, null, null, null);
                            if (cursor != null) {
                                if (cursor.moveToFirst()) {
                                    cityBean = readCity(cursor);
                                    if (cityBean != null) {
                                        // Returning here leaves the cursor open; the finally block
                                        // closes it.
                                        return cityBean;
                                    }
                                }
                                cursor.close();
                            }
                        }
                    }
                }
            } else {
                AnalyticsUtil.reportPage(context, "数据库以外关闭" + pCityName + " " + cityName);
            }
        } catch (Exception e) {
            AnalyticsUtil.reportError(context, e);
            e.printStackTrace();
        } finally {
            // 保证cursor资源被释放
            if (cursor != null) {
                try {
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                } catch (Exception e) {
                    AnalyticsUtil.reportError(context, e);
                    e.printStackTrace();
                }
            }

        }
        return cityBean;
    }

    /**
     * Returns true whenever no exception is thrown, even when the database was closed and nothing
     * was written; insert signals its own failure by returning -1, which does not change the
     * result.
     */
    protected boolean updateOrInsert(SQLiteDatabase db, CityBean cityBean, ContentValues values) {
        int rows = 0;
        try {
            if (db.isOpen()) {
                // Matches on cityid rather than _id, so every row sharing that cityid is
                // overwritten with the same values.
                rows = db.update(TABLE_NAME, values, COLUMN_CITY_ID + " = ?",
                        new String[]{String.valueOf(cityBean.getCityId())});
            } else {
                AnalyticsUtil.reportPage(context, "数据库意外关闭 update" + cityBean);
            }
            // For example, saving city 101 when no row has cityid 101 updates zero rows and so
            // inserts a new one; an existing row gives a count of 1 and no insert.
            if (rows == 0) {// 行数为0，表示没有更新成功，则插入一条
                if (db.isOpen()) {
                    db.insert(TABLE_NAME, null, values);
                } else {
                    AnalyticsUtil.reportPage(context, "数据库意外关闭 insert" + cityBean);
                }

            }
            return true;
        } catch (Exception e) {
            AnalyticsUtil.reportError(context, e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 关闭数据库
     */
    public void closeDatabase() {
        try {
            // SQLiteOpenHelper.close closes the open database; a later getReadableDatabase or
            // getWritableDatabase call opens it again.
            close();
        } catch (Exception e) {
            AnalyticsUtil.reportError(context, e);
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // cityid is not declared unique; keeping one row per city depends on writes going through
        // updateOrInsert.
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("CREATE TABLE ").append(TABLE_NAME).append("(");
        sBuilder.append("_id integer primary key autoincrement,");
        sBuilder.append(COLUMN_CITY_ID).append(" INTEGER,");
        sBuilder.append(COLUMN_PID).append(" INTEGER,");
        sBuilder.append(COLUMN_CITY_NAME).append(" TEXT)");
        try {
            db.execSQL(sBuilder.toString());
        } catch (Exception e) {
            AnalyticsUtil.reportError(context, e);
            e.printStackTrace();
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // DROP TABLE without IF EXISTS throws when the table is missing; that error is
            // reported and onCreate still builds the table.
            db.execSQL("DROP TABLE " + TABLE_NAME);
        } catch (SQLException e) {
            AnalyticsUtil.reportError(context, e);
            e.printStackTrace();
        }
        onCreate(db);
    }


    /**
     * parentCityName starts as "" so it reads as empty, not null, when no parent row is found.
     */
    public static class CityBean {
        int cityId;
        String cityName;
        String parentCityName = "";
        int pid;

        public int getCityId() {
            return cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public String getParentCityName() {
            return parentCityName;
        }

        public int getPid() {
            return pid;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setParentCityName(String parentCityName) {
            this.parentCityName = parentCityName;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        @Override
        public String toString() {
            // parentCityName is left out; this text appears in the unexpected-close reports from
            // updateOrInsert.
            final StringBuffer sb = new StringBuffer("CityBean{");
            sb.append("cityID=").append(cityId);
            sb.append(", pid=").append(pid);
            sb.append(", cityName='").append(cityName).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }
}
