package com.peldadex.btlibrary.btble.impl.scale.upgrade;

/**
 * Upgrade progress for the caller: percent sent, final result (with the file type's ordinal) and low power.
 */
public interface FirmwareUpgradeCallback {
    void onUpgradeResponse(int percent);
    void onUpgradeResult(int result, int type);
    void onLowPower();
}
