// Stand-in for DBFlow (com.raizlabs.android.dbflow), which Maven Central does not serve: a small ORM over android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class SQLite {

    /** SELECT COUNT(*) (the properties are not used by any caller). */
    public static Select selectCountOf(IProperty... properties) {
        return new Select("COUNT(*)");
    }
}
