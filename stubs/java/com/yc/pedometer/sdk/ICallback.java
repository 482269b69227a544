// Stand-in for the UTE wristband SDK (com.yc.pedometer), which is not public: result callback of the band service.
package com.yc.pedometer.sdk;

/** OnResult status: 20 connected, 19 disconnected, 6 time synced, 7 version read, 2 steps synced, 5 sleep synced, 23 pulse synced. */
public interface ICallback {
    void OnResult(boolean ok, int status);
    void OnDataResult(boolean ok, int status, byte[] data);
    void onCharacteristicWriteCallback(int status);
    void onIbeaconWriteCallback(boolean ok, int a, int b, String s);
    void onQueryDialModeCallback(boolean ok, int a, int b, int c);
    void onControlDialCallback(boolean ok, int a, int b);
    void onSportsTimeCallback(boolean ok, String s, int a, int b);
}
