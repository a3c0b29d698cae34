/*
 * Gives one generic DAO per mapped class over the shared DatabaseHelper. Each caller passes
 * conditions and new values as column-name maps, and applyWhere turns them into an ORMLite where
 * clause for query, update and delete alike. add and deleteAll catch SQL errors and only print
 * them, while the query, update and delete methods pass errors up to the caller.
 */
package com.calrovel.live.db.dao;

import com.calrovel.live.db.DatabaseHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.Map;

/**
 * DAO of one table over the app's DatabaseHelper. Conditions and values are maps from column name
 * to value; several conditions are joined with AND, and every value goes in as a query argument.
 */
public class CommonDao<T> {

    private DatabaseHelper helper;
    private Dao<T, Object> dao;

    /**
     * The cast in getDao is unchecked because every key type is treated as Object.
     */
    @SuppressWarnings("unchecked")
    public CommonDao(DatabaseHelper helper, Class<T> clazz) {
        this.helper = helper;
        try {
            // When getDao throws, the error is only printed and dao stays null for the life of
            // this object.
            dao = helper.getDao(clazz);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts the row; returns the number of rows added, 0 when the insert fails.
     */
    public int add(T t) {
        try {
            // Returns the row count ORMLite reports for the create call.
            return dao.create(t);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The first row of the table, or null when it is empty.
     */
    public T queryForFirst() throws SQLException {
        return dao.queryBuilder().queryForFirst();
    }

    /**
     * The first row matching every condition, ordered by orderColumn.
     */
    public T queryByConditionSingle(String orderColumn, boolean ascending, Map<String, Object> where)
            throws SQLException {
        QueryBuilder<T, Object> builder = dao.queryBuilder();
        // The ordering is set before the where clause is built on the same builder, and both apply
        // to the single query below.
        builder.orderBy(orderColumn, ascending);
        applyWhere(builder.where(), where);
        return builder.queryForFirst();
    }

    /**
     * Sets the columns of values on the rows matching every condition of where.
     */
    public void update(Map<String, Object> where, Map<String, Object> values) throws SQLException {
        UpdateBuilder<T, Object> builder = dao.updateBuilder();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            // Each value is bound as a SelectArg, so it reaches SQL as a bound argument rather
            // than as text in the statement.
            builder.updateColumnValue(entry.getKey(), new SelectArg(entry.getValue()));
        }
        applyWhere(builder.where(), where);
        builder.update();
    }

    /**
     * Deletes the rows matching every condition of where.
     */
    public void delete(Map<String, Object> where) throws SQLException {
        DeleteBuilder<T, Object> builder = dao.deleteBuilder();
        applyWhere(builder.where(), where);
        builder.delete();
    }

    /**
     * Empties the table of clazz.
     */
    public void deleteAll(Class<T> clazz) {
        try {
            TableUtils.clearTable(helper.getConnectionSource(), clazz);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each eq adds one clause to where. and(count) then joins the last count clauses into one, so
     * {uid: "7", token: "x"} becomes uid = ? AND token = ?.
     */
    private void applyWhere(Where<T, Object> where, Map<String, Object> conditions) throws SQLException {
        int count = 0;
        for (Map.Entry<String, Object> entry : conditions.entrySet()) {
            where.eq(entry.getKey(), new SelectArg(entry.getValue()));
            count++;
        }
        // A single condition needs no joining.
        if (count > 1) {
            where.and(count);
        }
    }
}
