/*
 * OrmLite open helper kept as one process-wide instance by open(). On first creation it builds a
 * table for each class in mClasses. On upgrade it either runs DatabaseUpdateHelper's ADD operation
 * on UserInfoDBModel or drops every table, then calls onCreate. getDao caches DAOs under the same
 * class-level lock that open uses.
 */
package com.calrovel.live.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.calrovel.live.db.model.UserInfoDBModel;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    // 数据库
    private static final String DB_NAME = DBConfig.DB_NAME;
    /**
     * Copied when this class initializes, so later writes to DBConfig.DB_VERSION do not reach it.
     * Only the one-argument constructor uses it.
     */
    private static final int DB_VERSION = DBConfig.DB_VERSION;
    private static DatabaseHelper instance;
    private static List<Class<?>> mClasses = new ArrayList<Class<?>>();

    static {
        mClasses.add(UserInfoDBModel.class);


    }
    // 按类名缓存的Dao
    private Map<String, Dao> daos = new HashMap<String, Dao>();

    private DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        if (mClasses == null) {
            throw new RuntimeException();
        }
    }

    private DatabaseHelper(Context context, String dbName, int version) {
        super(context, dbName, null, version);
        if (mClasses == null) {
            throw new RuntimeException();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database,
                         ConnectionSource connectionSource) {
        try {
            if (mClasses != null) {
                for (Class<?> cls : mClasses) {
                    TableUtils.createTable(connectionSource, cls);
                }
            }
        } catch (SQLException e) {
            // An exception stops tables for any remaining classes from being created and is
            // swallowed after printing.
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onUpgrade(SQLiteDatabase database,
                          ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // Compares against DBConfig.DB_VERSION, not newVersion. For example, a stored version
            // 4 with DB_VERSION 5 takes the ADD path, while a stored version of 5 or more drops
            // every table.
            if (oldVersion < DBConfig.DB_VERSION) {
                DatabaseUpdateHelper.upgradeTable(database, connectionSource,
                        UserInfoDBModel.class,
                        DatabaseUpdateHelper.OPERATION_TYPE.ADD);
            } else {
                if (mClasses != null) {
                    for (Class<?> cls : mClasses) {
                        TableUtils.dropTable(connectionSource, cls, true);
                    }
                }
            }
            // Runs after either branch.
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static DatabaseHelper open(Context context, String dbName,
                                      int version) {
        // dbName and version only matter on the first call; later calls return the existing helper
        // unchanged.
        synchronized (DatabaseHelper.class) {
            if (instance == null) {
                synchronized (DatabaseHelper.class) {
                    if (instance == null) {
                        instance = new DatabaseHelper(context, dbName, version);
                    }
                }
            }
            return instance;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public Dao getDao(Class clazz) throws SQLException {
        synchronized (DatabaseHelper.class) {
            // Keys by simple name, so two classes with the same simple name in different packages
            // share one cached DAO.
            String className = clazz.getSimpleName();
            Dao dao = null;
            if (daos.containsKey(className)) {
                dao = daos.get(className);
            }
            if (dao == null) {
                dao = super.getDao(clazz);
                daos.put(className, dao);
            }
            return dao;
        }
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void close() {
        // The daos map is not cleared, so the cached DAOs stay in it after close.
        super.close();
        for (String key : daos.keySet()) {
            Dao dao = daos.get(key);
        }
    }
}
