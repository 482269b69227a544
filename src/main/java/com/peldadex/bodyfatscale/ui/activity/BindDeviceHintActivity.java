/*
 * Shows the hint step before device binding and keeps its Next button in step with the phone's
 * Bluetooth state. Taps on Next and Back reach btClick, and Bluetooth broadcasts reach
 * bluetoothStationReceive, which the parent class drives. The two paths share only nextTv, whose
 * enabled flag the broadcast path sets.
 */
package com.peldadex.bodyfatscale.ui.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.peldadex.bodyfatscale.R;
import com.peldadex.btlibrary.util.ULog;

public class BindDeviceHintActivity extends MonitorBluetoothStatusBaseActivity{
    private static final String TAG = "BindDeviceHintActivity";
    @BindView(R.id.btn_next_bind)
    TextView nextTv;
    @Override
    protected int loadLayoutById() {
        return R.layout.activity_bind_hint;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.btn_next_bind, R.id.iv_back_bind})
    public void btClick(View view){
        switch (view.getId()) {
            case R.id.iv_back_bind:
                finish();
                break;

            case R.id.btn_next_bind:
                Intent intent=new Intent(this, BindDeviceActivity.class);
                startActivity(intent);
                // Finishing right after starting BindDeviceActivity drops this hint from the back
                // stack, so leaving the binding screen does not return here.
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void bluetoothStationReceive(Intent intent, String action) {
        // Parent handling runs first; only the enabled state of Next is decided below.
        super.bluetoothStationReceive(intent, action);

        switch (action) {
            case BluetoothAdapter.ACTION_STATE_CHANGED:// 本地蓝牙适配器的连接状态发生变化：STATE_OFF显示手机蓝牙关闭，STATE_ON显示手机蓝牙开启
                // A missing extra yields ERROR, which matches no case, so the button keeps its
                // current state.
                int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.ERROR);
                switch (bluetoothState) {
                    case BluetoothAdapter.STATE_OFF:
                        ULog.i(TAG, "STATE_OFF 手机蓝牙关闭");
                        nextTv.setEnabled(false);
                        break;
                    // While Bluetooth is turning on, the button stays as it was until STATE_ON
                    // enables it.
                    case BluetoothAdapter.STATE_TURNING_ON:
                        ULog.i(TAG, "STATE_TURNING_ON 手机蓝牙正在开启");
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        ULog.i(TAG, "STATE_TURNING_OFF 手机蓝牙正在关闭");
                        nextTv.setEnabled(false);
                        break;
                    case BluetoothAdapter.STATE_ON:
                        ULog.i(TAG, "STATE_ON 手机蓝牙开启");
                        nextTv.setEnabled(true);
                        break;
                }
            default:
                break;
        }
    }
}
