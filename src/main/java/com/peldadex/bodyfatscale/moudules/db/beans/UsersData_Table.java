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
 * Maps UsersData fields to the UsersData table. Column order must agree across this class, the
 * CREATE and INSERT queries and each bind method, so a new field changes all of them.
 */
public final class UsersData_Table extends ModelAdapter<UsersData> {
    /**
     * Primary Key
     */
    public static final Property<Long> id = new Property<>(UsersData.class, "id");

    public static final Property<Long> userID = new Property<>(UsersData.class, "userID");

    public static final Property<String> name = new Property<>(UsersData.class, "name");

    public static final Property<String> psw = new Property<>(UsersData.class, "psw");

    public static final Property<Integer> height = new Property<>(UsersData.class, "height");

    public static final Property<Float> weight = new Property<>(UsersData.class, "weight");

    public static final Property<Float> targetWeight = new Property<>(UsersData.class, "targetWeight");

    public static final Property<String> birthday = new Property<>(UsersData.class, "birthday");

    public static final Property<Integer> sex = new Property<>(UsersData.class, "sex");

    public static final Property<Integer> profession = new Property<>(UsersData.class, "profession");

    public static final Property<Float> impedance = new Property<>(UsersData.class, "impedance");

    /**
     * Same order as the CREATE TABLE columns. bindToUpdateStatement uses this order for SET
     * indexes 1..11.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {id, userID, name, psw, height, weight, targetWeight, birthday, sex, profession, impedance};

    public UsersData_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded adds backticks when they are missing, so "psw" and "`psw`" both match.
        // Unknown names throw IllegalArgumentException.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`id`": {
                return id;
            }
            case "`userID`": {
                return userID;
            }
            case "`name`": {
                return name;
            }
            case "`psw`": {
                return psw;
            }
            case "`height`": {
                return height;
            }
            case "`weight`": {
                return weight;
            }
            case "`targetWeight`": {
                return targetWeight;
            }
            case "`birthday`": {
                return birthday;
            }
            case "`sex`": {
                return sex;
            }
            case "`profession`": {
                return profession;
            }
            case "`impedance`": {
                return impedance;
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
        return "`UsersData`";
    }

    /**
     * Updates the auto-incrementing primary key in a model.
     *
     * @param model    the model to update.
     * @param number number to set as the autoincrement id.
     */
    @Override
    public final void updateAutoIncrement(UsersData model, Number number) {
        // Stores the id SQLite assigned on insert, so later updates and deletes hit that row.
        model.id = number.longValue();
    }

    /**
     * @return The auto-incrementing primary key value in this {@link UsersData}.
     */
    @Override
    public final Number getAutoIncrementingId(UsersData model) {
        return model.id;
    }

    /**
     * @return The name of the key that if autoincrementing.
     */
    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    /**
     * Creates a {@link ModelSaver} that handles the auto-incrementing id.
     */
    @Override
    public final ModelSaver<UsersData> createSingleModelSaver() {
        // Works with the two INSERT queries below. One omits id so SQLite assigns it, and the
        // other writes the model's own id.
        return new AutoIncrementModelSaver<UsersData>();
    }

    /**
     * @return A new {@link UsersData}
     */
    @Override
    public final UsersData newInstance() {
        return new UsersData();
    }

    /**
     * @return The {@link Class} that this adapter uses.
     */
    @Override
    public final Class<UsersData> getModelClass() {
        return UsersData.class;
    }

    /**
     * @return The bulk of the CREATE TABLE query.
     */
    @Override
    public final String getCreationQuery() {
        // AUTOINCREMENT starts ids at 1 and never reuses them, so id 0 marks a model not yet
        // inserted. height, sex and profession are INTEGER; weight, targetWeight and impedance are
        // REAL.
        return "CREATE TABLE IF NOT EXISTS `UsersData`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `userID` INTEGER, `name` TEXT, `psw` TEXT, `height` INTEGER, `weight` REAL, `targetWeight` REAL, `birthday` TEXT, `sex` INTEGER, `profession` INTEGER, `impedance` REAL)";
    }

