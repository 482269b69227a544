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
 * Maps HistoryMesureData fields to the HistoryMesureData table. Column order must agree across
 * this class, the CREATE and INSERT queries and every bind method, so adding a field means
 * changing all of them together.
 */
public final class HistoryMesureData_Table extends ModelAdapter<HistoryMesureData> {
    /**
     * Primary Key
     */
    public static final Property<Long> id = new Property<>(HistoryMesureData.class, "id");

    public static final Property<Long> userID = new Property<>(HistoryMesureData.class, "userID");

    public static final Property<String> measureTime = new Property<>(HistoryMesureData.class, "measureTime");

    public static final Property<Float> resistance = new Property<>(HistoryMesureData.class, "resistance");

    public static final Property<Float> fat = new Property<>(HistoryMesureData.class, "fat");

    public static final Property<Float> weight = new Property<>(HistoryMesureData.class, "weight");

    public static final Property<Float> waterRate = new Property<>(HistoryMesureData.class, "waterRate");

    public static final Property<Float> bmr = new Property<>(HistoryMesureData.class, "bmr");

    public static final Property<Float> visceralFat = new Property<>(HistoryMesureData.class, "visceralFat");

    public static final Property<Float> muscleVolume = new Property<>(HistoryMesureData.class, "muscleVolume");

    public static final Property<Float> skeletalMuscle = new Property<>(HistoryMesureData.class, "skeletalMuscle");

    public static final Property<Float> boneVolume = new Property<>(HistoryMesureData.class, "boneVolume");

    public static final Property<Float> bmi = new Property<>(HistoryMesureData.class, "bmi");

    public static final Property<Float> protein = new Property<>(HistoryMesureData.class, "protein");

    public static final Property<Integer> bodyScore = new Property<>(HistoryMesureData.class, "bodyScore");

    public static final Property<Integer> bodyAge = new Property<>(HistoryMesureData.class, "bodyAge");

    /**
     * Same order as the CREATE TABLE columns, id first. The SET indexes 1..16 in
     * bindToUpdateStatement follow this order.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {id,userID,measureTime,resistance,fat,weight,waterRate,bmr,visceralFat,muscleVolume,
            skeletalMuscle,boneVolume,bmi,protein,bodyScore,bodyAge};

    public HistoryMesureData_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded adds backticks when they are absent, so "fat" and "`fat`" both match. A
        // name not in this table throws IllegalArgumentException instead of returning null.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`id`": {
                return id;
            }
            case "`userID`": {
                return userID;
            }
            case "`measureTime`": {
                return measureTime;
            }
            case "`resistance`": {
                return resistance;
            }
            case "`fat`": {
                return fat;
            }
            case "`weight`": {
                return weight;
            }
            case "`waterRate`": {
                return waterRate;
            }
            case "`bmr`": {
                return bmr;
            }
            case "`visceralFat`": {
                return visceralFat;
            }
            case "`muscleVolume`": {
                return muscleVolume;
            }
            case "`skeletalMuscle`": {
                return skeletalMuscle;
            }
            case "`boneVolume`": {
                return boneVolume;
            }
            case "`bmi`": {
                return bmi;
            }
            case "`protein`": {
                return protein;
            }
            case "`bodyScore`": {
                return bodyScore;
            }
            case "`bodyAge`": {
                return bodyAge;
            }
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    /**
     * @return The name of the table in the Database that this adapter corresponds to.
     */
    @Override
    public final String getTableName() {
        // Backticks keep the name usable even if it clashes with an SQL keyword.
        return "`HistoryMesureData`";
    }

    /**
     * Updates the auto-incrementing primary key in a model.
     *
     * @param model    the model to update.
     * @param number number to set as the autoincrement id.
     */
    @Override
    public final void updateAutoIncrement(HistoryMesureData model, Number number) {
        // Writes the row id that SQLite assigned on insert back into the model, so later updates
        // and deletes target that same row.
        model.id = number.longValue();
    }

    /**
     * @return The auto-incrementing primary key value in this {@link HistoryMesureData}.
     */
    @Override
    public final Number getAutoIncrementingId(HistoryMesureData model) {
        return model.id;
    }

    /**
     * @return The name of the key that if autoincrementing.
     */
    @Override
    public final String getAutoIncrementingColumnName() {
        // Unquoted, unlike the keys used in getProperty and ContentValues.
        return "id";
    }

    /**
     * Creates a {@link ModelSaver} that handles the auto-incrementing id.
     */
    @Override
    public final ModelSaver<HistoryMesureData> createSingleModelSaver() {
        // Pairs with the two INSERT queries below. One leaves id out so SQLite assigns it, and the
        // other writes an id the model already carries.
        return new AutoIncrementModelSaver<HistoryMesureData>();
    }

