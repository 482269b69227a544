/*
 * Singleton BleManager for the temperature device that wires the shared BlueToothServer to a
 * TmmMessageAnalyser for incoming data and a TmmCommondEditor for outgoing commands.
 * initBleService must run first because it fills the static analyser and editor that setBleParams
 * and registerMeasureResultCallback use. Incoming bytes go from the server to the analyser, which
 * reports to the registered TmmResultCallback and then asks the editor, through its internal
 * channel, to acknowledge, and the editor writes back through the server. Connection events pass
 * through mConnectCallback, which forwards them and tracks the connection status.
 */
package com.peldadex.btlibrary.btble.impl.tmm;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;

import com.peldadex.btlibrary.btble.ble.BleManager;
import com.peldadex.btlibrary.btble.ble.bluetooth.callback.ConnectCallback;
import com.peldadex.btlibrary.btble.ble.bluetooth.device.BlueToothServer;
import com.peldadex.btlibrary.btble.ble.model.BleConfigure;
import com.peldadex.btlibrary.btble.ble.model.BleDevice;
import com.peldadex.btlibrary.btble.impl.tmm.callback.TmmResultCallback;
import com.peldadex.btlibrary.util.ULog;

public class TmmBle extends BleManager
{
	private static TmmBle instance;
	
	private static TmmMessageAnalyser analyser;
	private static TmmCommondEditor editor;
	
	/**
	 * Static listener that reads the instance field, so the singleton must already exist when the
	 * server fires connection events.
	 */
	private static ConnectCallback mConnectCallback = new ConnectCallback()
	{
		@Override
		public void onConnected(BluetoothDevice device)
		{
			mBlueToothServer.stopScanDevice();
			if(customConnectCallback != null) {
				customConnectCallback.onConnected(device);
			}
			// The status changes only after the custom callback returns, so code running inside
			// onConnected still sees the previous status.
			instance.mConnectStatus = ConnectStatus.CONNECTED;
		}
		
		@Override
		public void onScaleWake()
		{
			if(customConnectCallback != null) {
				customConnectCallback.onScaleWake();
			}
		}
		
		@Override
		public void onScaleSleep()
		{
			if(customConnectCallback != null) {
				customConnectCallback.onScaleSleep();
			}
		}
		
		@Override
		public void onDisConnected()
		{
			if(customConnectCallback != null) {
				customConnectCallback.onDisConnected();
			}
			instance.mConnectStatus = ConnectStatus.DISCONNECTED;
		}
	};
	
	private TmmBle()
	{
	}
	
	/**
	 * Created lazily; the synchronized method keeps concurrent first calls from creating two
	 * instances.
	 */
	public static synchronized TmmBle getInstance() 
	{
		if (instance == null) {
			instance = new TmmBle();
		}
		return instance;
	}
	
	@Override
	protected void initBleService(Activity aty)
	{
		// With a null activity nothing is initialised, and analyser and editor stay unset.
		if (aty != null) {
			open(aty);
			analyser = TmmMessageAnalyser.getInstance();
			mBlueToothServer = BlueToothServer.getInstance(aty.getApplicationContext());
			mBlueToothServer.registerScanResultCallback(scanResultCallback);
			mBlueToothServer.registerConnectCallback(mConnectCallback);
			mBlueToothServer.registerBleMessageAnalyser(analyser);
			
			editor = TmmCommondEditor.getInstance();
			// Order links the chain: the editor writes through the server, and the analyser
			// reaches the editor as its internal channel to trigger acknowledgements.
			editor.registerBleMessageWriter(mBlueToothServer);
			analyser.registerInternalChannel(editor);
			// Scanning starts automatically only when a device is already bound.
			if(instance.isDeviceBound()) {
				instance.startScan();
			}
			instance.registSreenStatusReceiver();
		}
	}
	
	@Override
	protected void setBleParams()
	{
		
		// Copies the configured header bytes so decoding and command frames use the same headers
		// as the active device configuration.
		BleConfigure configure = BleDevice.getInstance().getConfigure();
		ULog.i("TmmBle", "-------setBleParams--------configure = "+configure);
		analyser.setDataHeaderReceive(configure.getDataHaderReceive());
		editor.setDataHeaderSend(configure.getDataHeaderSend());
	}
	
	public void registerMeasureResultCallback(TmmResultCallback callback) {
		analyser.registerMeasureResultCallback(callback);
	}

	
}
