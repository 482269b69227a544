/*
 * Holds the values the BLE code shares: descriptor UUIDs, start result codes, connect types and
 * fixed timeouts, plus name matching and service and characteristic UUIDs read from the BleDevice
 * singleton's configuration. The manufacturer, model and SDK level are read once when the class
 * loads, and the timeout and connect-type helpers reuse them.
 */
package com.peldadex.btlibrary.btble.ble.bluetooth.device;

import android.os.Build;

import com.peldadex.btlibrary.btble.ble.model.BleDevice;
import com.peldadex.btlibrary.util.ULog;

/**
 * 蓝牙工具类
 */
public class BluetoothUtil {

	/**
	 * 通知类型开启
	 */
	public static final String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
	/**
	 * 通知类型开启
	 */
	public static final String CLIENT_CHARACTERISTIC_CONFIG_1 = "00002901-0000-1000-8000-00805f9b34fb";

	/**
	 * 成功
	 */
	public static final int START_DEVICE_CODE_SUCCESS = 0;

	/**
	 * 设备不支持BLE功能
	 */
	public static final int START_DEVICE_CODE_UNSUPPORTBLE = -1;

	/**
	 * 设备不支持蓝牙功能
	 */
	public static final int START_DEVICE_CODE_UNSUPPORTBT = -2;

	public static final int START_DEVICE_CODE_ERROR = -3;

	/**
	 * 蓝牙设备脂肪称 0
	 */
	public static final int DEVICETYPE_TIZHICHENG = 0;

	/**
	 * 连接方式
	 */
	public static enum ConnectType {
		/**
		 * 普通模式连接
		 */
		GATT_AUTO_FALSE,

		/**
		 * 自动连接
		 */
		GATT_AUTO_TRUE,

		/**
		 * 记住Mac地址
		 */
		GATT_BYMAC,

		/**
		 * 5.0以上适用
		 */
		SCAN_BLE_LOLLIPOP,
		
		/**
		 * 5.0以上适用
		 */
		SCAN_BLE_LOLLIPOP_GATT_AUTO_TRUE
	}

	static String manufacturer = android.os.Build.MANUFACTURER.toUpperCase();
	static String model = android.os.Build.MODEL.toUpperCase();
	static int sdk = android.os.Build.VERSION.SDK_INT;

	/**
	 * 根据名称获取设备类型 脂肪称,血压计<br>
	 * 名称区分
	 * 
	 * @param deviceName
	 * @return
	 */
	public static int getDeviceTypeByDeviceName(String deviceName) {
		// Matching is a case-insensitive substring test against the configured BLE name. With a
		// configured name "Scale", a device named "MyScale-01" becomes "myscale-01", contains
		// "scale" and yields DEVICETYPE_TIZHICHENG. A null or non-matching name yields -1.
		int deviceType = -1;
		if (deviceName != null) {
			String deviceConfigName = BleDevice.getInstance().getConfigure().getBleName().toLowerCase();
			deviceName = deviceName.toLowerCase();
			ULog.i("BluetoothUtil", "------getDeviceTypeByDeviceName--------deviceConfigName = " + deviceConfigName + ", deviceName = " + deviceName);
			if (deviceName.indexOf(deviceConfigName) > -1) {
				deviceType = DEVICETYPE_TIZHICHENG;
			}
		}

		return deviceType;
	}
	
	/**
	 * 是否是同一款设备
	 * @param deviceName
	 * @return
	 */
	public static boolean isDeviceNameMatch(String deviceName) {
		// Same case-insensitive substring test as getDeviceTypeByDeviceName, returned as a
		// boolean; a null name gives false.
		boolean isMatch = false;
		if (deviceName != null) {
			String deviceConfigName = BleDevice.getInstance().getConfigure().getBleName().toLowerCase();
			deviceName = deviceName.toLowerCase();
			ULog.i("BluetoothUtil", "------isDeviceNameMatch--------deviceConfigName = " + deviceConfigName + ", deviceName = " + deviceName);
			if (deviceName.indexOf(deviceConfigName) >= 0) {
				isMatch = true;
			}
		}
		return isMatch;
	}

	/**
	 * 获取读取UUID
	 * 
	 * @return
	 */
	public static String[] getReadUUIDs() {
		// Read and notify characteristic UUIDs in their configured order; callers index into this
		// array directly, so its length limits which entries they may use.
		return BleDevice.getInstance().getConfigure().getReadId();
	}

	/**
	 * 获取写入UUID
	 * 
	 * @return
	 */
	public static String getWriteUUID() {
		return BleDevice.getInstance().getConfigure().getWriteId();
	}

	/**
	 * 获取服务UUID
	 * 
	 * @return
	 */
	public static String getDeviceServiceUUID() {
		return BleDevice.getInstance().getConfigure().getServiceId();
	}

	/**
	 * 获取扫描时间
	 * 
	 * @return
	 */
	public static int getScanTimeout() {
		// Returns 12000 ms on every SDK level, because both branches use the same value.
		int timeout = 1000 * 12;
		if (sdk > 23) {
			// 6.0以上
			timeout = 1000 * 12;
		}
		return timeout;
	}

	/**
	 * 获取连接超时时间
	 * 
	 * @return
	 */
	public static int getConnectTimeout() {
		return 1000 * 20;
	}
	
	/**
	 * 无数据发生超时时间
	 * @return
	 */
	public static int getNoMessageTimeout() {
		// Integer arithmetic: 1000 * 3 = 3000, and dividing by 2 gives 1500 ms.
		return 1000 * 3 / 2;
	}

	/**
	 * 获取连接测试
	 * 
	 * @return
	 */
	public static ConnectType getConnectType() {
		// Only the SDK level decides the result: 21 or higher gives SCAN_BLE_LOLLIPOP and anything
		// lower gives GATT_AUTO_FALSE, because each model check returns the same value as the
		// branch's fallthrough.
		if (sdk >= 21) {
			// 华为6.0
			if (manufacturer.indexOf("HUAWEI") > -1 && model.indexOf("CHE-TL00") > -1) {
                return ConnectType.SCAN_BLE_LOLLIPOP;
			}

			return ConnectType.SCAN_BLE_LOLLIPOP;
		} else {
			if (manufacturer.indexOf("HUAWEI") > -1 && model.indexOf("CHM-TL00H") > -1) {
                // 华为手机
				return ConnectType.GATT_AUTO_FALSE;
			}
			return ConnectType.GATT_AUTO_FALSE;
		}
	}
}
