// Stand-in for DBFlow (com.raizlabs.android.dbflow), which Maven Central does not serve: a small ORM over android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/** A condition of a WHERE clause; its values go to args, in order. */
public interface SQLOperator {
    void appendConditionToQuery(StringBuilder sql, List<String> args);
}
