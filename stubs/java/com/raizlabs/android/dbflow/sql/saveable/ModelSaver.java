// Stand-in for DBFlow (com.raizlabs.android.dbflow), which Maven Central does not serve: a small ORM over android.database.sqlite.
package com.raizlabs.android.dbflow.sql.saveable;

/** Returned by the adapters; ModelAdapter does the saving itself. */
public class ModelSaver<T> {
}
