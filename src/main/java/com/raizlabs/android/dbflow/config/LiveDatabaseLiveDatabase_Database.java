/*
 * Registers the LiveDatabase definition with DBFlow: a file-backed database named LiveDatabase, at
 * version 1, holding GiftTable, AskStockCodeTable and AllCastRoomTable. The constructor links each
 * table class to this definition in the holder and records its class, table name and adapter. The
 * overridden getters report fixed settings, with backup, consistency checks and foreign keys all
 * turned off.
 */
package com.raizlabs.android.dbflow.config;

import com.fenbenex.xinlandelive.database.livedatabase.AllCastRoomTable;
import com.fenbenex.xinlandelive.database.livedatabase.AllCastRoomTable_Table;
import com.fenbenex.xinlandelive.database.livedatabase.AskStockCodeTable;
import com.fenbenex.xinlandelive.database.livedatabase.AskStockCodeTable_Table;
import com.fenbenex.xinlandelive.database.livedatabase.GiftTable;
import com.fenbenex.xinlandelive.database.livedatabase.GiftTable_Table;
import com.fenbenex.xinlandelive.database.livedatabase.LiveDatabase;

/**
 * This is generated code. Please do not modify. This is used by DBFlow to generate the database.
 */

public final class LiveDatabaseLiveDatabase_Database extends DatabaseDefinition {

  /**
   * Each table gets all four registrations. The key in modelTableNames is the class's simple name,
   * for example "GiftTable" for GiftTable.
   */
  public LiveDatabaseLiveDatabase_Database(DatabaseHolder holder) {
    super();
    holder.putDatabaseForTable(GiftTable.class, this);
    holder.putDatabaseForTable(AskStockCodeTable.class, this);
    holder.putDatabaseForTable(AllCastRoomTable.class, this);

    models.add(GiftTable.class);
    modelTableNames.put("GiftTable", GiftTable.class);
    modelAdapters.put(GiftTable.class, new GiftTable_Table(holder, this));

    models.add(AskStockCodeTable.class);
    modelTableNames.put("AskStockCodeTable", AskStockCodeTable.class);
    modelAdapters.put(AskStockCodeTable.class, new AskStockCodeTable_Table(holder, this));

    models.add(AllCastRoomTable.class);
    modelTableNames.put("AllCastRoomTable", AllCastRoomTable.class);
    modelAdapters.put(AllCastRoomTable.class, new AllCastRoomTable_Table(holder, this));

  }

  @Override
  public final String getDatabaseName() {
    return "LiveDatabase";
  }

  @Override
  public final int getDatabaseVersion() {
    // DBFlow compares this version with the stored database's version to decide whether an upgrade
    // is needed.
    return 1;
  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    return LiveDatabase.class;
  }

  @Override
  public final boolean isInMemory() {
    // False means the database lives in a file rather than only in memory.
    return false;
  }

  @Override
  public final boolean backupEnabled() {
    return false;
  }

  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }

  @Override
  public final boolean isForeignKeysSupported() {
    return false;
  }
}
