// Stand-in for DBFlow 3 (com.raizlabs.android.dbflow), which no registry serves: a row that saves itself
// through its table's adapter. It holds no field, so Gson can build its subclasses.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

public class BaseModel {

    @SuppressWarnings("unchecked")
    public boolean save() {
        return FlowManager.getModelAdapter((Class<BaseModel>) getClass()).save(this);
    }
}