    /**
     * @return The insert query without the id column.
     */
    @Override
    public final String getInsertStatementQuery() {
        // Has 10 placeholders, one per non-id column, filled at indexes 1 + start through 10 +
        // start.
        return "INSERT INTO `UsersData`(`userID`,`name`,`psw`,`height`,`weight`,`targetWeight`,`birthday`,`sex`,`profession`,`impedance`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * @return The insert query including the id column.
     */
    @Override
    public final String getCompiledStatementQuery() {
        // Has 11 placeholders. bindToStatement puts id at index 1 and the other columns at 2..11.
        return "INSERT INTO `UsersData`(`id`,`userID`,`name`,`psw`,`height`,`weight`,`targetWeight`,`birthday`,`sex`,`profession`,`impedance`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * Binds the model to the insert query. Does not bind the {@link UsersData#id}.
     *
     * @param statement the sql statement
     * @param model   The model to bind info from.
     * @param start     The offset added to each bind index.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, UsersData model, int start) {
        // With start 1, userID lands at index 2 and impedance at 11, matching the compiled query.
        statement.bindLong(1 + start, model.userID);
        // name, psw and birthday may be null, and a null becomes SQL NULL. Primitive fields are
        // always bound with a value.
        if (model.name != null) {
            statement.bindString(2 + start, model.name);
        } else {
            statement.bindNull(2 + start);
        }
        if (model.psw != null) {
            statement.bindString(3 + start, model.psw);
        } else {
            statement.bindNull(3 + start);
        }
        statement.bindLong(4 + start, model.height);
        // Floats widen to double: 0.1f is stored as 0.10000000149011612 and reads back as 0.1f.
        statement.bindDouble(5 + start, model.weight);
        statement.bindDouble(6 + start, model.targetWeight);
        if (model.birthday != null) {
            statement.bindString(7 + start, model.birthday);
        } else {
            statement.bindNull(7 + start);
        }
        statement.bindLong(8 + start, model.sex);
        statement.bindLong(9 + start, model.profession);
        statement.bindDouble(10 + start, model.impedance);
    }

    /**
     * Binds the model to the insert query.
     * @param statement the sql statement
     * @param model    The model to bind info from.
     */
    @Override
    public final void bindToStatement(DatabaseStatement statement, UsersData model) {
        statement.bindLong(1, model.id);
        // Offset 1 keeps index 1 for id, so both INSERT queries share one binder.
        bindToInsertStatement(statement, model, 1);
    }

    /**
     * Binds the model to the update query.
     *
     * @param statement the sql statement
     * @param model    The model to bind info from.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, UsersData model) {
        // Indexes 1..11 are the SET values in column order, id included. Index 12 binds id again
        // for the WHERE clause, so there are 12 indexes in all.
        statement.bindLong(1, model.id);
        statement.bindLong(2, model.userID);
        if (model.name != null) {
            statement.bindString(3, model.name);
        } else {
            statement.bindNull(3);
        }
        if (model.psw != null) {
            statement.bindString(4, model.psw);
        } else {
            statement.bindNull(4);
        }
        statement.bindLong(5, model.height);
        statement.bindDouble(6, model.weight);
        statement.bindDouble(7, model.targetWeight);
        if (model.birthday != null) {
            statement.bindString(8, model.birthday);
        } else {
            statement.bindNull(8);
        }
        statement.bindLong(9, model.sex);
        statement.bindLong(10, model.profession);
        statement.bindDouble(11, model.impedance);

        // WHERE `id`=?
        statement.bindLong(12, model.id);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, UsersData model) {
        // Deletion matches on id alone.
        statement.bindLong(1, model.id);
    }

    /**
     * The columns relevant to the insert
     *
     * @param values  The map to store values
     * @param model The data to be inserted.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, UsersData model) {

        // Keys use backticks, like getProperty. id is omitted so SQLite can assign it.
        values.put("`userID`", model.userID);

        values.put("`name`", model.name != null ? model.name : null);

        values.put("`psw`", model.psw != null ? model.psw : null);

        values.put("`height`", model.height);

        values.put("`weight`", model.weight);

        values.put("`targetWeight`", model.targetWeight);

        values.put("`birthday`", model.birthday != null ? model.birthday : null);

        values.put("`sex`", model.sex);

        values.put("`profession`", model.profession);

        values.put("`impedance`", model.impedance);

    }


    @Override
    public final void bindToContentValues(ContentValues values, UsersData model) {
        // Adding id to the insert values covers every column of the table.
        values.put("`id`", model.id);

        bindToInsertValues(values, model);
    }

    /**
     * Converts a {@link FlowCursor} to a {@link UsersData}.
     *
     * @param cursor The cursor to load
     * @param model The reusuable model to load.
     */
    @Override
    public final void loadFromCursor(FlowCursor cursor, UsersData model) {
        // A NULL or absent column yields the default: 0 for numbers and null for name, psw and
        // birthday. Every field of a reused model is overwritten.
        model.id = cursor.getLongOrDefault("id");
        model.userID = cursor.getLongOrDefault("userID");
        model.name = cursor.getStringOrDefault("name");
        model.psw = cursor.getStringOrDefault("psw");
        model.height = cursor.getIntOrDefault("height");
        model.weight = cursor.getFloatOrDefault("weight");
        model.targetWeight = cursor.getFloatOrDefault("targetWeight");
        model.birthday = cursor.getStringOrDefault("birthday");
        model.sex = cursor.getIntOrDefault("sex");
        model.profession = cursor.getIntOrDefault("profession");
        model.impedance = cursor.getFloatOrDefault("impedance");
    }

    /**
     * Returns true if the model exists within the DB for the specified value in {@link UsersData_Table#getPrimaryConditionClause(UsersData)}.
     *  @param model    The source model
     *  @param wrapper the database where will query.
     */
    @Override
    public final boolean exists(UsersData model, DatabaseWrapper wrapper) {
        // Ids start at 1, so an id of 0 or less returns false without a query. Otherwise the row
        // count for this id decides.
        return model.id > 0 && SQLite.selectCountOf()
                .from(UsersData.class).where(getPrimaryConditionClause(model))
                .hasData(wrapper);
    }

    /**
     * Returns the where condition to get a specific {@link UsersData} in the DB based on ITS unique identifier.
     *
     * @param model The model to get the where for. Because this {@link UsersData}'s unique identifier is stored in {@link UsersData#id}
     */
    @Override
    public final OperatorGroup getPrimaryConditionClause(UsersData model) {
        // Matches on id only; userID, name and the other fields are not compared.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.id));
        return clause;
    }


}
