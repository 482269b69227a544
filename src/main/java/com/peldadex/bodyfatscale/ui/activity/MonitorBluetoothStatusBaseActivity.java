package com.peldadex.bodyfatscale.ui.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.peldadex.btlibrary.util.ULog;

/**
 * Listens to the phone's Bluetooth adapter state while the screen exists and hands each change to
 * bluetoothStationReceive.
 */
@SuppressLint("Registered")
public class MonitorBluetoothStatusBaseActivity extends BaseHandleActivity {
    private static final String TAG = "MonitorBluetoothStatusBaseActivity";

    private final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null) {
                bluetoothStationReceive(intent, intent.getAction());
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(bluetoothReceiver);
        super.onDestroy();
    }

    /**
     * Called on the main thread for each adapter state change; subclasses call super first.
     */
    protected void bluetoothStationReceive(Intent intent, String action) {
        ULog.i(TAG, "bluetoothStationReceive " + action + " state=" + intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR));
    }
}
