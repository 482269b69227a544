/*
 * Scans for Bluetooth LE scale devices and lets the user pick one to bind. initData calls
 * BleManager.open, switches BtBleManager to the scale type, starts a scan and schedules a timeout
 * message 12 s later. Each discovered device with a non-empty address that is not already listed
 * is added to the adapter on the UI thread. At timeout, a non-empty list stays visible with the
 * button reading Next. An empty list stops the scan, shows the failure layout and turns the button
 * into Search again. Next opens BindDeviceSuccessActivity with the chosen device's name and
 * address.
 */
package com.peldadex.bodyfatscale.ui.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.peldadex.bodyfatscale.R;
import com.peldadex.bodyfatscale.adapter.BluetoothSerarchAdapter;
import com.peldadex.bodyfatscale.model.BluetoothDeviceInfo;
import com.peldadex.bodyfatscale.util.AppUtils;
import com.peldadex.bodyfatscale.util.StringUtils;
import com.peldadex.bodyfatscale.util.ViewUtils;
import com.peldadex.btlibrary.btble.ble.BleManager;
import com.peldadex.btlibrary.btble.ble.bluetooth.callback.ScanResultCallback;
import com.peldadex.btlibrary.btble.ble.model.BleType;
import com.peldadex.btlibrary.btble.impl.BtBleManager;
import com.peldadex.btlibrary.btble.impl.scale.ScaleBle;
import com.peldadex.btlibrary.util.ULog;

/**
 * 绑定
 */

public class BindDeviceActivity extends MonitorBluetoothStatusBaseActivity {

    public static final String TAG = "BindDeviceActivity";

    @BindView(R.id.bindActivity_title_tv)
    TextView bindActivity_title_tv;//顶部标题
    @BindView(R.id.btn_next_bind)
    TextView btn_next_bind;
    @BindView(R.id.cause2_tv)
    TextView cause2_tv;
    @BindView(R.id.cause22_tv)
    TextView cause22_tv;
    @BindView(R.id.pager_search_pairfailure_root_ll)
    LinearLayout pager_search_pairfailure_root_ll;
    @BindView(R.id.pager_search_pair_root_ll)
    LinearLayout pager_search_pair_root_ll;
    @BindView(R.id.pager_search_pair_lv)
    ListView pager_search_pair_lv;


    private ScaleBle mScaleBle;
    private boolean isScaningFlag;
    private BluetoothSerarchAdapter mAdapter;//adapter
    /**
     * The row the user tapped. It stays null until a tap, and the Next action only navigates once
     * it is set.
     */
    private BluetoothDeviceInfo bluetoothDeviceInfo;

    ////////////////////////////////handle message////////////////////////////////////////////////////
    private final static int WHAT_SCAN_TIME_OVER = 88;
    /**
     * 12 * 1000 = 12000 ms between starting a scan and handling WHAT_SCAN_TIME_OVER.
     */
    private static final int SCAN_TIME_DURATION = 12 * 1000;
    ////////////////////////////////handle message////////////////////////////////////////////////////
    private boolean isScanFailureFlag = false;


    @Override
    protected int loadLayoutById() {
        return R.layout.activity_bind;
    }

    @Override
    protected void handleMsg(Message msg) {
        ULog.i(TAG, "-------handleMsg-----");
        switch (msg.what) {
            case WHAT_SCAN_TIME_OVER:
                ULog.i(TAG, "-------handleMsg-----what = WHAT_SCAN_TIME_OVER = "+msg.what);
                scanTimeOver();
                break;
        }
    }

    /**
     * Each result is passed to discorverOneDevice, which posts to the UI thread before it touches
     * the adapter.
     */
    private ScanResultCallback scanResultCallback = new ScanResultCallback() {
        @Override
        public void onDiscovered(BluetoothDevice device) {
            discorverOneDevice(device);
        }
    };

    /**
     * Devices are matched by address with TextUtils.equals, skipping null entries. Returns false
     * when the adapter or its data is missing.
     */
    public boolean isContain(BluetoothDevice device) {
        if (mAdapter == null || mAdapter.getmDate() == null)
            return false;

        for (BluetoothDeviceInfo bluetoothDevice : mAdapter.getmDate()) {
            if (bluetoothDevice == null)
                continue;
            if (TextUtils.equals(bluetoothDevice.getAddress(), device.getAddress()))
                return true;
        }
        return false;
    }

    /**
     * Only the empty-result case stops the scan here. For example, with 3 devices listed, the
     * title is cleared and the button reads Next. The button is enabled only if a row was already
     * tapped.
     */
    private void scanTimeOver() {
        ULog.i(TAG, "-------scanTimeOver ");
        isScaningFlag = false;
        if (mAdapter != null) {
            int size = mAdapter.getCount();
            ULog.i(TAG, "-------scanTimeOver()-----size = " + size);
            if (size > 0) {
                isScanFailureFlag = false;
                disPlayScaningLayout();
                setTitle("");
                // The button's text doubles as its state, because btClick chooses its action by
                // comparing this text.
                setNextBtTitle(getStr(R.string.next));
                updateNextBtStation();
            } else {
                stopScanBlueDevices();
                isScanFailureFlag = true;
                disPlayScanFailureLayout();
                setTitle(getStr(R.string.Search_failed));
                setNextBtTitle(getStr(R.string.Search_again));
                setNextBtEnable(true);

            }
        }
    }

    private void disPlayScanFailureLayout() {
        ViewUtils.hideView(pager_search_pair_root_ll);
        ViewUtils.displayView(pager_search_pairfailure_root_ll);
    }

    private void disPlayScaningLayout() {
        ViewUtils.displayView(pager_search_pair_root_ll);
        ViewUtils.hideView(pager_search_pairfailure_root_ll);
    }

