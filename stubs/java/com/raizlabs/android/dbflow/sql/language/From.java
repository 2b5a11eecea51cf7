// Stand-in for DBFlow 3 (com.raizlabs.android.dbflow), which no registry serves: the table of a query.
package com.raizlabs.android.dbflow.sql.language;

public class From<T> {

    final String select;
    final Class<T> table;

    From(String select, Class<T> table) {
        this.select = select;
        this.table = table;
    }

    /**
     * The conditions are joined with AND.
     */
    public Where<T> where(SQLCondition... conditions) {
        return new Where<>(this, conditions);
    }
}
