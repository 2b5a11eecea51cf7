// Stand-in for DBFlow 3 (com.raizlabs.android.dbflow), which no registry serves: one column compared with one
// value, which goes in as a bound parameter.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public class Condition implements SQLCondition {

    private final String column;
    private final String operation;
    private final Object value;

    public Condition(String column, String operation, Object value) {
        this.column = column;
        this.operation = operation;
        this.value = value;
    }

    @Override
    public void appendConditionToQuery(StringBuilder sql, List<String> args) {
        sql.append(column).append(operation).append('?');
        args.add(String.valueOf(value));
    }
}