    private void setNextBtEnable(boolean isEnable) {
        if (btn_next_bind != null) {
            btn_next_bind.setEnabled(isEnable);
        }
    }

    private void setNextBtTitle(String title) {
        if (btn_next_bind != null) {
            btn_next_bind.setText(title);
        }
    }

    private void setTitle(String title) {
        if (bindActivity_title_tv != null) {
            bindActivity_title_tv.setText(title);
        }
    }


    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        BleManager.open(this);
        mScaleBle = (ScaleBle) BtBleManager.getInstance(this).switchBle(BleType.SCALE);
        // Stops any scan already in progress before this screen starts its own.
        mScaleBle.stopScan();
        // The adapter starts with no data; addDate fills it as devices are discovered.
        mAdapter = new BluetoothSerarchAdapter(pager_search_pair_lv.getContext(), null);
        pager_search_pair_lv.setAdapter(mAdapter);

        pager_search_pair_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row is marked bonded in the adapter and remembered, which enables
                // Next.
                bluetoothDeviceInfo = mAdapter.getmDate().get(position);
                mAdapter.setBond(bluetoothDeviceInfo);
                updateNextBtStation();
            }
        });
        adapterCause2Tv();
        startScanBlueDevices();

    }

    private void adapterCause2Tv() {
        // The failure cause text is set from resources here, not in the layout.
        cause2_tv.setText(StringUtils.getResStr(R.string.pair_failure_causes2));
        // the extra cause line is only shown for the "iw" locale
        if(!TextUtils.equals(AppUtils.getLocalStr(),"iw")){
            ViewUtils.goneView(cause22_tv);
        }
    }

    @OnClick({R.id.btn_next_bind, R.id.iv_back_bind})
    public void btClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next_bind:
                // Navigation needs both a selected device and the button showing the localized
                // Next text. The text is trimmed before it is compared.
                if (bluetoothDeviceInfo != null && TextUtils.equals(btn_next_bind.getText().toString().trim(), StringUtils.getResStr(R.string.next))) {
                    ULog.i(TAG, "------------准备跳到绑定成功界面---" + bluetoothDeviceInfo);
                    Intent intent = new Intent(this, BindDeviceSuccessActivity.class);
                    intent.putExtra("name", bluetoothDeviceInfo.getName());
                    intent.putExtra("address", bluetoothDeviceInfo.getAddress());
                    startActivity(intent);
                }else if(TextUtils.equals(btn_next_bind.getText().toString().trim(), StringUtils.getResStr(R.string.Search_again))){
                    searvhAgaint();
                }
                break;
            case R.id.iv_back_bind:
                finish();
                break;
        }
    }

    private void updateNextBtStation() {
        // Next is enabled exactly when a device has been chosen.
        btn_next_bind.setEnabled(bluetoothDeviceInfo != null);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Resets both flags, stops any current scan and starts a new one only if the scanner then
     * reports that it is idle. The timeout message is scheduled once for each new scan.
     */
    private void startScanBlueDevices() {
        if (mScaleBle != null) {
            isScaningFlag = true;
            isScanFailureFlag = false;
            mScaleBle.stopScan();
            if (!mScaleBle.isScaning()) {
                ULog.i(TAG, "-------蓝牙开始扫描-----");
                disPlayScaningLayout();
                mScaleBle.startScan(scanResultCallback);
                // Returns false if the handler has already been released, in which case no timeout
                // will fire.
                boolean isSendOut = sendEmptyMessageDelayed(WHAT_SCAN_TIME_OVER, SCAN_TIME_DURATION);
                ULog.i(TAG, "-------蓝牙开始扫描-----isSendOut = " + isSendOut);
            } else {
                ULog.i(TAG, "-------蓝牙正在扫描-----");
            }
        }
    }

    private void stopScanBlueDevices() {
        if (mScaleBle != null && mScaleBle.isScaning()) {
            ULog.i(TAG, "-------蓝牙停止扫描-----");
            mScaleBle.stopScan();
        }
    }


    private void discorverOneDevice(final BluetoothDevice device) {
        // Rejects a null device or a device with an empty address before any adapter lookup.
        if (device == null || device != null && TextUtils.isEmpty(device.getAddress())) {
            ULog.i(TAG, "BindDeviceActivity---扫描到的蓝牙设备不正确");
            return;
        }

        ULog.i(TAG, Thread.currentThread().getName() + "-onDiscovered---" +
                "Name = " + device.getName() +
                "---Address = " + device.getAddress());

        boolean isContain = isContain(device);
        if (!isContain) {
            ULog.i(TAG, device.getAddress() + "列表中不包含此设备，准备添加至列表");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The entry is built from the device's address and name inside the posted
                    // runnable, so the adapter is changed only on the UI thread.
                    addBlueToothDevice(new BluetoothDeviceInfo(device.getAddress(), device.getName()));
                }
            });
        }
    }

    private void addBlueToothDevice(BluetoothDeviceInfo bluetoothDeviceInfo) {
        if (mAdapter != null) {
            mAdapter.addDate(bluetoothDeviceInfo);
        }
    }

    /**
     * Resets the title and puts the button back to a disabled Next before rescanning. The layout
     * switch happens inside startScanBlueDevices.
     */
    private void searvhAgaint(){
        ULog.i(TAG,"-----------searvhAgaint-----");
        setTitle("");
        btn_next_bind.setText(getStr(R.string.next));
        btn_next_bind.setEnabled(false);
        startScanBlueDevices();
    }


    @Override
    protected void onDestroy() {
        // Pending handler messages are cleared by the BaseHandleActivity.onDestroy that super
        // runs; the scan itself is stopped here.
        super.onDestroy();
        if(mScaleBle != null){
            mScaleBle.stopScan();
        }
    }

}
