/*
 * Scans for BLE devices with the Android 5.0 scanner in balanced mode and passes matching results
 * to the inherited callbacks. The device type comes from the advertised name, and matches are
 * reported only while the link is disconnected. A single result whose address equals
 * OnDeviceBindFoundListener.mac also goes to the bind listener. mScanning guards start and stop,
 * so a repeated request in the same direction does nothing. A failed start or a scan failure
 * resets the flag, so a later request can start a scan again.
 */
package com.peldadex.btlibrary.btble.ble.bluetooth.device;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;

import com.peldadex.btlibrary.btble.ble.model.BleDevice;
import com.peldadex.btlibrary.util.ULog;

import java.util.ArrayList;
import java.util.List;

/**
 * 5.0蓝牙扫描封装
 */
@SuppressLint("NewApi")
public class BtScanLollipopListener extends BlueToothServer {

    private static final String TAG = "BtScanLollipopListener";

    //android 5.0后的扫描类
    BluetoothLeScanner mBluetoothLeScanner = null;
    //android 5.0后的扫描类的扫描过滤
    List<ScanFilter> bleScanFilters = new ArrayList<ScanFilter>();
    //android 5.0后的扫描类的扫描过滤的扫描设置
    ScanSettings bleScanSettings = null;


    //android 5.0蓝牙扫描
    private ScanCallback scanCallback = new ScanCallback() {

        // Applies the null-name, device-type and disconnected-state checks before reporting. A
        // device whose address equals the static OnDeviceBindFoundListener.mac gets
        // onDeviceBindFound first and then onDiscovered as well.
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);

            BluetoothDevice bluetoothDevice = result.getDevice();
            ULog.i(TAG, "onScanResult. callbackType is :" + callbackType +
                    ",name:" + bluetoothDevice.getName() + ",address:" + bluetoothDevice.getAddress() + ",rssi:" + result.getRssi());
            //name为null或者address为null，抛弃不要
            if (bluetoothDevice.getName() == null || bluetoothDevice.getAddress() == null) {
                return;
            }

            //扫描到的name
            String name = bluetoothDevice.getName();

            currDeviceType = BluetoothUtil.getDeviceTypeByDeviceName(name);

            ULog.i(TAG, "--------------onScanResult---------------name = " + name + ", currDeviceType = " + currDeviceType);

            if (currDeviceType <= -1) {
                return;
            }
            //已经连接了当前设备，则不再继续扫描此后的设备
            if (deviceConnectState != BluetoothProfile.STATE_DISCONNECTED) {
                ULog.e(TAG, "deviceConnectState is：" + deviceConnectState);
                return;
            }
            ULog.i(TAG, "found the target device!");

            if (null != mDeviceBindFoundListener) {
                if (bluetoothDevice.getAddress() != null) {

                    if (bluetoothDevice.getAddress().equals(OnDeviceBindFoundListener.mac)) {
                        mDeviceBindFoundListener.onDeviceBindFound(bluetoothDevice);
                    }
                }
            }

            if (mScanResultCallback != null) {
                mScanResultCallback.onDiscovered(bluetoothDevice);
            }

        }

        // This path neither checks names for null nor compares addresses with the bind MAC. The
        // first entry seen while a link is not disconnected stops the loop.
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);

            ULog.i(TAG, "onBatchScanResults, results size:" + results.size());

            for (ScanResult result : results) {
                ULog.i(TAG, "result info :" + result.getDevice().getName() +
                        ",address:" + result.getDevice().getAddress() + ", rssi:" + result.getRssi());

                currDeviceType = BluetoothUtil.getDeviceTypeByDeviceName(result.getDevice().getName());
                ULog.d(TAG, "--------------onBatchScanResults---------------name = " + result.getDevice().getName() + ", currDeviceType = " + currDeviceType);

                if (currDeviceType <= -1) {
                    continue;
                }

                //已经连接了当前设备，则不再继续扫描此后的设备
                if (deviceConnectState != BluetoothProfile.STATE_DISCONNECTED) {
                    ULog.e(TAG, "deviceConnectState is：" + deviceConnectState);
                    break;
                }

                ULog.i(TAG, "found target device!");

                if (mScanResultCallback != null) {
                    mScanResultCallback.onDiscovered(result.getDevice());
                }
            }

        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            ULog.e(TAG, "onScanFailed, code is : " + errorCode);
            // No scan runs after a failure, so a later start request starts one again.
            mScanning = false;
        }
    };

    public BtScanLollipopListener(Context context) {
        super(context);
    }

    /**
     * Returns early when the adapter is missing or off. The scanner and balanced settings are
     * created once and reused. The configured device name is read and logged on each call.
     */
    @Override
    protected void scanLeDevice(final boolean enable) {
        ULog.i(TAG, "-------scanLeDevice-------enable：" + enable);
        if (null == mBluetoothAdapter || !mBluetoothAdapter.isEnabled()) {
            ULog.i(TAG, "mBluetoothAdapter.isEnabled：no enable");
            return;
        }
        if (mBluetoothLeScanner == null) {
            mBluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();

            /*scan config*/
            ScanSettings.Builder settingBuilder = new ScanSettings.Builder();
            settingBuilder.setScanMode(ScanSettings.SCAN_MODE_BALANCED);
            bleScanSettings = settingBuilder.build();
        }
        if (!bleScanFilters.isEmpty()) {
            bleScanFilters.clear();
        }
        String deviceName = BleDevice.getInstance().getConfigure().getBleName();
        ULog.i(TAG, "-------scanLeDevice-------deviceName = " + deviceName);
        ScanFilter.Builder filterBuilder = new ScanFilter.Builder().setDeviceName(deviceName);
        ScanFilter scanFilter = filterBuilder.build();

        if (enable) {
            ULog.d(TAG, "begin to scan bluetooth devices，mScanning：" + mScanning + ",thread:" + Thread.currentThread().getName());
            // A start request while a scan is running does nothing, so startScan is not called
            // twice with the same callback.
            if (!mScanning) {
                mScanning = true;
                try {
                    mBluetoothLeScanner.startScan(bleScanFilters, bleScanSettings, scanCallback);
                } catch (Exception e) {
                    ULog.e(TAG, "startScan error." + e.getMessage());
                    // Undoes the flag set before the call, so the next enable request tries again.
                    mScanning = false;
                }
            }
        } else {
            ULog.d(TAG, "stop to scan bluetooth devices，mScanning：" + mScanning);

            // A stop request when no scan is running skips stopScan. An exception from stopScan is
            // only logged because the flag is already false.
            if (mScanning) {
                mScanning = false;
                try {
                    mBluetoothLeScanner.stopScan(scanCallback);
                } catch (Exception e) {
                    ULog.e(TAG, "stopScan error." + e.getMessage());
                }
            }
        }

    }

    /**
     * Stores the listener in the inherited field; only onScanResult uses it, for the bind-address
     * match.
     */
    public void setmDeviceBindFoundListener(OnDeviceBindFoundListener mDeviceBindFoundListener) {
        this.mDeviceBindFoundListener = mDeviceBindFoundListener;
    }
}
