/*
 * A singleton that owns the active device type and its manager. The first getInstance configures
 * SCALE and initialises its manager. switchBle disconnects the current manager, rewrites the
 * shared BleDevice configuration for the new type, and initialises that type's manager with the
 * stored Activity. releaseOnActivityDestroy drops the singleton, so the next getInstance starts
 * again from SCALE.
 */
package com.peldadex.btlibrary.btble.impl;

import android.app.Activity;

import com.peldadex.btlibrary.btble.ble.BleManager;
import com.peldadex.btlibrary.btble.ble.model.BleConfigure;
import com.peldadex.btlibrary.btble.ble.model.BleDevice;
import com.peldadex.btlibrary.btble.ble.model.BleType;
import com.peldadex.btlibrary.btble.impl.buc.BucAnalyzerBle;
import com.peldadex.btlibrary.btble.impl.ecg.EcgBle;
import com.peldadex.btlibrary.btble.impl.ichoice.IChoiceBle;
import com.peldadex.btlibrary.btble.impl.ict.IctBle;
import com.peldadex.btlibrary.btble.impl.scale.ScaleBle;
import com.peldadex.btlibrary.btble.impl.tmm.TmmBle;
import com.peldadex.btlibrary.btble.impl.wristband.WristbandBle;
import com.peldadex.btlibrary.util.ULog;

public class BtBleManager {

    private static BtBleManager instance;

    /**
     * Static and replaced on every getInstance call, so switchBle initialises managers with the
     * Activity passed most recently.
     */
    private static Activity mActivity;

    private BleType curType;

    private BleManager curBle;

    private ScaleBle mScaleBle;

    private BtBleManager(){}

    public static synchronized BtBleManager getInstance(Activity aty){
        mActivity = aty;
        // Only the first call after creation or after releaseOnActivityDestroy builds and
        // initialises; later calls just update the Activity and return the same instance.
        if(instance == null){
            instance = new BtBleManager();
            //初始化蓝牙
            instance.initBleConfigure(aty);
        }
        return instance;
    }

    /**
     * 初始化蓝牙连接
     */
    protected void initBleConfigure(Activity aty){
        // The shared BleDevice configuration is written before the manager's init runs. mScaleBle
        // must be cached before getBleManager is called, because SCALE resolves through that
        // field.
        BleType inittType = BleType.SCALE;
        initBleDevice(inittType);
        mScaleBle = ScaleBle.getInstance();
        BleManager ble = getBleManager(inittType);
        if(ble != null){
            ble.init(aty);
            curType = inittType;
            curBle = ble;
        }
    }

