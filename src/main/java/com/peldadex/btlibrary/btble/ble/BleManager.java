/*
 * Acts as the app-facing front of the BLE layer: a subclass supplies the device parameters and the
 * BlueToothServer, and the public methods pass scan, connect, unbind and disconnect requests to
 * that server, doing nothing while it is null. The activity, server and connect callback are
 * static, so every instance shares them and a later init replaces them for all. init must run
 * before registSreenStatusReceiver, because the receiver is registered on the stored activity.
 * release reverses init: it unregisters that receiver, disconnects and drops the server, after
 * which the forwarding methods do nothing until init runs again.
 */
package com.peldadex.btlibrary.btble.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.peldadex.btlibrary.btble.ble.bluetooth.callback.BleSatusCallback;
import com.peldadex.btlibrary.btble.ble.bluetooth.callback.ConnectCallback;
import com.peldadex.btlibrary.btble.ble.bluetooth.callback.ScanResultCallback;
import com.peldadex.btlibrary.btble.ble.bluetooth.device.BlueToothServer;
import com.peldadex.btlibrary.btble.ble.bluetooth.device.OnDeviceBindFoundListener;
import com.peldadex.btlibrary.util.SpUtil;
import com.peldadex.btlibrary.util.ULog;

public abstract class BleManager {
	private static final String TAG = "BleManager";
	
	
	/**
	 * Starts as DISCONNECTED and is never assigned in this class; isConnected only compares it
	 * against CONNECTED.
	 */
	public ConnectStatus mConnectStatus = ConnectStatus.DISCONNECTED;
	
	/**
	 * Request code given to startActivityForResult in open, so the activity can pick out the
	 * enable-Bluetooth result in onActivityResult.
	 */
	protected static int REQUEST_ENABLE_BT = 101;
    protected static Activity mActivity;
    // service server
    protected static BlueToothServer mBlueToothServer;
    
    protected  static ConnectCallback customConnectCallback;
    
    protected BluetoothDevice curDevice;
    public ScanResultCallback mScanResultCallback;
    
    /**
     * Defaults to true, so turning the screen off disconnects unless
     * setDisconnetOnScreenOff(false) is called.
     */
    private boolean isDisconnectOnScreenOff = true;

    public enum ConnectStatus {
    	CONNECTED,CONNECTING,DISCONNECTED;
    }
    
    /**
     * The activity and SpUtil are set before the subclass hooks run, so initBleService and
     * setBleParams can already use them.
     */
    public void init(Activity aty) {
        mActivity = aty;
        SpUtil.init(aty);
        // 2.初始化蓝牙
        initBleService(aty);
        setBleParams();
    }
    
    public boolean isDisconnectOnScreenOff() {
		return isDisconnectOnScreenOff;
	}
    
    public void setDisconnetOnScreenOff(boolean disconnetOnScreenOff) {
		isDisconnectOnScreenOff = disconnetOnScreenOff;
	}
    /**
     * 子类设置蓝牙参数由于各设备蓝牙名称、类型UUID不一样注意蓝牙传输协议不一样<br>
     * 
     * 
     */
    protected abstract void setBleParams();
    
    protected abstract void initBleService(Activity aty);

    /**
     * 开启蓝牙
     * 
     * @param aty
     */
    public static void open(Activity aty) {
    	// A null activity or a missing adapter does nothing, and the enable request is shown only
    	// when the adapter is off. The last log gives the state at call time, so it still shows
    	// false while the user decides.
    	if (null != aty) {
    		BluetoothManager bluetoothManager = (BluetoothManager) aty.getSystemService(Context.BLUETOOTH_SERVICE);
    		BluetoothAdapter mBluetoothAdapter = null;
    		if (null != bluetoothManager) {
    			mBluetoothAdapter = bluetoothManager.getAdapter();
    		}
    		ULog.i(TAG, "---open---mBluetoothAdapter = " + mBluetoothAdapter);
    		// 若未开启蓝牙，请求用户开启
            if (null != mBluetoothAdapter && !mBluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                aty.startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            }
            
            if (null != mBluetoothAdapter) {
            	ULog.i(TAG, "---open---isEnabled = "  + mBluetoothAdapter.isEnabled());
            }
        }
    }

	/**
	 * Ignored silently when no server exists yet, so call it after init.
	 */
	public void registerBleSatusCallback(BleSatusCallback callback){
		if(mBlueToothServer!=null){
			mBlueToothServer.setBleSatusCallback(callback);
		}
	}
	
    /**
     * Stored in a static field, so it replaces the callback for every BleManager instance.
     */
    public void registerConnectCallback(ConnectCallback callback){
    	customConnectCallback=callback;
    }
    
