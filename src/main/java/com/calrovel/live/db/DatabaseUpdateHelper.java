/*
 * Migrates one ORMLite-mapped table during a database upgrade while keeping the rows it can.
 * upgradeTable reads the stored column list through getColumns, rebuilds the table from the class,
 * reads the new column list the same way, and copies only the columns both lists share. Column
 * lists are read through the SQLiteDatabase, but the table is created through the
 * ConnectionSource, so both must point at the same database.
 */
package com.calrovel.live.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Brings a stored table up to the schema of its class while keeping its rows: the old table is
 * renamed, the new one created, the rows copied over and the old table dropped.
 */
public class DatabaseUpdateHelper {

    public enum OPERATION_TYPE {
        /**
         * The class has columns the stored table lacks. The columns both have are copied; the
         * new ones take their defaults.
         */
        ADD
    }

    public static <T> void upgradeTable(SQLiteDatabase db, ConnectionSource connectionSource,
                                        Class<T> clazz, OPERATION_TYPE type) throws SQLException {
        // The table name is the one ORMLite derives for the class, which is the same name
        // createTable uses below.
        String table = DatabaseTableConfig.extractTableName(connectionSource.getDatabaseType(), clazz);
        List<String> oldColumns = getColumns(db, table);
        // A table the old version did not have is simply created.
        if (oldColumns.isEmpty()) {
            TableUtils.createTable(connectionSource, clazz);
            return;
        }
        String tempTable = table + "_temp";
        // Renaming first frees the table name so createTable can build the new schema under it,
        // while the old rows wait in the temp table.
        db.execSQL("ALTER TABLE `" + table + "` RENAME TO `" + tempTable + "`");
        TableUtils.createTable(connectionSource, clazz);
        // Read after createTable, so this is the new schema. For example, new (a, b, c) and old
        // (a, b, d) leave a and b to copy; c gets its default and d is dropped.
        List<String> columns = getColumns(db, table);
        columns.retainAll(oldColumns);
        StringBuilder names = new StringBuilder();
        for (String column : columns) {
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append('`').append(column).append('`');
        }
        // With no shared column there is nothing to copy, and the old rows go away with the temp
        // table.
        if (names.length() > 0) {
            db.execSQL("INSERT INTO `" + table + "` (" + names + ") SELECT " + names + " FROM `" + tempTable + "`");
        }
        // Runs whether or not the copy ran, so the temp name is free again for the next upgrade.
        db.execSQL("DROP TABLE `" + tempTable + "`");
    }

    /**
     * The column names of a stored table; empty when there is no such table.
     */
    private static List<String> getColumns(SQLiteDatabase db, String table) {
        List<String> columns = new ArrayList<String>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(`" + table + "`)", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(nameIndex));
            }
        } finally {
            cursor.close();
        }
        return columns;
    }
}
