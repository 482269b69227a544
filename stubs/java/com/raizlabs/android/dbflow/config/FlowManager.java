// Stand-in for DBFlow (com.raizlabs.android.dbflow), which Maven Central does not serve: a small ORM over android.database.sqlite.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.annotation.Database;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the one database of the app and hands out the model adapters. The adapter of model X is the
 * class X_Table; its table is created on first use.
 */
public class FlowManager {
    private static DatabaseDefinition definition;
    private static final Map<Class<?>, ModelAdapter<?>> adapters = new HashMap<>();

    /** Opens the database named by the @Database annotation of databaseClass ("<name>.db"). */
    public static synchronized void init(Context context, Class<?> databaseClass) {
        if (definition != null) {
            definition.getWritableDatabase().getDatabase().close();
        }
        adapters.clear();
        String name = databaseClass.getAnnotation(Database.class).name() + ".db";
        definition = new DatabaseDefinition(new DatabaseWrapper(
                context.getApplicationContext().openOrCreateDatabase(name, Context.MODE_PRIVATE, null)));
    }

    public static synchronized DatabaseWrapper getWritableDatabase() {
        return definition.getWritableDatabase();
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        ModelAdapter<T> adapter = (ModelAdapter<T>) adapters.get(modelClass);
        if (adapter == null) {
            try {
                adapter = (ModelAdapter<T>) Class.forName(modelClass.getName() + "_Table", true, modelClass.getClassLoader())
                        .getConstructor(DatabaseDefinition.class).newInstance(definition);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No adapter for " + modelClass.getName(), e);
            }
            definition.getWritableDatabase().execSQL(adapter.getCreationQuery());
            adapters.put(modelClass, adapter);
        }
        return adapter;
    }
}
