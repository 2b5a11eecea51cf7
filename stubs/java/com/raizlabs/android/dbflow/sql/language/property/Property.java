// Stand-in for DBFlow 3 (com.raizlabs.android.dbflow), which no registry serves: a column of any type.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;

public class Property<T> extends BaseProperty {

    public Property(Class<?> table, String columnName) {
        super(table, columnName);
    }

    public Condition like(String pattern) {
        return new Condition(getQuery(), " LIKE ", pattern);
    }
}
