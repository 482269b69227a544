// Stand-in for DBFlow (com.raizlabs.android.dbflow), which Maven Central does not serve: a small ORM over android.database.sqlite.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Maps one model class to its table. The generated <Model>_Table subclasses give the SQL and the
 * binders; this class runs them.
 */
public abstract class ModelAdapter<T> {
    private final DatabaseDefinition databaseDefinition;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public abstract Property getProperty(String columnName);

    public abstract String getTableName();

    public abstract void updateAutoIncrement(T model, Number id);

    public abstract Number getAutoIncrementingId(T model);

    public abstract String getAutoIncrementingColumnName();

    public abstract ModelSaver<T> createSingleModelSaver();

    public abstract T newInstance();

    public abstract Class<T> getModelClass();

    public abstract String getCreationQuery();

    public abstract String getInsertStatementQuery();

    public abstract String getCompiledStatementQuery();

    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public abstract void bindToStatement(DatabaseStatement statement, T model);

    public abstract void bindToUpdateStatement(DatabaseStatement statement, T model);

    public abstract void bindToDeleteStatement(DatabaseStatement statement, T model);

    public abstract void bindToInsertValues(ContentValues values, T model);

    public abstract void bindToContentValues(ContentValues values, T model);

    public abstract void loadFromCursor(FlowCursor cursor, T model);

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    public abstract OperatorGroup getPrimaryConditionClause(T model);

    /** The columns named in getCompiledStatementQuery(), id first. */
    private String[] columnNames() {
        String q = getCompiledStatementQuery();
        return q.substring(q.indexOf('(') + 1, q.indexOf(')')).split(",");
    }

    public IProperty[] getAllColumnProperties() {
        String[] names = columnNames();
        IProperty[] properties = new IProperty[names.length];
        for (int i = 0; i < names.length; i++) {
            properties[i] = getProperty(names[i]);
        }
        return properties;
    }

    /** UPDATE ... SET every column (id included) WHERE `id`=?, in bindToUpdateStatement's order. */
    public String getUpdateStatementQuery() {
        StringBuilder sql = new StringBuilder("UPDATE ").append(getTableName()).append(" SET ");
        IProperty[] properties = getAllColumnProperties();
        for (int i = 0; i < properties.length; i++) {
            sql.append(i > 0 ? "," : "").append(properties[i].getQuery()).append("=?");
        }
        return sql.append(" WHERE `").append(getAutoIncrementingColumnName()).append("`=?").toString();
    }

    public String getDeleteStatementQuery() {
        return "DELETE FROM " + getTableName() + " WHERE `" + getAutoIncrementingColumnName() + "`=?";
    }

    private DatabaseWrapper db() {
        return databaseDefinition.getWritableDatabase();
    }

    public synchronized boolean save(T model) {
        return exists(model, db()) ? update(model) : insert(model);
    }

    /** Inserts a new row; SQLite gives the id, which goes back into the model. */
    public synchronized boolean insert(T model) {
        DatabaseStatement statement = db().compileStatement(getInsertStatementQuery());
        bindToInsertStatement(statement, model, 0);
        long id = statement.executeInsert();
        if (id > 0) updateAutoIncrement(model, id);
        // This stub gives a boolean, whereas DBFlow's ModelAdapter.insert returns the new row id,
        // or -1 when the insert fails.
        return id > 0;
    }

    public synchronized boolean update(T model) {
        DatabaseStatement statement = db().compileStatement(getUpdateStatementQuery());
        bindToUpdateStatement(statement, model);
        return statement.executeUpdateDelete() > 0;
    }
}
