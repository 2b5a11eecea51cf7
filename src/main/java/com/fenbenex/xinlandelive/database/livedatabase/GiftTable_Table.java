/*
 * Maps GiftTable objects to and from the `GiftTable` SQLite table through DBFlow's ModelAdapter
 * hooks. The id column is the auto-increment key. Plain inserts bind the four gift columns, and
 * updateAutoIncrement stores the id SQLite assigns. Full statements and content values add id
 * first. The SQL strings, ALL_COLUMN_PROPERTIES and the bind slot numbers follow one column order,
 * which must stay the same in all of them when columns change.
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
 * Written by hand in the shape of AllCastRoomTable_Table: the table of GiftTable rows.
 */
@SuppressWarnings("unchecked")
public final class GiftTable_Table extends ModelAdapter<GiftTable> {

  /**
   * Primary Key
   **/
  public static final LongProperty id = new LongProperty(GiftTable.class, "id");

  public static final Property<Integer> gift_id = new Property<Integer>(GiftTable.class, "gift_id");

  public static final Property<String> gift_name = new Property<String>(GiftTable.class, "gift_name");

  public static final Property<Integer> gift_price = new Property<Integer>(GiftTable.class, "gift_price");

  public static final Property<String> gift_img = new Property<String>(GiftTable.class, "gift_img");

  /**
   * Column order here matches the CREATE statement and the compiled INSERT.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, gift_id, gift_name, gift_price, gift_img};

  public GiftTable_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<GiftTable> getModelClass() {
    return GiftTable.class;
  }

  @Override
  public final BaseProperty getProperty(String name) {
    // quoteIfNeeded turns gift_id and `gift_id` into the same quoted key, so either spelling
    // matches; unknown names throw IllegalArgumentException.
    name = QueryBuilder.quoteIfNeeded(name);
    switch (name) {
      case "`id`":
        return id;
      case "`gift_id`":
        return gift_id;
      case "`gift_name`":
        return gift_name;
      case "`gift_price`":
        return gift_price;
      case "`gift_img`":
        return gift_img;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  /**
   * Marks id as the auto-increment column, so plain inserts omit it and its value comes from the
   * new row id.
   */
  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Full insert with id in slot 1, the order bindToStatement binds in.
    return "INSERT INTO `GiftTable`(`id`,`gift_id`,`gift_name`,`gift_price`,`gift_img`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // id is an INTEGER PRIMARY KEY and so SQLite's row id; gift_id and gift_price are stored as
    // INTEGER, name and image as TEXT.
    return "CREATE TABLE IF NOT EXISTS `GiftTable`(`id` INTEGER,`gift_id` INTEGER,`gift_name` TEXT,`gift_price` INTEGER,`gift_img` TEXT, PRIMARY KEY(`id`));";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Omits id so SQLite assigns it; with a start of 0, bindToInsertStatement fills slots 1 to 4.
    return "INSERT INTO `GiftTable`(`gift_id`,`gift_name`,`gift_price`,`gift_img`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getTableName() {
    return "`GiftTable`";
  }

  @Override
  public final void updateAutoIncrement(GiftTable model, Number id) {
    // Stores the assigned row id so that later exists() checks and saves find the row.
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(GiftTable model) {
    return model.id;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, GiftTable model) {
    // A null value is put as SQL NULL, and the Integer columns keep their numeric type in the
    // ContentValues.
    values.put("`gift_id`", model.gift_id != null ? model.gift_id : null);
    values.put("`gift_name`", model.gift_name != null ? model.gift_name : null);
    values.put("`gift_price`", model.gift_price != null ? model.gift_price : null);
    values.put("`gift_img`", model.gift_img != null ? model.gift_img : null);
  }

  @Override
  public final void bindToContentValues(ContentValues values, GiftTable model) {
    // Adds id before the gift columns; bindToInsertValues alone leaves it out.
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, GiftTable model, int start) {
    // Slots are start plus 1 to 4: start 1 from bindToStatement fills 2 to 5 after id, and start 0
    // fills 1 to 4 of the plain insert.
    if (model.gift_id != null) {
      // The Integer is widened to a long for binding (25 becomes 25L); loadFromCursor reads it
      // back with getInt.
      statement.bindLong(start + 1, model.gift_id);
    } else {
      statement.bindNull(start + 1);
    }
    if (model.gift_name != null) {
      statement.bindString(start + 2, model.gift_name);
    } else {
      statement.bindNull(start + 2);
    }
    if (model.gift_price != null) {
      statement.bindLong(start + 3, model.gift_price);
    } else {
      statement.bindNull(start + 3);
    }
    if (model.gift_img != null) {
      statement.bindString(start + 4, model.gift_img);
    } else {
      statement.bindNull(start + 4);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, GiftTable model) {
    // id goes in slot 1, and the gift columns follow from start 1.
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void loadFromCursor(Cursor cursor, GiftTable model) {
    // Each column is looked up by name, and a missing column (index -1) or a NULL value sets the
    // field to 0 for id or null for the others, so nothing stale survives a reload.
    int index_id = cursor.getColumnIndex("id");
    if (index_id != -1 && !cursor.isNull(index_id)) {
      model.id = cursor.getLong(index_id);
    } else {
      model.id = 0;
    }
    int index_gift_id = cursor.getColumnIndex("gift_id");
    if (index_gift_id != -1 && !cursor.isNull(index_gift_id)) {
      // getInt narrows the stored value to an int, which is autoboxed into the Integer field.
      model.gift_id = cursor.getInt(index_gift_id);
    } else {
      model.gift_id = null;
    }
    int index_gift_name = cursor.getColumnIndex("gift_name");
    if (index_gift_name != -1 && !cursor.isNull(index_gift_name)) {
      model.gift_name = cursor.getString(index_gift_name);
    } else {
      model.gift_name = null;
    }
    int index_gift_price = cursor.getColumnIndex("gift_price");
    if (index_gift_price != -1 && !cursor.isNull(index_gift_price)) {
      model.gift_price = cursor.getInt(index_gift_price);
    } else {
      model.gift_price = null;
    }
    int index_gift_img = cursor.getColumnIndex("gift_img");
    if (index_gift_img != -1 && !cursor.isNull(index_gift_img)) {
      model.gift_img = cursor.getString(index_gift_img);
    } else {
      model.gift_img = null;
    }
  }

  @Override
  public final boolean exists(GiftTable model, DatabaseWrapper wrapper) {
    // Returns false without querying when id is 0 or less, meaning the object was never inserted;
    // otherwise it counts rows with that id.
    return model.id > 0 && SQLite.selectCountOf().from(GiftTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(GiftTable model) {
    ConditionGroup clause = ConditionGroup.clause();
    // The id alone identifies a row, as it is the only key.
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final GiftTable newInstance() {
    // Empty model for loadFromCursor to fill.
    return new GiftTable();
  }
}
