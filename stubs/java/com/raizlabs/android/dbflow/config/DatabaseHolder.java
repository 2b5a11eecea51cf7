// Stand-in for DBFlow 3 (com.raizlabs.android.dbflow), which no registry serves: maps each table class and
// each database class to its database.
package com.raizlabs.android.dbflow.config;

import java.util.HashMap;
import java.util.Map;

public abstract class DatabaseHolder {

    final Map<Class<?>, DatabaseDefinition> tables = new HashMap<>();
    final Map<Class<?>, DatabaseDefinition> databases = new HashMap<>();

    public void putDatabaseForTable(Class<?> table, DatabaseDefinition database) {
        tables.put(table, database);
        databases.put(database.getAssociatedDatabaseClassFile(), database);
    }
}
