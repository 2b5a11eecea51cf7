// Stand-in for DBFlow 3 (com.raizlabs.android.dbflow), which no registry serves: a column of long values.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;

public class LongProperty extends BaseProperty {

    public LongProperty(Class<?> table, String columnName) {
        super(table, columnName);
    }

    public Condition eq(long value) {
        return new Condition(getQuery(), "=", value);
    }
}
