// Stand-in for DBFlow (com.raizlabs.android.dbflow), which Maven Central does not serve: a small ORM over android.database.sqlite.
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;

/** Reads the current row by column name; an absent or NULL column gives 0 or null. */
public class FlowCursor {
    private final Cursor cursor;

    public FlowCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    private int index(String column) {
        int i = cursor.getColumnIndex(column);
        return i >= 0 && !cursor.isNull(i) ? i : -1;
    }

    public long getLongOrDefault(String column) {
        int i = index(column);
        return i < 0 ? 0 : cursor.getLong(i);
    }

    public int getIntOrDefault(String column) {
        int i = index(column);
        return i < 0 ? 0 : cursor.getInt(i);
    }

    public float getFloatOrDefault(String column) {
        int i = index(column);
        return i < 0 ? 0 : cursor.getFloat(i);
    }

    public String getStringOrDefault(String column) {
        int i = index(column);
        return i < 0 ? null : cursor.getString(i);
    }
}
