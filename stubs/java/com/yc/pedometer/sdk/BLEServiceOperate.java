// Stand-in for the UTE wristband SDK (com.yc.pedometer), which is not public: scanning and the band service.
// Scans with the adapter's BluetoothLeScanner and connects through BluetoothLeService.
package com.yc.pedometer.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;

public class BLEServiceOperate {
    private static BLEServiceOperate instance;

    private final BluetoothLeService service;
    private DeviceScanInterfacer scanListener;
    private boolean scanning;

    private BLEServiceOperate(Context context) {
        service = new BluetoothLeService(context.getApplicationContext());
    }

    public static synchronized BLEServiceOperate getInstance(Context context) {
        if (instance == null) instance = new BLEServiceOperate(context);
        return instance;
    }

    public boolean isSupportBle4_0() {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    public boolean isBleEnabled() {
        BluetoothAdapter a = BluetoothAdapter.getDefaultAdapter();
        return a != null && a.isEnabled();
    }

    public void setDeviceScanListener(DeviceScanInterfacer listener) { scanListener = listener; }

    /** The service lives in-process, so it is bound at once (status 39). */
    public void setServiceStatusCallback(ServiceStatusCallback callback) {
        if (callback != null) callback.OnServiceStatuslt(39);
    }

    public BluetoothLeService getBleService() { return service; }

    private BluetoothLeScanner scanner() {
        BluetoothAdapter a = BluetoothAdapter.getDefaultAdapter();
        return a == null || !a.isEnabled() ? null : a.getBluetoothLeScanner();
    }

    public void startLeScan() {
        BluetoothLeScanner s = scanner();
        if (s != null && !scanning) {
            scanning = true;
            s.startScan(scanCallback);
        }
    }

    public void stopLeScan() {
        BluetoothLeScanner s = scanner();
        if (s != null && scanning) s.stopScan(scanCallback);
        scanning = false;
    }

    public void connect(String mac) { service.connect(mac); }

    public void disConnect() { service.disconnect(); }

    public void unBindService() { service.onDestroy(); }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (scanListener != null) scanListener.LeScanCallback(result.getDevice(), result.getRssi());
        }
    };
}
