// Stand-in for DBFlow 3 (com.raizlabs.android.dbflow), which no registry serves: builds the query with its
// values as bound parameters and runs it on the table's database.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {

    private final From<T> from;
    private final ConditionGroup group = ConditionGroup.clause();
    private String orderBy;
    private Integer limit;

    Where(From<T> from, SQLCondition[] conditions) {
        this.from = from;
        for (SQLCondition condition : conditions) {
            group.and(condition);
        }
    }

    public Where<T> or(SQLCondition condition) {
        group.or(condition);
        return this;
    }

    /**
     * A second call replaces the earlier order in this stub, whereas DBFlow's Where keeps each
     * orderBy and joins them in the ORDER BY clause.
     */
    public Where<T> orderBy(IProperty property, boolean ascending) {
        orderBy = property.getQuery() + (ascending ? " ASC" : " DESC");
        return this;
    }

    public Where<T> limit(int count) {
        limit = count;
        return this;
    }

    public List<T> queryList() {
        return queryResults(FlowManager.getDatabaseForTable(from.table).getWritableDatabase()).toListClose();
    }

    /**
     * True when the first column of the first row is above 0, i.e. a selectCountOf query counted
     * some rows.
     */
    public boolean hasData(DatabaseWrapper wrapper) {
        Cursor cursor = query(wrapper);
        try {
            return cursor.moveToFirst() && cursor.getLong(0) > 0;
        } finally {
            cursor.close();
        }
    }

    public CursorResult<T> queryResults(DatabaseWrapper wrapper) {
        return new CursorResult<>(from.table, query(wrapper));
    }

    private Cursor query(DatabaseWrapper wrapper) {
        StringBuilder sql = new StringBuilder(from.select).append(" FROM ").append(FlowManager.getTableName(from.table));
        List<String> args = new ArrayList<>();
        if (!group.isEmpty()) {
            sql.append(" WHERE ");
            group.appendConditionToQuery(sql, args);
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (limit != null) {
            sql.append(" LIMIT ?");
            args.add(String.valueOf(limit));
        }
        return wrapper.rawQuery(sql.toString(), args.toArray(new String[args.size()]));
    }
}
