// Stand-in for DBFlow 3 (com.raizlabs.android.dbflow), which no registry serves: the SELECT part of a query.
package com.raizlabs.android.dbflow.sql.language;

public class Select {

    final String query;

    Select(String query) {
        this.query = query;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(query, table);
    }
}
