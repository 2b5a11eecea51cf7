package com.raizlabs.android.dbflow.config;

/**
 * FlowManager.init loads this class by name. It registers the app's one database, whose
 * definition is written by hand like its tables' adapters.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {

  public GeneratedDatabaseHolder() {
    new LiveDatabaseLiveDatabase_Database(this);
  }
}
