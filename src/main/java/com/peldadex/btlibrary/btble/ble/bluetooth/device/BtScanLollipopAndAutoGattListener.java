/*
 * Scans for BLE devices with the Android 5.0 scanner and drives each GATT connection up to the
 * point where notifications arrive. Scan results whose name maps to a known device type are passed
 * to mScanResultCallback while the link is disconnected. After connectGatt, the GATT callback
 * discovers services and looks up the configured service. It then turns on notification for the
 * first read characteristic by writing its descriptor, and the remaining setup runs from
 * onDescriptorWrite. Inherited state (isConnected, mBluetoothGatt, isNeedConnecting) and the local
 * isNeedReconnect decide whether a failure or disconnect closes the GATT and starts scanning
 * again.
 */
package com.peldadex.btlibrary.btble.ble.bluetooth.device;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.ParcelUuid;

import com.peldadex.btlibrary.btble.ble.model.BleDevice;
import com.peldadex.btlibrary.btble.ble.model.BleType;
import com.peldadex.btlibrary.util.ULog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * 5.0蓝牙扫描封装
 */
@SuppressLint("NewApi")
public class BtScanLollipopAndAutoGattListener extends BlueToothServer {

    private static final String TAG = "BtScanLollipopAndAutoGattListener";

    //android 5.0后的扫描类
    BluetoothLeScanner mBluetoothLeScanner = null;
    //android 5.0后的扫描类的扫描过滤
    List<ScanFilter> bleScanFilters = null;
    //android 5.0后的扫描类的扫描过滤的扫描设置
    ScanSettings bleScanSettings = null;

    /**
     * Set just before gatt.disconnect() when service discovery or a descriptor write fails; the
     * next STATE_DISCONNECTED callback clears it, closes the GATT and rescans if isNeedConnecting
     * is still true.
     */
    boolean isNeedReconnect = false;

    //android 5.0蓝牙扫描
    private ScanCallback scanCallback = new ScanCallback() {

        // Drops results with a null name or address, maps the name to a device type and passes the
        // device on only when the type is known and the link is fully disconnected.
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);

            ULog.i(TAG, "onScanResult. callbackType is :" + callbackType +
                    ",name:" + result.getDevice().getName() + ",address:" + result.getDevice().getAddress() + ",rssi:" + result.getRssi());

            //name为null或者address为null，抛弃不要
            if (result.getDevice().getName() == null || result.getDevice().getAddress() == null) {
                return;
            }

            //扫描到的name
            String name = result.getDevice().getName();

            // The shared currDeviceType is written before the checks, so it holds the type of the
            // last result seen, even a rejected one.
            currDeviceType = BluetoothUtil.getDeviceTypeByDeviceName(name);

            ULog.d(TAG, "--------------onScanResult---------------name = " + name + ", currDeviceType = " + currDeviceType);

