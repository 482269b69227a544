// Stand-in for DBFlow (com.raizlabs.android.dbflow), which Maven Central does not serve: a small ORM over android.database.sqlite.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Names the database; FlowManager.init reads it. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Database {
    String name();

    int version();
}
