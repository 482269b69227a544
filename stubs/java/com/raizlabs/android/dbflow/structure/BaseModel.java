// Stand-in for DBFlow (com.raizlabs.android.dbflow), which Maven Central does not serve: a small ORM over android.database.sqlite.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

/** A model that saves itself through its adapter (<Model>_Table). */
public class BaseModel {

    public BaseModel() {
    }

    @SuppressWarnings("unchecked")
    private ModelAdapter<BaseModel> adapter() {
        return (ModelAdapter<BaseModel>) FlowManager.getModelAdapter(getClass());
    }

    /** Inserts the model, or updates its row when it is stored already. */
    public boolean save() {
        return adapter().save(this);
    }

    /** Updates the model's row; false when it has none. */
    public boolean update() {
        return adapter().update(this);
    }
}
