/*
 * Lazily created singleton over a CommonDao for UserInfoDBModel rows, with the first stored row
 * cached in loginUser. update and deleteAll reset that cache, so the next loadUser() queries
 * again. The DAO is built from App.databaseHelper on the first getInstance, so that call must come
 * after the database is opened.
 */
package com.calrovel.live.db;

import com.calrovel.live.application.App;
import com.calrovel.live.db.dao.CommonDao;
import com.calrovel.live.db.model.UserInfoDBModel;
import com.calrovel.live.utils.DebugLogs;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户数据管理类
 */
public class CacheDataManager {

    private static CacheDataManager instance;
    public UserInfoDBModel loginUser = null;
    private CommonDao<UserInfoDBModel> mDao;

    private CacheDataManager() {
        // Captures the helper once; a helper assigned to App later is not picked up.
        mDao = new CommonDao<>(App.databaseHelper, UserInfoDBModel.class);
    }

    public static CacheDataManager getInstance() {
        if (instance == null) {
            synchronized (CacheDataManager.class) {
                if (instance == null) {
                    instance = new CacheDataManager();
                }
            }
        }
        return instance;
    }

    public int save(UserInfoDBModel user) {
        return mDao.add(user);
    }

    public UserInfoDBModel loadUser() {
        if (loginUser == null) {
            try {
                // On an exception the cache stays null after logging, so the next call retries the
                // query.
                loginUser = mDao.queryForFirst();
            } catch (Exception e) {
                DebugLogs.logDebug("1");
            }
        }
        return loginUser;
    }

    public UserInfoDBModel loadUser(String uid) {
        Map<String, Object> query = new HashMap<String, Object>();
        query.put("uid", uid);
        try {
            // Looks up a single row by uid. Returns null on SQLException, and this path bypasses
            // loginUser.
            return mDao.queryByConditionSingle("uid", true, query);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void update(String key, Object value,
                       String uid) {
        Map<String, Object> query = new HashMap<String, Object>();
        query.put("uid", uid);
        // The cache is cleared before the write, so it is dropped even if the update fails.
        loginUser = null;
        Map<String, Object> param = new HashMap<String, Object>();
        param.put(key, value);
        try {
            mDao.update(query, param);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteMessageRecord(String uid) {
        Map<String, Object> query = new HashMap<String, Object>();
        query.put("uid", uid);
        try {
            // Deletes UserInfoDBModel rows with this uid but leaves loginUser, so a cached copy
            // can outlive the row.
            mDao.delete(query);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteAll() {
        mDao.deleteAll(UserInfoDBModel.class);
        loginUser = null;
    }
}
