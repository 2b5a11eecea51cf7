/*
 * Maps AllCastRoomTable objects to and from the `AllCastRoomTable` SQLite table for DBFlow's
 * ModelAdapter. Static Property fields name each column for typed queries, and the SQL string
 * methods define the table and its two insert forms. The bind methods copy model fields into
 * ContentValues or statement placeholders in column order, and loadFromCursor copies a result row
 * back. Row identity rests on the id field alone: it is the auto-increment column, the primary-key
 * condition and the test used by exists. Column order must stay the same across
 * ALL_COLUMN_PROPERTIES, the SQL strings and the bind positions.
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
 * Holds no instance state of its own and only translates between model fields and SQL.
 */
@SuppressWarnings("unchecked")
public final class AllCastRoomTable_Table extends ModelAdapter<AllCastRoomTable> {

  /**
   * Primary Key
   **/
  public static final LongProperty id = new LongProperty(AllCastRoomTable.class, "id");

  public static final Property<String> cast_room_num = new Property<String>(AllCastRoomTable.class, "cast_room_num");

  public static final Property<String> cast_room_name = new Property<String>(AllCastRoomTable.class, "cast_room_name");

  public static final Property<String> cast_name_pinyin = new Property<String>(AllCastRoomTable.class, "cast_name_pinyin");

  public static final Property<String> nick_name = new Property<String>(AllCastRoomTable.class, "nick_name");

  public static final Property<String> head_img = new Property<String>(AllCastRoomTable.class, "head_img");

  public static final Property<Boolean> is_live = new Property<Boolean>(AllCastRoomTable.class, "is_live");

  /**
   * Lists the columns in the same order as the creation and full insert statements.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, cast_room_num, cast_room_name, cast_name_pinyin, nick_name, head_img, is_live};

  /**
   * The holder argument is not used; only the database definition is passed up.
   */
  public AllCastRoomTable_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<AllCastRoomTable> getModelClass() {
    return AllCastRoomTable.class;
  }

