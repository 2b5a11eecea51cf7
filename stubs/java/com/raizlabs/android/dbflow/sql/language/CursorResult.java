// Stand-in for DBFlow 3 (com.raizlabs.android.dbflow), which no registry serves: the rows of a query, read into
// models through the table's adapter.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.List;

public class CursorResult<T> {

    private final Class<T> table;
    private final Cursor cursor;

    CursorResult(Class<T> table, Cursor cursor) {
        this.table = table;
        this.cursor = cursor;
        // Runs the query now, on the caller's thread, not when the rows are read.
        cursor.getCount();
    }

    public List<T> toListClose() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        List<T> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            T model = adapter.newInstance();
            adapter.loadFromCursor(cursor, model);
            list.add(model);
        }
        cursor.close();
        return list;
    }
}