    /**
     * @return A new {@link HistoryMesureData}
     */
    @Override
    public final HistoryMesureData newInstance() {
        return new HistoryMesureData();
    }

    /**
     * @return The {@link Class} that this adapter uses.
     */
    @Override
    public final Class<HistoryMesureData> getModelClass() {
        return HistoryMesureData.class;
    }

    /**
     * @return The bulk of the CREATE TABLE query.
     */
    @Override
    public final String getCreationQuery() {
        // Java long and int map to INTEGER, float to REAL and String to TEXT. AUTOINCREMENT starts
        // ids at 1 and never reuses them, so id 0 marks a model that was never inserted.
        return "CREATE TABLE IF NOT EXISTS `HistoryMesureData`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `userID` INTEGER, `measureTime` TEXT, `resistance` REAL, `fat` REAL, `weight` REAL, `waterRate` REAL, `bmr` REAL, `visceralFat` REAL, `muscleVolume` REAL, `skeletalMuscle` REAL, `boneVolume` REAL, `bmi` REAL, `protein` REAL, `bodyScore` INTEGER, `bodyAge` INTEGER)";
    }

    /**
     * @return The insert query without the id column.
     */
    @Override
    public final String getInsertStatementQuery() {
        // Has 15 placeholders, one per non-id column, filled at indexes 1 + start through 15 +
        // start.
        return "INSERT INTO `HistoryMesureData`(`userID`,`measureTime`,`resistance`,`fat`,`weight`,`waterRate`,`bmr`,`visceralFat`,`muscleVolume`,`skeletalMuscle`,`boneVolume`,`bmi`,`protein`,`bodyScore`,`bodyAge`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * @return The insert query including the id column.
     */
    @Override
    public final String getCompiledStatementQuery() {
        // Has 16 placeholders. bindToStatement puts id at index 1 and shifts the other columns to
        // 2..16.
        return "INSERT INTO `HistoryMesureData`(`id`,`userID`,`measureTime`,`resistance`,`fat`,`weight`,`waterRate`,`bmr`,`visceralFat`,`muscleVolume`,`skeletalMuscle`,`boneVolume`,`bmi`,`protein`,`bodyScore`,`bodyAge`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * Binds the model to the insert query. Does not bind the {@link HistoryMesureData#id}.
     *
     * @param statement the sql statement
     * @param model   The model to bind info from.
     * @param start     The offset added to each bind index.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, HistoryMesureData model, int start) {
        // Indexes are 1-based, as in SQLite. For example, start 1 puts userID at 2 and bodyAge at
        // 16, matching the compiled query.
        statement.bindLong(1 + start, model.userID);
        // A null measureTime is stored as SQL NULL. The numeric fields are primitives and are
        // always bound with a value, so this path never writes NULL for them.
        if (model.measureTime != null) {
            statement.bindString(2 + start, model.measureTime);
        } else {
            statement.bindNull(2 + start);
        }
        // bindDouble widens each float: 0.1f is stored as 0.10000000149011612, and reading it back
        // as a float gives 0.1f again.
        statement.bindDouble(3 + start, model.resistance);
        statement.bindDouble(4 + start, model.fat);
        statement.bindDouble(5 + start, model.weight);
        statement.bindDouble(6 + start, model.waterRate);
        statement.bindDouble(7 + start, model.bmr);
        statement.bindDouble(8 + start, model.visceralFat);
        statement.bindDouble(9 + start, model.muscleVolume);
        statement.bindDouble(10 + start, model.skeletalMuscle);
        statement.bindDouble(11 + start, model.boneVolume);
        statement.bindDouble(12 + start, model.bmi);
        statement.bindDouble(13 + start, model.protein);
        statement.bindLong(14 + start, model.bodyScore);
        statement.bindLong(15 + start, model.bodyAge);
    }

    /**
     * Binds the model to the insert query.
     *
     * @param statement the sql statement
     * @param model    The model to bind info from.
     */
    @Override
    public final void bindToStatement(DatabaseStatement statement, HistoryMesureData model) {
        // Offset 1 leaves index 1 for id, so the shared binder serves both INSERT queries.
        statement.bindLong(1, model.id);
        bindToInsertStatement(statement, model, 1);
    }

    /**
     * Binds the model to the update query.
     *
     * @param statement the sql statement
     * @param model    The model to bind info from.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, HistoryMesureData model) {
        // Indexes 1..16 are the SET values in column order, id included. Index 17 binds id again
        // for the WHERE clause, giving 17 indexes in all.
        statement.bindLong(1, model.id);
        statement.bindLong(2, model.userID);
        if (model.measureTime != null) {
            statement.bindString(3, model.measureTime);
        } else {
            statement.bindNull(3);
        }
        statement.bindDouble(4, model.resistance);
        statement.bindDouble(5, model.fat);
        statement.bindDouble(6, model.weight);
        statement.bindDouble(7, model.waterRate);
        statement.bindDouble(8, model.bmr);
        statement.bindDouble(9, model.visceralFat);
        statement.bindDouble(10, model.muscleVolume);
        statement.bindDouble(11, model.skeletalMuscle);
        statement.bindDouble(12, model.boneVolume);
        statement.bindDouble(13, model.bmi);
        statement.bindDouble(14, model.protein);
        statement.bindLong(15, model.bodyScore);
        statement.bindLong(16, model.bodyAge);
        // WHERE `id`=?
        statement.bindLong(17, model.id);

    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, HistoryMesureData model) {
        // Only id is bound, so deletion matches on the primary key alone.
        statement.bindLong(1, model.id);
    }

    /**
     * The columns relevant to the insert
     *
     * @param values  The map to store values
     * @param model The data to be inserted.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, HistoryMesureData model) {

        // Keys carry backticks, the same quoted form that getProperty matches. id is left out so
        // an insert lets SQLite assign it.
        values.put("`userID`", model.userID);

        values.put("`measureTime`", model.measureTime != null ? model.measureTime : null);

        values.put("`resistance`", model.resistance);

        values.put("`fat`", model.fat);

        values.put("`weight`", model.weight);

        values.put("`waterRate`", model.waterRate);

        values.put("`bmr`", model.bmr);

        values.put("`visceralFat`", model.visceralFat);

        values.put("`muscleVolume`", model.muscleVolume);

        values.put("`skeletalMuscle`", model.skeletalMuscle);

        values.put("`boneVolume`", model.boneVolume);

        values.put("`bmi`", model.bmi);

        values.put("`protein`", model.protein);

        values.put("`bodyScore`", model.bodyScore);

        values.put("`bodyAge`", model.bodyAge);

    }

    @Override
    public final void bindToContentValues(ContentValues values, HistoryMesureData model) {
        // Adding id to the insert values covers every column in the table.
        values.put("`id`", model.id);

        bindToInsertValues(values, model);
    }

    /**
     * Converts a {@link FlowCursor} to a {@link HistoryMesureData}.
     *
     * @param cursor The cursor to load
     * @param model The reusuable model to load.
     */
    @Override
    public final void loadFromCursor(FlowCursor cursor, HistoryMesureData model) {
        // A column that is NULL or missing from the cursor yields the type's default: 0 for
        // numbers and null for measureTime. Every field of a reused model is therefore
        // overwritten.
        model.id = cursor.getLongOrDefault("id");
        model.userID = cursor.getLongOrDefault("userID");
        model.measureTime = cursor.getStringOrDefault("measureTime");
        model.resistance = cursor.getFloatOrDefault("resistance");
        model.fat = cursor.getFloatOrDefault("fat");
        model.weight = cursor.getFloatOrDefault("weight");
        model.waterRate = cursor.getFloatOrDefault("waterRate");
        model.bmr = cursor.getFloatOrDefault("bmr");
        model.visceralFat = cursor.getFloatOrDefault("visceralFat");
        model.muscleVolume = cursor.getFloatOrDefault("muscleVolume");
        model.skeletalMuscle = cursor.getFloatOrDefault("skeletalMuscle");
        model.boneVolume = cursor.getFloatOrDefault("boneVolume");
        model.bmi = cursor.getFloatOrDefault("bmi");
        model.protein = cursor.getFloatOrDefault("protein");
        model.bodyScore = cursor.getIntOrDefault("bodyScore");
        model.bodyAge = cursor.getIntOrDefault("bodyAge");
    }

    /**
     * Returns true if the model exists within the DB for the specified value in {@link HistoryMesureData_Table#getPrimaryConditionClause(HistoryMesureData)}.
     *
     * @param model    The source model
     * @param wrapper the database where will query.
     */
    @Override
    public final boolean exists(HistoryMesureData model, DatabaseWrapper wrapper) {
        // Ids start at 1, so an id of 0 or less returns false without running a query. Otherwise
        // the count of rows with this id decides.
        return model.id > 0 && SQLite.selectCountOf()
                .from(HistoryMesureData.class).where(getPrimaryConditionClause(model))
                .hasData(wrapper);
    }

    /**
     * Returns the where condition to get a specific {@link HistoryMesureData} in the DB based on ITS unique identifier.
     *
     * @param model The model to get the where for. Because this {@link HistoryMesureData}'s unique identifier is stored in {@link HistoryMesureData#id}
     */
    @Override
    public final OperatorGroup getPrimaryConditionClause(HistoryMesureData model) {
        // Matches on id only, and no other field plays a part in finding the row.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.id));
        return clause;
    }


}
