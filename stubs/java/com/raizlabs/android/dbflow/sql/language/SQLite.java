// Stand-in for DBFlow 3 (com.raizlabs.android.dbflow), which no registry serves: the entry to queries.
package com.raizlabs.android.dbflow.sql.language;

public class SQLite {

    public static Select select() {
        return new Select("SELECT *");
    }

    public static Select selectCountOf() {
        return new Select("SELECT COUNT(*)");
    }
}
