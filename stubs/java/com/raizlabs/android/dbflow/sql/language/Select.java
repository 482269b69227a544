// Stand-in for DBFlow (com.raizlabs.android.dbflow), which Maven Central does not serve: a small ORM over android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/** SELECT of the given columns, or of all (*) when none are given. */
public class Select {
    final String columns;

    public Select(IProperty... properties) {
        this(columnsOf(properties));
    }

    Select(String columns) {
        this.columns = columns;
    }

    private static String columnsOf(IProperty... properties) {
        if (properties.length == 0) return "*";
        StringBuilder sb = new StringBuilder();
        for (IProperty p : properties) {
            if (sb.length() > 0) sb.append(',');
            sb.append(p.getQuery());
        }
        return sb.toString();
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(this, table);
    }
}
