// Stand-in for DBFlow (com.raizlabs.android.dbflow), which Maven Central does not serve: a small ORM over android.database.sqlite.
package com.raizlabs.android.dbflow.annotation;

public @interface Column {
}
