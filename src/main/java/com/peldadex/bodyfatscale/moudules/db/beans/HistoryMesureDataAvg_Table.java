/*
 * Generated DBFlow adapter that maps HistoryMesureDataAvg fields to the HistoryMesureDataAvg
 * table. It supplies the SQL text for create, insert, update and delete, and binds model values to
 * the placeholders in a fixed column order: id, userID, measureTime, fat, weight, muscleVolume.
 * Query code such as Daos uses its static Property fields to build where and orderBy clauses. Its
 * auto-increment hooks let the database assign id on insert and copy it back into the model.
 */
package com.peldadex.bodyfatscale.moudules.db.beans;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * This is generated code. Please do not modify
 */
public final class HistoryMesureDataAvg_Table extends ModelAdapter<HistoryMesureDataAvg> {


    /**
     * Primary Key
     **/
    public static final Property<Long> id = new Property<Long>(HistoryMesureDataAvg.class, "id");

    /**
     * Typed column references used in query builders, such as
     * HistoryMesureDataAvg_Table.userID.eq(userId).
     */
    public static final Property<Long> userID = new Property<Long>(HistoryMesureDataAvg.class, "userID");

    public static final Property<String> measureTime = new Property<String>(HistoryMesureDataAvg.class, "measureTime");

    public static final Property<Float> fat = new Property<Float>(HistoryMesureDataAvg.class, "fat");

    public static final Property<Float> weight = new Property<Float>(HistoryMesureDataAvg.class, "weight");

    public static final Property<Float> muscleVolume = new Property<Float>(HistoryMesureDataAvg.class, "muscleVolume");

    @Override
    public final Class<HistoryMesureDataAvg> getModelClass() {
        return HistoryMesureDataAvg.class;
    }

    /**
     * The order here matches the column order in the creation query and the compiled insert query.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{
            id, userID, measureTime, fat, weight, muscleVolume};

    @Override
    public final String getTableName() {
        return "`HistoryMesureDataAvg`";
    }

    @Override
    public final HistoryMesureDataAvg newInstance() {
        return new HistoryMesureDataAvg();
    }

    /**
     * Quotes the name first, so "fat" and "`fat`" both resolve to the same Property. Unknown names
     * throw instead of returning null.
     */
    @Override
    public final Property getProperty(String name) {
        final String columnName = QueryBuilder.quoteIfNeeded(name);
        switch (columnName) {
            case "`id`": {
                return id;
            }
            case "`userID`": {
                return userID;
            }
            case "`measureTime`": {
                return measureTime;
            }
            case "`fat`": {
                return fat;
            }
            case "`weight`": {
                return weight;
            }
            case "`muscleVolume`": {
                return muscleVolume;
            }
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }


    /**
     * Called after an insert so that the model carries the row id the database assigned.
     */
    @Override
    public final void updateAutoIncrement(HistoryMesureDataAvg model, Number id) {
        model.id = id.longValue();
    }


    @Override
    public final Number getAutoIncrementingId(HistoryMesureDataAvg model) {
        return model.id;
    }


    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    /**
     * This saver relies on the auto-increment hooks above, so a model whose id is 0 is inserted
     * without an id value.
     */
    @Override
    public final ModelSaver<HistoryMesureDataAvg> createSingleModelSaver() {
        return new AutoIncrementModelSaver<HistoryMesureDataAvg>();
    }


    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }


    /**
     * Leaves out id so that SQLite's AUTOINCREMENT chooses it.
     */
    @Override
    public final void bindToInsertValues(ContentValues contentValues, HistoryMesureDataAvg model) {

        contentValues.put("`userID`", model.userID);
        contentValues.put("`measureTime`", model.measureTime);
        contentValues.put("`fat`", model.fat);
        contentValues.put("`weight`", model.weight);
        contentValues.put("`muscleVolume`", model.muscleVolume);
    }


    /**
     * Adds id to the insert values for paths that need the full row.
     */
    @Override
    public final void bindToContentValues(ContentValues contentValues, HistoryMesureDataAvg model) {
        contentValues.put("`id`", model.id);

        bindToInsertValues(contentValues, model);
    }


