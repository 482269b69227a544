/*
 * Callback interface that tells a caller a background calculation has finished.
 */
package com.peldadex.bodyfatscale.moudules.db;

public interface DaoInterface {
    interface Calculate {

        void Complete();
    }
}