  /**
   * quoteIfNeeded wraps a bare name in backticks, so "id" and "`id`" both reach case "`id`". Any
   * other name, including a column of another table, throws IllegalArgumentException.
   */
  @Override
  public final BaseProperty getProperty(String name) {
    name = QueryBuilder.quoteIfNeeded(name);
    switch (name) {
      case "`id`":
        return id;
      case "`cast_room_num`":
        return cast_room_num;
      case "`cast_room_name`":
        return cast_room_name;
      case "`cast_name_pinyin`":
        return cast_name_pinyin;
      case "`nick_name`":
        return nick_name;
      case "`head_img`":
        return head_img;
      case "`is_live`":
        return is_live;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  /**
   * Full insert with seven placeholders, id first, filled by bindToStatement.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `AllCastRoomTable`(`id`,`cast_room_num`,`cast_room_name`,`cast_name_pinyin`,`nick_name`,`head_img`,`is_live`) VALUES (?,?,?,?,?,?,?)";
  }

  /**
   * Because id is declared INTEGER with PRIMARY KEY(`id`), SQLite makes it an alias of the rowid,
   * so an insert that omits it gets an id chosen by SQLite.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `AllCastRoomTable`(`id` INTEGER,`cast_room_num` TEXT,`cast_room_name` TEXT,`cast_name_pinyin` TEXT,`nick_name` TEXT,`head_img` TEXT,`is_live` INTEGER, PRIMARY KEY(`id`));";
  }

  /**
   * Insert without id, using six placeholders that bindToInsertStatement fills with start 0, so
   * SQLite picks the id.
   */
  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `AllCastRoomTable`(`cast_room_num`,`cast_room_name`,`cast_name_pinyin`,`nick_name`,`head_img`,`is_live`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getTableName() {
    return "`AllCastRoomTable`";
  }

  /**
   * Writes the id that SQLite generated back into the model after an insert, narrowing the Number
   * to long.
   */
  @Override
  public final void updateAutoIncrement(AllCastRoomTable model, Number id) {
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(AllCastRoomTable model) {
    return model.id;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * Each string ternary passes the field through unchanged, so a null field is stored as SQL NULL;
   * is_live becomes 1 or 0.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, AllCastRoomTable model) {
    values.put("`cast_room_num`", model.cast_room_num != null ? model.cast_room_num : null);
    values.put("`cast_room_name`", model.cast_room_name != null ? model.cast_room_name : null);
    values.put("`cast_name_pinyin`", model.cast_name_pinyin != null ? model.cast_name_pinyin : null);
    values.put("`nick_name`", model.nick_name != null ? model.nick_name : null);
    values.put("`head_img`", model.head_img != null ? model.head_img : null);
    values.put("`is_live`", model.is_live ? 1 : 0);
  }

  /**
   * Adds id to the six insert columns, giving all seven.
   */
  @Override
  public final void bindToContentValues(ContentValues values, AllCastRoomTable model) {
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  /**
   * Binds the six non-id columns at positions start + 1 through start + 6, and a null string binds
   * SQL NULL. With start 0 they fill placeholders 1 to 6 of the insert statement. With start 1, as
   * bindToStatement passes, they fill 2 to 7 after id at 1.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, AllCastRoomTable model, int start) {
    if (model.cast_room_num != null) {
      statement.bindString(start + 1, model.cast_room_num);
    } else {
      statement.bindNull(start + 1);
    }
    if (model.cast_room_name != null) {
      statement.bindString(start + 2, model.cast_room_name);
    } else {
      statement.bindNull(start + 2);
    }
    if (model.cast_name_pinyin != null) {
      statement.bindString(start + 3, model.cast_name_pinyin);
    } else {
      statement.bindNull(start + 3);
    }
    if (model.nick_name != null) {
      statement.bindString(start + 4, model.nick_name);
    } else {
      statement.bindNull(start + 4);
    }
    if (model.head_img != null) {
      statement.bindString(start + 5, model.head_img);
    } else {
      statement.bindNull(start + 5);
    }
    // true binds 1 and false binds 0, matching the INTEGER column.
    statement.bindLong(start + 6, model.is_live ? 1L : 0L);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, AllCastRoomTable model) {
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  /**
   * Looks each column up by name, so a cursor that lacks a column, or holds NULL in it, leaves the
   * field at its default (0, null or false) instead of throwing.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, AllCastRoomTable model) {
    int index_id = cursor.getColumnIndex("id");
    if (index_id != -1 && !cursor.isNull(index_id)) {
      model.id = cursor.getLong(index_id);
    } else {
      model.id = 0;
    }
    int index_cast_room_num = cursor.getColumnIndex("cast_room_num");
    if (index_cast_room_num != -1 && !cursor.isNull(index_cast_room_num)) {
      model.cast_room_num = cursor.getString(index_cast_room_num);
    } else {
      model.cast_room_num = null;
    }
    int index_cast_room_name = cursor.getColumnIndex("cast_room_name");
    if (index_cast_room_name != -1 && !cursor.isNull(index_cast_room_name)) {
      model.cast_room_name = cursor.getString(index_cast_room_name);
    } else {
      model.cast_room_name = null;
    }
    int index_cast_name_pinyin = cursor.getColumnIndex("cast_name_pinyin");
    if (index_cast_name_pinyin != -1 && !cursor.isNull(index_cast_name_pinyin)) {
      model.cast_name_pinyin = cursor.getString(index_cast_name_pinyin);
    } else {
      model.cast_name_pinyin = null;
    }
    int index_nick_name = cursor.getColumnIndex("nick_name");
    if (index_nick_name != -1 && !cursor.isNull(index_nick_name)) {
      model.nick_name = cursor.getString(index_nick_name);
    } else {
      model.nick_name = null;
    }
    int index_head_img = cursor.getColumnIndex("head_img");
    if (index_head_img != -1 && !cursor.isNull(index_head_img)) {
      model.head_img = cursor.getString(index_head_img);
    } else {
      model.head_img = null;
    }
    int index_is_live = cursor.getColumnIndex("is_live");
    if (index_is_live != -1 && !cursor.isNull(index_is_live)) {
      // Only a stored 1 is true; a stored 2, for example, loads as false.
      model.is_live = cursor.getInt(index_is_live) == 1;
    } else {
      model.is_live = false;
    }
  }

  /**
   * A model with id 0 or below returns false before any query runs; otherwise a count query on the
   * primary-key clause decides.
   */
  @Override
  public final boolean exists(AllCastRoomTable model, DatabaseWrapper wrapper) {
    return model.id > 0 && SQLite.selectCountOf().from(AllCastRoomTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  /**
   * Matches a row by id alone, the only primary-key column.
   */
  @Override
  public final ConditionGroup getPrimaryConditionClause(AllCastRoomTable model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  /**
   * Returns a model with default fields for loadFromCursor to fill.
   */
  @Override
  public final AllCastRoomTable newInstance() {
    return new AllCastRoomTable();
  }
}