    /**
     * Binds five values at start+1 through start+5. When start is 1, they land at positions 2–6,
     * after id at position 1, matching the six placeholders of the compiled query.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, HistoryMesureDataAvg model, int start) {
        databaseStatement.bindLong(start + 1, model.userID);
        databaseStatement.bindStringOrNull(start + 1 + 1, model.measureTime);
        databaseStatement.bindDouble(start + 1 + 1 + 1, model.fat);
        databaseStatement.bindDouble(start + 1 + 1 + 1 + 1, model.weight);
        databaseStatement.bindDouble(start + 1 + 1 + 1 + 1 + 1, model.muscleVolume);
    }


    @Override
    public final void bindToStatement(DatabaseStatement databaseStatement, HistoryMesureDataAvg model) {
        databaseStatement.bindLong(1, model.id);
        bindToInsertStatement(databaseStatement, model, 1);
    }


    /**
     * id is bound twice: at position 1 for SET and at position 7 for the WHERE clause. The seven
     * placeholders must stay in this order to match getUpdateStatementQuery.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, HistoryMesureDataAvg model) {
        databaseStatement.bindLong(1, model.id);
        databaseStatement.bindLong(1 + 1, model.userID);
        databaseStatement.bindStringOrNull(1 + 1 + 1, model.measureTime);
        databaseStatement.bindDouble(1 + 1 + 1 + 1, model.fat);
        databaseStatement.bindDouble(1 + 1 + 1 + 1 + 1, model.weight);
        databaseStatement.bindDouble(1 + 1 + 1 + 1 + 1 + 1, model.muscleVolume);
        databaseStatement.bindLong(7, model.id);
    }


    @Override
    public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement, HistoryMesureDataAvg model) {
        sqLiteStatement.bindLong(1, model.id);
    }


    /**
     * The five placeholders follow bindToInsertStatement's positions start+1 through start+5 when
     * start is 0.
     */
    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `HistoryMesureDataAvg`(`userID`,`measureTime`,`fat`,`weight`,`muscleVolume`) VALUES (?,?,?,?,?)";
    }


    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `HistoryMesureDataAvg`(`id`,`userID`,`measureTime`,`fat`,`weight`,`muscleVolume`) VALUES (?,?,?,?,?,?)";
    }


    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `HistoryMesureDataAvg` SET `id`=?,`userID`=?,`measureTime`=?,`fat`=?,`weight`=?,`muscleVolume`=? WHERE `id`=?";
    }


    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `HistoryMesureDataAvg` WHERE `id`=?";
    }


    /**
     * id is INTEGER PRIMARY KEY AUTOINCREMENT. No constraint stops two rows sharing the same
     * userID and measureTime.
     */
    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `HistoryMesureDataAvg`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `userID` INTEGER, `measureTime` TEXT, `fat` REAL, `weight` REAL, `muscleVolume` REAL)";
    }


    /**
     * The OrDefault getters fill a null column with the type's default, so a null measureTime
     * stays null and numbers become 0.
     */
    @Override
    public final void loadFromCursor(FlowCursor flowCursor, HistoryMesureDataAvg model) {
        model.id = flowCursor.getLongOrDefault("id");
        model.userID = flowCursor.getLongOrDefault("userID");
        model.measureTime = flowCursor.getStringOrDefault("measureTime");
        model.fat = flowCursor.getFloatOrDefault("fat");
        model.weight = flowCursor.getFloatOrDefault("weight");
        model.muscleVolume = flowCursor.getFloatOrDefault("muscleVolume");
    }


    /**
     * Any id of 0 or less counts as missing without running a query. Otherwise it runs a count
     * query on the primary key.
     */
    @Override
    public final boolean exists(HistoryMesureDataAvg model, DatabaseWrapper wrapper) {
        return model.id > 0 && SQLite.selectCountOf()
                .from(HistoryMesureDataAvg.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }


    /**
     * Rows are identified only by id, so update and delete act on exactly the row that id matches.
     */
    @Override
    public final OperatorGroup getPrimaryConditionClause(HistoryMesureDataAvg model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.id));
        return clause;
    }






    /**
     * DBFlow creates the adapter with the definition of the database that owns this table.
     */
    public HistoryMesureDataAvg_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

}
