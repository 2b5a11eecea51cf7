package com.fenbenex.xinlandelive.database.livedatabase;

/**
 * Names the app's database; LiveDatabaseLiveDatabase_Database holds its name, version and tables.
 */
public class LiveDatabase {
}
