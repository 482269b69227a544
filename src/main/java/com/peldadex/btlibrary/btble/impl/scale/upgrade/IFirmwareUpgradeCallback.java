package com.peldadex.btlibrary.btble.impl.scale.upgrade;

/**
 * Upgrade frames from the analyser to the upgrader.
 */
public interface IFirmwareUpgradeCallback {
    void onGotScaleVersion(int bleVer, int scaleVer, int coefficientVer, int algorithmVer);
    void onUpgradeResponse(int index, boolean flag);
    void onUpgradeResult(int result, int preCmd);
    void onLowPower();
    void onOtaUpgradeReady(boolean ready);
}
