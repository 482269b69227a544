/*
 * Declares the DBFlow database that the annotated tables join, with its file name and schema
 * version.
 */
package com.peldadex.bodyfatscale.moudules.db;

import com.raizlabs.android.dbflow.annotation.Database;

@Database(name = AppDatabase.NAME, version = AppDatabase.VERSION)
public final class AppDatabase {
    public static final String NAME = "AppDatabase5";

    public static final int VERSION = 1;
}
