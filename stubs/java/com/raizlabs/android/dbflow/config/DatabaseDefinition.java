// Stand-in for DBFlow (com.raizlabs.android.dbflow), which Maven Central does not serve: a small ORM over android.database.sqlite.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/** The open database the adapters work on. */
public class DatabaseDefinition {
    private final DatabaseWrapper wrapper;

    public DatabaseDefinition(DatabaseWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public DatabaseWrapper getWritableDatabase() {
        return wrapper;
    }
}