    private void initBleDevice(BleType type){
        BleConfigure configure = null;

        // All seven types have a case, so configure is non-null after the switch. Received frames
        // use header 0x8D for every type, and sent frames use 0xAB, except OXIMETER and
        // THERMOMETER, which use 0xFD.
        switch (type){
            case SCALE:
                // Apart from the OXIMETER service, these UUIDs are 16-bit Bluetooth short UUIDs
                // written out on the Bluetooth base UUID. ICT and THERMOMETER share the same
                // service, read and write UUIDs, and SCALE, ECG and BUC_ANALYZER share write UUID
                // faa1.
                String[] scale_readIds = new String[]{"0000faa2-0000-1000-8000-00805f9b34fb"};
                configure = new BleConfigure("Body Fat-B1","0000faa0-0000-1000-8000-00805f9b34fb",scale_readIds,"0000faa1-0000-1000-8000-00805f9b34fb");
                configure.setDataHaderReceive((byte) 0x8D);
                configure.setDataHeaderSend((byte) 0xAB);
                break;
            case ICT:
                String[] ict_readIds = new String[]{"0000fff4-0000-1000-8000-00805f9b34fb"};
                configure = new BleConfigure("eBlood-Pressure","0000fff0-0000-1000-8000-00805f9b34fb",ict_readIds,"0000fff3-0000-1000-8000-00805f9b34fb");
                configure.setDataHaderReceive((byte) 0x8D);
                configure.setDataHeaderSend((byte) 0xAB);
                break;
            case ECG:
                String[] ecg_readIds = new String[]{"0000fff7-0000-1000-8000-00805f9b34fb","0000fff8-0000-1000-8000-00805f9b34fb","0000fff9-0000-1000-8000-00805f9b34fb"};
                configure = new BleConfigure("BLE_ECG","0000fff6-0000-1000-8000-00805f9b34fb",ecg_readIds,"0000faa1-0000-1000-8000-00805f9b34fb");
                configure.setDataHaderReceive((byte) 0x8D);
                configure.setDataHeaderSend((byte) 0xAB);
                break;
            case OXIMETER:
                String[] oxi_readIds = new String[]{"0000cd01-0000-1000-8000-00805f9b34fb","0000cd02-0000-1000-8000-00805f9b34fb","0000cd03-0000-1000-8000-00805f9b34fb","0000cd04-0000-1000-8000-00805f9b34fb"};
                configure = new BleConfigure("iChoice","ba11f08c-5f14-0b0d-1080-007cbe238a1d",oxi_readIds,"0000cd20-0000-1000-8000-00805f9b34fb");
                configure.setDataHaderReceive((byte) 0x8D);
                configure.setDataHeaderSend((byte) 0xFD);
                break;
            case THERMOMETER:
                String[] tmp_readIds = new String[]{"0000fff4-0000-1000-8000-00805f9b34fb"};
                configure = new BleConfigure("e-Thermometer","0000fff0-0000-1000-8000-00805f9b34fb",tmp_readIds,"0000fff3-0000-1000-8000-00805f9b34fb");
                configure.setDataHaderReceive((byte) 0x8D);
                configure.setDataHeaderSend((byte) 0xFD);
                break;
            case BUC_ANALYZER:
                String[] uri_readIds = new String[]{"0000ff02-0000-1000-8000-00805f9b34fb"};
                configure = new BleConfigure("BLE Device","0000ff12-0000-1000-8000-00805f9b34fb",uri_readIds,"0000faa1-0000-1000-8000-00805f9b34fb");
                configure.setDataHaderReceive((byte) 0x8D);
                configure.setDataHeaderSend((byte) 0xAB);
                break;

            case WRISTBAND:
                String[] wris_readIds = new String[]{"000033f2-0000-1000-8000-00805f9b34fb"};
                configure = new BleConfigure("_HEART","000055ff-0000-1000-8000-00805f9b34fb",wris_readIds,"000033f1-0000-1000-8000-00805f9b34fb");
                configure.setDataHaderReceive((byte) 0x8D);
                configure.setDataHeaderSend((byte) 0xAB);
                break;
        }
        if(configure != null){
            ULog.i("BtBleManager","-------initBleDevice-------configure = "+configure);
            BleDevice ble = BleDevice.getInstance();
            // The same seven names are stored whatever the type, so the list covers every
            // supported device, not only the selected one.
            ble.setDeviceNames(new String[]{
                    "Body Fat-B1",
                    "eBlood-Pressure",
                    "BLE_ECG",
                    "iChoice",
                    "e-Thermometer",
                    "BLE Device",
                    "_HEART"
            });
            ble.setConfigure(configure);
            ble.setType(type);
        }
    }

    /**
     * Switching to the current type returns its manager without reinitialising.
     */
    public synchronized BleManager switchBle(BleType type){
       BleManager ble = getBleManager(type);
       if(type != curType){
           // If getBleManager returns null, as it does for SCALE once mScaleBle is cleared,
           // nothing changes and null is returned.
           if(ble != null){
               if(curBle != null){
                   // The old manager is disconnected before the shared configuration is
                   // overwritten and the new manager is initialised.
                   curBle.disConnectDevice();
               }
               //重新初始化蓝牙连接配置
               initBleDevice(type);
               ble.init(mActivity);
               curType = type;
               curBle = ble;
           }
       }
       return ble;
    }

    /**
     * Each type maps to its own manager singleton.
     */
    private BleManager getBleManager(BleType type){
        BleManager ble = null;
        switch (type){
            case SCALE:
                // SCALE comes from the cached field rather than from ScaleBle.getInstance, so it
                // yields null before initBleConfigure sets the field or after
                // releaseOnActivityDestroy clears it.
                ble = mScaleBle;
                break;
            case ICT:
                ble = IctBle.getInstance();
                break;
            case ECG:
                ble = EcgBle.getInstance();
                break;
            case OXIMETER:
                ble = IChoiceBle.getInstance();
                break;
            case THERMOMETER:
                ble = TmmBle.getInstance();
                break;
            case BUC_ANALYZER:
                ble = BucAnalyzerBle.getInstance();
                break;
            case WRISTBAND:
                ble = WristbandBle.getInstance();
                break;
        }
        return ble;
    }

    /**
     * 在activity销毁时调用
     */
    public void releaseOnActivityDestroy(){
        // Only the scale manager's release is called here. Clearing instance makes the next
        // getInstance rebuild and reinitialise from SCALE.
        mScaleBle.release();
        mScaleBle = null;
        curBle = null;
        curType = null;
        mActivity = null;
        instance = null;
    }

}
