// Stand-in for DBFlow 3 (com.raizlabs.android.dbflow), which no registry serves: a part of a WHERE clause.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLCondition {

    /**
     * Appends the SQL with a ? for each value, and the values in the same order to args.
     */
    void appendConditionToQuery(StringBuilder sql, List<String> args);
}
