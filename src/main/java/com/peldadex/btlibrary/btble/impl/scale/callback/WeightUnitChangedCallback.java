/*
 * Notifies a listener of the new weight unit, KG or LB.
 */
package com.peldadex.btlibrary.btble.impl.scale.callback;

import com.peldadex.btlibrary.btble.impl.scale.model.WeightUnit;

public interface WeightUnitChangedCallback {
    void onWeightUnitChanged(WeightUnit unit);
}