            // A type of -1 or lower means the name matched no supported device.
            if (currDeviceType <= -1) {
                return;
            }
            //已经连接了当前设备，则不再继续扫描此后的设备
            if (deviceConnectState != BluetoothProfile.STATE_DISCONNECTED) {
                ULog.e(TAG, "deviceConnectState is：" + deviceConnectState);
                return;
            }
            ULog.i(TAG, "found ch100 device!");
            if (mScanResultCallback != null) {
                mScanResultCallback.onDiscovered(result.getDevice());
            }


        }

        // Unlike the single-result path, names are not checked for null before lookup. The first
        // result seen while a link is not disconnected ends the loop, so later entries in the
        // batch are skipped even if they match.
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

        // Only logs the error code; no scan or connection state changes here.
        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            ULog.e(TAG, "onScanFailed, code is : " + errorCode);
        }
    };

    public BtScanLollipopAndAutoGattListener(Context context) {
        super(context);
    }


    /**
     * Does nothing when the adapter is missing or off. The scanner and low-latency settings are
     * created on the first call and reused after that. startScan gets null filters, so every
     * advertiser reaches scanCallback, which does the name matching. mScanning is set before the
     * start or stop call, and an exception from that call is only logged.
     */
    @Override
    protected void scanLeDevice(final boolean enable) {

        if (null == mBluetoothAdapter || !mBluetoothAdapter.isEnabled()) {
            ULog.i(TAG, "mBluetoothAdapter.isEnabled：不能使用或者关闭了");
            return;
        }

        // Runs only once per instance, because mBluetoothLeScanner stays non-null afterwards.
        if (mBluetoothLeScanner == null) {
            mBluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
            bleScanFilters = new ArrayList<ScanFilter>();

            ParcelUuid uuid = ParcelUuid.fromString(BluetoothUtil.getDeviceServiceUUID());

            /*scan config*/
            ScanSettings.Builder settingBuilder = new ScanSettings.Builder();
            //match as much as we can
            settingBuilder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);

            bleScanSettings = settingBuilder.build();
        }

        ULog.i(TAG, "--------scanLeDevice----------enable = " + enable);

        if (enable) {
            ULog.d(TAG, "begin to scan bluetooth devices...");
            mScanning = true;
            try {
                mBluetoothLeScanner.startScan(null, bleScanSettings, scanCallback);
            } catch (Exception e) {
                ULog.e(TAG, "startScan error." + e.getMessage());
            }
        } else {
            ULog.d(TAG, "stop to scan bluetooth devices.");
            mScanning = false;
            try {
                mBluetoothLeScanner.stopScan(scanCallback);
            } catch (Exception e) {
                ULog.e(TAG, "stopScan error." + e.getMessage());
            }
        }
    }

    // Implements callback methods for GATT events that the app cares about.  For example,
    // connection change and services discovered.
    {
        // Assigned in an instance initializer, which Java runs right after super(context) returns,
        // so each instance gets its own callback object.
        mGattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Any state change, successful or not, cancels the pending connect-timeout runnable.
            mHandler.removeCallbacks(connectTimeoutThread);
            ULog.i(TAG, "onConnectionStateChange, status:" + status + ",new status:" + newState);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    // isConnected becomes true only in onServicesDiscovered, so this check
                    // prevents a second discovery on a link that is already set up.
                    if (!isConnected) {
                        mBluetoothGatt.discoverServices();
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // The disconnect is reported only for a link that reached service discovery;
                    // lastRssi is reset to 0 for the next link.
                    if (isConnected) {
                        ULog.i(TAG, "device disconnected.");
                        isConnected = false;

                        lastRssi = 0;
                        if (mConnectCallback != null) {
                            mConnectCallback.onDisConnected();
                        }
                    }
                    // Only a disconnect requested after a failed discovery or descriptor write
                    // closes the GATT and rescans here; other disconnects leave the GATT open.
                    if (isNeedReconnect) {
						/*
						 * need to do clean
						 */
                        isNeedReconnect = false;
                        gatt.close();

                        if (isNeedConnecting) {
                            startScanDevice();
                        }
                    }
                }
            } else {
                // For a non-success status the GATT is closed and dropped. onDisConnected is
                // checked against isConnected before that flag is cleared, so it fires only if the
                // link had been fully set up. Scanning restarts while isNeedConnecting is true.
                ULog.e(TAG, "status is not 0. do close operate.");
				/*
				 * need to do clean
				 */
                gatt.close();
                mBluetoothGatt = null;
                if (isConnected && mConnectCallback != null) {
                    mConnectCallback.onDisConnected();
                }
                isConnected = false;

                if (isNeedConnecting) {
                    startScanDevice();
                }
            }
        }

        // On success, finds the configured service and enables notification on the first read
        // characteristic, then reads that characteristic. On failure, it marks the link for
        // reconnect and disconnects, and cleanup happens in onConnectionStateChange.
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            ULog.w(TAG, "onServicesDiscovered received: " + status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // isConnected is set before the service lookup, so onCharacteristicChanged accepts
                // data from here on, unless a missing service clears the flag below.
                isConnected = true;
                if (mBluetoothAdapter == null || mBluetoothGatt == null) {
                    ULog.e(TAG, "BluetoothAdapter not initialized");
                } else {
                    btService = mBluetoothGatt.getService(UUID.fromString(BluetoothUtil.getDeviceServiceUUID()));
                    if (btService == null) {
                        ULog.e(TAG, "service is null.");
                        gatt.disconnect();
                        gatt.close();
                        // The closed GATT sends no disconnect callback, so the state is cleared
                        // here and a later startConnectDevice connects again.
                        isConnected = false;
                        mBluetoothGatt = null;
                    } else {
                        deviceReadNotifyUUIDs = BluetoothUtil.getReadUUIDs();
                        // Index 0 starts the notification setup, so getReadUUIDs must return at
                        // least one entry.
                        BluetoothGattCharacteristic characteristic = btService.getCharacteristic(UUID.fromString(deviceReadNotifyUUIDs[0]));
                        if (characteristic != null) {

                            //1.设置此characteristic为接收通知
                            mBluetoothGatt.setCharacteristicNotification(characteristic, true);

                            //2.获取此descriptor
                            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(BluetoothUtil.CLIENT_CHARACTERISTIC_CONFIG));

                            if (descriptor != null) {
                                ULog.i(TAG, "mBluetoothGatt.writeDescriptor.");
                                //建议使用 ENABLE_NOTIFICATION_VALUE
                                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                mBluetoothGatt.writeDescriptor(descriptor);//内部会触发到==>onDescriptorWrite
                            } else {
                                ULog.e(TAG, "descriptor is null.");
                            }
                            //3.读特征数值
                            mBluetoothGatt.readCharacteristic(characteristic);
                        }
                    }
                }
            } else {
                // The disconnect callback handles the close and rescan because isNeedReconnect is
                // now true.
                isNeedReconnect = true;
                gatt.disconnect();
            }
        }

        // A failed write marks the link for reconnect and disconnects. A successful write reports
        // the connection once, for the characteristic at index 0. It then passes the UUID whose
        // descriptor just finished to setMutiNotify with indexes 1, 2 and 3.
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor gattDescriptor, int status) {
            ULog.i(TAG, "onDescriptorWrite, status:" + status);

            if (status != BluetoothGatt.GATT_SUCCESS) {
                ULog.i(TAG, "onDescriptorWrite, status not 0, do disconnect.");
                isNeedReconnect = true;
                gatt.disconnect();
            } else {
                // onConnected and connectTotal count once per connection: on the first read
                // characteristic's descriptor, not on each one enabled after it.
                if (gattDescriptor.getCharacteristic().getUuid().toString().equals(deviceReadNotifyUUIDs[0])) {
                    if (null != mConnectCallback) {
                        mConnectCallback.onConnected(gatt.getDevice());
                    }

                    connectTotal++;
                }
                ULog.i(TAG, "device connected times." + connectTotal + ",isConnected:" + isConnected);
                UUID uuid = gattDescriptor.getCharacteristic().getUuid();
                /** 设置特征通知的方式 ----characteristic_1*/
                setMutiNotify(uuid, 1);
                /** 设置特征通知的方式 ---characteristic_2*/
                setMutiNotify(uuid, 2);
                /** 设置特征通知的方式 ---characteristic_3*/
                setMutiNotify(uuid, 3);

                // For an oximeter, the fixed 7-byte command is written only after the descriptor
                // for the characteristic at index 3 completes, so the UUID list needs at least
                // four entries.
                if (BleDevice.getInstance().getType() == BleType.OXIMETER) {
                    /*----------------write data to characteristic_4-----------------*/
                    if (uuid.equals(UUID.fromString(deviceReadNotifyUUIDs[3]))) {
                        ULog.i(TAG, "-----onDescriptorWrite---characteristic_4----write data ");
                        byte[] b = {(byte) 0xaa, (byte) 0x55, 4, (byte) 0xB1, 0, 0, (byte) 0xB5};
                        writeLlsAlertLevel(b);
                    }
                }
            }
        }

        // Only logs the value when the read succeeds; the value goes nowhere else.
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            ULog.i(TAG, "onCharacteristicRead");
            if (status == BluetoothGatt.GATT_SUCCESS) {
                ULog.i("TAG", Arrays.toString(characteristic.getValue()));
            }
        }


        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

            // The timestamp is updated before the connection check, so it records traffic even
            // when the data is dropped.
            currMutualTime = System.currentTimeMillis();
            ULog.i("onCharacteristicChanged---------", "isConnected:" + isConnected);
            if (!isConnected) {
                ULog.e(TAG, "device not connected, return from onCharacteristicChanged.");
                return;
            }
            // Data is forwarded as the characteristic's UUID string plus its raw bytes, and only
            // when an analyser is set.
            if (mBleMessageAnalyser != null) {
                onReceiveBleMessage(characteristic.getUuid().toString(), characteristic.getValue());
            }
        }
        };
    }


    /**
     * 连接设备
     *
     * @param device 要连接的设备
     */
    @Override
    public void startConnectDevice(BluetoothDevice device) {
        // isNeedConnecting stays true after this, so each GATT failure or requested reconnect
        // starts a new scan.
        isNeedConnecting = true;
        currConnectDevice = device;
        // If already connected, only the target device and the flag change; no new connection is
        // opened. A GATT left open by an earlier link is closed before the new one.
        if (!isConnected) {
            if (mBluetoothGatt != null) {
                mBluetoothGatt.close();
            }

            // autoConnect is true, so Android connects when the device becomes available instead
            // of making one direct attempt. refreshDeviceCache is applied to the new GATT right
            // after it is created.
            mBluetoothGatt = currConnectDevice.connectGatt(mContext, true, mGattCallback);
            refreshDeviceCache(mBluetoothGatt);
        }
    }
}
