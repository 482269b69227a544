// Stand-in for DBFlow (com.raizlabs.android.dbflow), which Maven Central does not serve: a small ORM over android.database.sqlite.
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {

    /** Back-quotes a name unless it already is. */
    public static String quoteIfNeeded(String name) {
        if (name.startsWith("`") && name.endsWith("`") && name.length() > 1) {
            return name;
        }
        return "`" + name + "`";
    }
}