    public void unregisterConnectCallback(){
    	customConnectCallback=null;
    }

    /**
     * The callback is stored only when a server exists; without one, the old callback stays and
     * the failure is only logged.
     */
    public void startScan(ScanResultCallback callback) {
    	if (mBlueToothServer != null) {
    		mScanResultCallback = callback;
    		mBlueToothServer.startScanDevice();
    	}else{
    		ULog.i(TAG, "--BleManger--startScan--扫描失败");
    	}
    }
    
    /**
     * Relays each discovered device to the callback stored by startScan(callback); when none is
     * stored, devices are only logged.
     */
    protected ScanResultCallback scanResultCallback = new ScanResultCallback() {
	    	@Override
	    	public void onDiscovered(BluetoothDevice device) {
	    		ULog.i(TAG, "-----onDiscovered------name = " + device.getName() + ", Addr = " + device.getAddress());
	    		if (null != mScanResultCallback) {
	    			mScanResultCallback.onDiscovered(device);
	    		}
	    	}
		};

    public boolean isScaning() {
		return mBlueToothServer!=null&&mBlueToothServer.mScanning;
    }
    
    /**
     * Scans without touching the stored result callback, so results still go to the one from the
     * last startScan(callback).
     */
    public void startScan() {
    	if (mBlueToothServer != null) {
    		mBlueToothServer.startScanDevice();
    	}
    }
    
    public void startConnect(BluetoothDevice device) {
    	if (mBlueToothServer != null) {
    		mBlueToothServer.startConnectDevice(device);
    	}
    }
    
    public void startConnect(String deviceAddress) {
    	if (mBlueToothServer != null) {
    		mBlueToothServer.startConnectDevice(deviceAddress);
    	}
    }
    
    /**
     * 解绑已绑定设备
     */
    public void unbindDevice() {
    	if (mBlueToothServer != null) {
    		mBlueToothServer.unbindDevice();
    	}
    }
    
    public void disConnectDevice() {
    	if (mBlueToothServer != null) {
    		mBlueToothServer.disConnectAndStopScan();
    	}
    }
    
    private void resConnectDevice() {
    	if (mBlueToothServer != null) {
    		mBlueToothServer.reConnect();
    	}
    }
    
    public boolean isDeviceBound() {
    	// Besides giving the answer, this copies the saved MAC from preferences into the static
    	// OnDeviceBindFoundListener.mac, so a false result also sets that field to null.
    	OnDeviceBindFoundListener.mac = SpUtil.readString("device_mac", null);
    	if (OnDeviceBindFoundListener.mac != null) {
    		return true;
    	}
    	else {
    		return false;
    	}
    }
    
    public boolean isConnected() {
    	return mConnectStatus==ConnectStatus.CONNECTED;
    }

    /**
     * 注册屏幕状态的广播
     */
    public void registSreenStatusReceiver() {
        IntentFilter screenStatusIF = new IntentFilter();
        screenStatusIF.addAction(Intent.ACTION_SCREEN_ON);
        screenStatusIF.addAction(Intent.ACTION_SCREEN_OFF);
        // Needs init to have run first, because the receiver is registered on the activity that
        // init stored.
        mActivity.registerReceiver(mScreenStatusReceiver, screenStatusIF);
    }
    
    BroadcastReceiver mScreenStatusReceiver = new BroadcastReceiver() {

        String SCREEN_ON = "android.intent.action.SCREEN_ON";
        String SCREEN_OFF = "android.intent.action.SCREEN_OFF";

        @Override
        public void onReceive(Context context, Intent intent) {

            if (SCREEN_ON.equals(intent.getAction())) {
            	ULog.i(TAG, "-----SCREEN_ON-----startConnect");
            	if (mConnectStatus == ConnectStatus.DISCONNECTED) {
            	}
            } else if (SCREEN_OFF.equals(intent.getAction())) {
                // On screen off, disConnectDevice drops the link and any scan unless the flag was
                // turned off.
                if (isDisconnectOnScreenOff) {
                	disConnectDevice();
                }
                ULog.i(TAG, "-----SCREEN_OFF-----disConnectDevice");
                // 屏幕关闭，断开手环连接。
            }
        }
    };
    
    public void release() {
    	// The activity is dropped only after its receiver is unregistered, and the disconnect runs
    	// before the server is released so the server still exists to close the link.
    	if (mActivity != null) {
    		mActivity.unregisterReceiver(mScreenStatusReceiver);
    		mActivity = null;
    	}
    	
    	disConnectDevice();
    	
    	mScanResultCallback = null;
    	
    	if (mBlueToothServer != null) {
    		mBlueToothServer.release();
    		mBlueToothServer = null;
    	}
    }

}
