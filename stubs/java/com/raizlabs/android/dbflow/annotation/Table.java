// Stand-in for DBFlow (com.raizlabs.android.dbflow), which Maven Central does not serve: a small ORM over android.database.sqlite.
package com.raizlabs.android.dbflow.annotation;

/** Marks a model class; the stand-in finds its adapter by the name <Model>_Table. */
public @interface Table {
    Class<?> database();
}
