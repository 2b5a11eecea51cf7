/*
 * Maps AskStockCodeTable objects to and from the `AskStockCodeTable` SQLite table through DBFlow's
 * ModelAdapter hooks. The id column is the auto-increment key. Plain inserts bind only the three
 * text columns, and the new row id comes back through updateAutoIncrement. Full statements and
 * content values bind id first. The SQL strings, ALL_COLUMN_PROPERTIES and the bind slot numbers
 * all share one column order, so a new column must be added to each of them in the same position.
 */
package com.fenbenex.xinlandelive.database.livedatabase;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Written by hand in the shape of AllCastRoomTable_Table: the table of AskStockCodeTable rows.
 */
@SuppressWarnings("unchecked")
public final class AskStockCodeTable_Table extends ModelAdapter<AskStockCodeTable> {

  /**
   * Primary Key
   **/
  public static final LongProperty id = new LongProperty(AskStockCodeTable.class, "id");

  public static final Property<String> stock_code = new Property<String>(AskStockCodeTable.class, "stock_code");

  public static final Property<String> stock_name = new Property<String>(AskStockCodeTable.class, "stock_name");

  public static final Property<String> stock_name_pinyin = new Property<String>(AskStockCodeTable.class, "stock_name_pinyin");

  /**
   * Lists the columns in table order, the same order as the CREATE statement and the compiled
   * INSERT.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, stock_code, stock_name, stock_name_pinyin};

  public AskStockCodeTable_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<AskStockCodeTable> getModelClass() {
    return AskStockCodeTable.class;
  }

  @Override
  public final BaseProperty getProperty(String name) {
    // Quoting first lets callers pass either id or `id`, since both become `id` and match the
    // case; any other name throws IllegalArgumentException.
    name = QueryBuilder.quoteIfNeeded(name);
    switch (name) {
      case "`id`":
        return id;
      case "`stock_code`":
        return stock_code;
      case "`stock_name`":
        return stock_name;
      case "`stock_name_pinyin`":
        return stock_name_pinyin;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  /**
   * Naming id as the auto-increment column keeps it out of plain inserts and lets its value come
   * from the new row id.
   */
  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Binds all four columns with id in slot 1; bindToStatement fills the slots in that order.
    return "INSERT INTO `AskStockCodeTable`(`id`,`stock_code`,`stock_name`,`stock_name_pinyin`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // An INTEGER PRIMARY KEY column is SQLite's row id, so a row inserted without an id gets the
    // next free number.
    return "CREATE TABLE IF NOT EXISTS `AskStockCodeTable`(`id` INTEGER,`stock_code` TEXT,`stock_name` TEXT,`stock_name_pinyin` TEXT, PRIMARY KEY(`id`));";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Leaves id out so SQLite assigns it; with a start of 0, bindToInsertStatement fills these
    // three slots as 1 to 3.
    return "INSERT INTO `AskStockCodeTable`(`stock_code`,`stock_name`,`stock_name_pinyin`) VALUES (?,?,?)";
  }

  @Override
  public final String getTableName() {
    return "`AskStockCodeTable`";
  }

  @Override
  public final void updateAutoIncrement(AskStockCodeTable model, Number id) {
    // Writes the new row id back so that later saves and exists() treat the object as an inserted
    // row.
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(AskStockCodeTable model) {
    return model.id;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, AskStockCodeTable model) {
    // A null field is stored as SQL NULL.
    values.put("`stock_code`", model.stock_code != null ? model.stock_code : null);
    values.put("`stock_name`", model.stock_name != null ? model.stock_name : null);
    values.put("`stock_name_pinyin`", model.stock_name_pinyin != null ? model.stock_name_pinyin : null);
  }

  @Override
  public final void bindToContentValues(ContentValues values, AskStockCodeTable model) {
    // Puts id ahead of the other columns, unlike bindToInsertValues, which leaves it out.
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, AskStockCodeTable model, int start) {
    // Slots are offsets from start: from bindToStatement (start 1) these fill 2 to 4 after id in
    // slot 1; with start 0 they fill 1 to 3 of the plain insert.
    if (model.stock_code != null) {
      statement.bindString(start + 1, model.stock_code);
    } else {
      statement.bindNull(start + 1);
    }
    if (model.stock_name != null) {
      statement.bindString(start + 2, model.stock_name);
    } else {
      statement.bindNull(start + 2);
    }
    if (model.stock_name_pinyin != null) {
      statement.bindString(start + 3, model.stock_name_pinyin);
    } else {
      statement.bindNull(start + 3);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, AskStockCodeTable model) {
    // id takes slot 1 of the compiled INSERT, and the text columns follow from start 1.
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void loadFromCursor(Cursor cursor, AskStockCodeTable model) {
    // Columns are found by name, so a cursor from a partial select still loads. A missing column
    // (index -1) or a NULL value resets the field, to 0 for id and null for the strings, instead
    // of leaving a stale value behind.
    int index_id = cursor.getColumnIndex("id");
    if (index_id != -1 && !cursor.isNull(index_id)) {
      model.id = cursor.getLong(index_id);
    } else {
      model.id = 0;
    }
    int index_stock_code = cursor.getColumnIndex("stock_code");
    if (index_stock_code != -1 && !cursor.isNull(index_stock_code)) {
      model.stock_code = cursor.getString(index_stock_code);
    } else {
      model.stock_code = null;
    }
    int index_stock_name = cursor.getColumnIndex("stock_name");
    if (index_stock_name != -1 && !cursor.isNull(index_stock_name)) {
      model.stock_name = cursor.getString(index_stock_name);
    } else {
      model.stock_name = null;
    }
    int index_stock_name_pinyin = cursor.getColumnIndex("stock_name_pinyin");
    if (index_stock_name_pinyin != -1 && !cursor.isNull(index_stock_name_pinyin)) {
      model.stock_name_pinyin = cursor.getString(index_stock_name_pinyin);
    } else {
      model.stock_name_pinyin = null;
    }
  }

  @Override
  public final boolean exists(AskStockCodeTable model, DatabaseWrapper wrapper) {
    // An id of 0 or less marks an object that was never inserted, so the count query is skipped
    // and false is returned; otherwise a row with that id must be present.
    return model.id > 0 && SQLite.selectCountOf().from(AskStockCodeTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(AskStockCodeTable model) {
    ConditionGroup clause = ConditionGroup.clause();
    // Matches on id alone, the table's only key, to pick out this object's row.
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final AskStockCodeTable newInstance() {
    // Gives an empty model for loadFromCursor to fill.
    return new AskStockCodeTable();
  }
}
