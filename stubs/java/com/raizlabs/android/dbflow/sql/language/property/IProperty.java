// Stand-in for DBFlow 3 (com.raizlabs.android.dbflow), which no registry serves: a column.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {

    /**
     * The column's quoted name.
     */
    String getQuery();
}
