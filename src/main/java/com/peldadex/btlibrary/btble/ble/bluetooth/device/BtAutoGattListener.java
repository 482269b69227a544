/*
 * Runs the BlueToothServer connection as a GATT client opened with autoConnect true. A successful
 * connect starts service discovery. Discovery enables notification on the first configured read
 * characteristic by writing its client configuration descriptor, and the result of that write
 * reports the device as connected. A failed discovery or descriptor write sets isNeedReconnect and
 * disconnects; the disconnect callback that follows closes the GATT and rescans while
 * isNeedConnecting is set. A non-success status closes the link at once and rescans the same way.
 * Incoming notifications are logged as hex and passed to onReceiveBleMessage when an analyser is
 * set.
 */
package com.peldadex.btlibrary.btble.ble.bluetooth.device;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.peldadex.btlibrary.btble.ble.model.BleDevice;
import com.peldadex.btlibrary.btble.ble.model.BleType;
import com.peldadex.btlibrary.util.ULog;

import java.util.Arrays;
import java.util.UUID;

/**
 * <pre>
 *     description: 自动连接
 * </pre>
 */
@SuppressLint("NewApi")
public class BtAutoGattListener extends BlueToothServer {

    private static final String TAG = "BtAutoGattListener";

    /**
     * Set only by a failed discovery or descriptor write; the next successful disconnect callback
     * consumes it by closing the GATT and rescanning.
     */
    boolean isNeedReconnect = false;
    public BtAutoGattListener(Context ctx) {
        super(ctx);
        mGattCallback = new BluetoothGattCallback() {

            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                // Every state change, success or failure, cancels the pending connect timeout, so
                // the timeout cannot act on a link this callback has already handled.
                mHandler.removeCallbacks(connectTimeoutThread);

                ULog.i(TAG,"onConnectionStateChange, status:" + status + ",new status:" + newState);
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        // Discovery runs once per connection; a repeated connected report while
                        // isConnected is already true does not start it again.
                        if (!isConnected) {
                            mBluetoothGatt.discoverServices();
                        }
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        // The disconnect report and the lastRssi reset happen only for a link that
                        // had reached isConnected, so a drop during setup reports nothing.
                        if (isConnected) {
                            ULog.i(TAG,"device disconnected.");
                            isConnected = false;
                            lastRssi = 0;
                            if (mConnectCallback != null) {
                                mConnectCallback.onDisConnected();
                            }
                        }

                        if(isNeedReconnect){
                            isNeedReconnect = false;
                            gatt.close();
                            if (isNeedConnecting) {
                                startScanDevice();
                            }
                        }

                    }
                } else {
                    ULog.e(TAG,"status is not 0. do close operate.");
                    // Any non-success status counts as a lost link: the GATT is closed and nulled
                    // at once rather than waiting for a disconnected state.
                    gatt.close();
                    mBluetoothGatt = null;
                    // onDisConnected is checked before isConnected is cleared, so it fires only if
                    // the link had been reported as up.
                    if (isConnected && mConnectCallback != null) {
                        mConnectCallback.onDisConnected();
                    }
                    isConnected = false;
                    if (isNeedConnecting) {
                        startScanDevice();
                    }
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                ULog.w(TAG,"onServicesDiscovered received: " + status);
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // isConnected is set before the service lookup, so notifications that arrive
                    // from here on get through; the missing-service path below clears it again.
                    isConnected = true;
                    if (mBluetoothAdapter == null || mBluetoothGatt == null) {
                        ULog.e(TAG,"BluetoothAdapter not initialized");
                        return;
                    }

                    btService = mBluetoothGatt.getService(UUID.fromString(BluetoothUtil.getDeviceServiceUUID()));
                    if (btService == null) {
                        ULog.e(TAG,"service is null.");
                        // A missing service disconnects without setting isNeedReconnect, so no
                        // automatic rescan follows. The closed GATT sends no disconnect callback,
                        // so the state is cleared here and a later startConnectDevice connects again.
                        gatt.disconnect();
                        gatt.close();
                        isConnected = false;
                        mBluetoothGatt = null;
                    } else {
                        deviceReadNotifyUUIDs = BluetoothUtil.getReadUUIDs();

                        // Index 0 must exist among the configured read UUIDs. If that
                        // characteristic is absent, nothing more happens, so onConnected is never
                        // reported for this link.
                        BluetoothGattCharacteristic characteristic = btService.getCharacteristic(UUID.fromString(deviceReadNotifyUUIDs[0]));
                        if (characteristic != null) {
                            mBluetoothGatt.setCharacteristicNotification(characteristic, true);

                            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID
                                    .fromString(BluetoothUtil.CLIENT_CHARACTERISTIC_CONFIG));
                            if (descriptor != null) {
                                ULog.i(TAG,"mBluetoothGatt.writeDescriptor.");
                                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                // Success is reported later, through onDescriptorWrite, only after
                                // this write completes; a missing descriptor leaves the link
                                // without that report.
                                mBluetoothGatt.writeDescriptor(descriptor);
                            } else {
                                ULog.e(TAG,"descriptor is null.");
                            }

                            mBluetoothGatt.readCharacteristic(characteristic);
                        }
                    }
                } else {
                    isNeedReconnect = true;
                    gatt.disconnect();
                }
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor gattDescriptor, int status) {
                ULog.i(TAG,"onDescriptorWrite, status:" + status);
                // A failed write retries the whole connection: isNeedReconnect makes the following
                // disconnect callback close the GATT and rescan.
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    ULog.i(TAG,"onDescriptorWrite, status not 0, do disconnect.");
                    isNeedReconnect = true;
                    gatt.disconnect();
                } else {

                    // onConnected and connectTotal count once per connection: on the first read
                    // characteristic's descriptor, not on each one enabled after it.
                    if (gattDescriptor.getCharacteristic().getUuid().toString().equals(deviceReadNotifyUUIDs[0])) {
                        if (mConnectCallback != null) {
                            mConnectCallback.onConnected(gatt.getDevice());
                        }
                        connectTotal++;
                    }
                    ULog.i(TAG,"device connected times." + connectTotal + ",isConnected:" + isConnected);

                    UUID uuid = gattDescriptor.getCharacteristic().getUuid();
                    // Every successful descriptor write hands its characteristic UUID to
                    // setMutiNotify with indices 1, 2 and 3, not only the first write.
                    setMutiNotify(uuid, 1);
                    setMutiNotify(uuid, 2);
                    setMutiNotify(uuid, 3);

                    // For oximeters, the fixed command is sent once the descriptor of the fourth
                    // read UUID is written. The configuration therefore needs at least four read
                    // UUIDs, and the command goes out only after notification on that
                    // characteristic is on.
                    if (BleDevice.getInstance().getType() == BleType.OXIMETER) {
                        if (uuid.equals(UUID.fromString(deviceReadNotifyUUIDs[3]))) {
                            ULog.i(TAG,"-----onDescriptorWrite---characteristic_4----write data ");
                            byte[] msg = {(byte) 0xAA, (byte) 0x55, 0x04, (byte) 0xB1, 0x00, 0x00, (byte)0xB5};
                            writeLlsAlertLevel(msg);
                        }
                    }

                }
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                ULog.i(TAG,"onCharacteristicRead");
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    ULog.i("TAG", Arrays.toString(characteristic.getValue()));
                }
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                // The interaction time is stamped before the connection check, so even data
                // dropped below counts as activity.
                currMutualTime = System.currentTimeMillis();
                ULog.i("onCharacteristicChanged---------", "isConnected:" + isConnected);
                if (!isConnected) {
                    ULog.e(TAG,"device not connected, return from onCharacteristicChanged.");
                    return;
                }

                StringBuilder dataSb = new StringBuilder();
                for (int i = 0,len= characteristic.getValue().length ; i < len; i++) {
                    // Masking with 0xFF makes the byte unsigned before hex formatting: (byte) 0xAA
                    // becomes 170 and prints as "aa", while 0x05 prints as "5" with no leading
                    // zero.
                    dataSb.append(Integer.toHexString(characteristic.getValue()[i] & 0xFF));
                    dataSb.append(" ");
                }

                ULog.i(TAG,"receive device data:" + dataSb.toString());

                // Data reaches onReceiveBleMessage only while an analyser is set; the hex log
                // above is written either way.
                if (mBleMessageAnalyser != null) {
                    onReceiveBleMessage(characteristic.getUuid().toString(), characteristic.getValue());
                }

            }
        };
    }

    @Override
    public void startConnectDevice(BluetoothDevice device) {
        // isNeedConnecting makes later failures rescan. connectGatt runs with autoConnect true,
        // and only while not already connected; a GATT left open by an earlier link is closed first.
        this.isNeedConnecting = true;
        currConnectDevice = device;

        if (!isConnected) {
            if (mBluetoothGatt != null) {
                mBluetoothGatt.close();
            }
            mBluetoothGatt = currConnectDevice.connectGatt(mContext, true, mGattCallback);
            refreshDeviceCache(mBluetoothGatt);
        }
    }

}
