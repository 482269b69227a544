// Stand-in for DBFlow (com.raizlabs.android.dbflow), which Maven Central does not serve: a small ORM over android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/** A SELECT with its conditions and order; runs on the app database. */
public class Where<T> {
    private final Select select;
    private final Class<T> table;
    private final OperatorGroup conditions = OperatorGroup.clause();
    private boolean hasCondition;
    private String orderBy;

    Where(Select select, Class<T> table) {
        this.select = select;
        this.table = table;
    }

    public Where<T> and(SQLOperator condition) {
        conditions.and(condition);
        hasCondition = true;
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        // Each call replaces any earlier order in this stub, whereas DBFlow keeps every orderBy()
        // call and sorts by them in the order they were added.
        orderBy = property.getQuery() + (ascending ? " ASC" : " DESC");
        return this;
    }

    private Cursor query(DatabaseWrapper db, String limit) {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        StringBuilder sql = new StringBuilder("SELECT ").append(select.columns)
                .append(" FROM ").append(adapter.getTableName());
        List<String> args = new ArrayList<>();
        if (hasCondition) {
            sql.append(" WHERE ");
            conditions.appendConditionToQuery(sql, args);
        }
        if (orderBy != null) sql.append(" ORDER BY ").append(orderBy);
        if (limit != null) sql.append(limit);
        return db.rawQuery(sql.toString(), args.toArray(new String[0]));
    }

    public List<T> queryList() {
        return load(null);
    }

    /** The first row, or null. */
    public T querySingle() {
        List<T> list = load(" LIMIT 1");
        return list.isEmpty() ? null : list.get(0);
    }

    private List<T> load(String limit) {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        List<T> list = new ArrayList<>();
        try (Cursor c = query(FlowManager.getWritableDatabase(), limit)) {
            FlowCursor cursor = new FlowCursor(c);
            while (c.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        }
        return list;
    }

    /** True when the query (a count or a row select) finds anything. */
    public boolean hasData(DatabaseWrapper wrapper) {
        try (Cursor c = query(wrapper, null)) {
            return c.moveToFirst() && (!"COUNT(*)".equals(select.columns) || c.getLong(0) > 0);
        }
    }
}
