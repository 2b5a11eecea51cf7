// Stand-in for DBFlow 3 (com.raizlabs.android.dbflow), which no registry serves: quoting of table and column
// names with backticks.
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {

    public static String quoteIfNeeded(String name) {
        return name.startsWith("`") ? name : "`" + name + "`";
    }

    public static String stripQuotes(String name) {
        return name.startsWith("`") && name.endsWith("`") ? name.substring(1, name.length() - 1) : name;
    }
}
