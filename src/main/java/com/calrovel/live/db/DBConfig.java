/*
 * Holds the database file name, a mutable schema version that openDatabase overwrites, and the one
 * persisted model class.
 */
package com.calrovel.live.db;

import com.calrovel.live.db.model.UserInfoDBModel;

import java.util.ArrayList;
import java.util.List;

public class DBConfig {
	// 数据库
	public static final String DB_NAME = "qiyu.db";
	public static  int DB_VERSION = 5;

	// 表
	public static final String UserInfo = "UserInfo";
	// 数据库中的表
	public static final List<Class<?>> DB_CLASSES = new ArrayList<Class<?>>();

	static {
		DB_CLASSES.add(UserInfoDBModel.class);
	}
}
