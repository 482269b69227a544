// Stand-in for DBFlow (com.raizlabs.android.dbflow), which Maven Central does not serve: a small ORM over android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language;

/** SELECT ... FROM a model's table; where() and orderBy() go on with the same query. */
public class From<T> extends Where<T> {

    From(Select select, Class<T> table) {
        super(select, table);
    }

    public Where<T> where(SQLOperator... conditions) {
        for (SQLOperator c : conditions) {
            and(c);
        }
        return this;
    }
}
