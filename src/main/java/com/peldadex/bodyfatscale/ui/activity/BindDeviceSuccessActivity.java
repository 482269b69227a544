/*
 * Final binding step: shows the found scale's address and, on Next, saves its address and name to
 * shared storage under "device_mac" and "device_name". It then closes the bind screen through
 * ActivityManagers, shows a paired toast and finishes. Callers pass both values as intent extras
 * under NAME and ADDRESS; initData reads them before any click, so btClick saves whatever those
 * extras held, null included.
 */
package com.peldadex.bodyfatscale.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.peldadex.bodyfatscale.R;
import com.peldadex.bodyfatscale.util.ActivityManagers;
import com.peldadex.bodyfatscale.util.StringUtils;
import com.peldadex.bodyfatscale.util.ToastUtil;
import com.peldadex.btlibrary.util.SpUtil;
import com.peldadex.btlibrary.util.ULog;

/**
 * 绑定成功界面
 *
 */

public class BindDeviceSuccessActivity extends BaseActivity{

    private static final String TAG = "BindDeviceHintActivity";

    @BindView(R.id.tv_ble_name_bound)
    TextView tv_ble_name_bound;
    @BindView(R.id.tv_ble_address_bound)
    TextView tv_ble_address_bound;
    private String name;
    private String address;
    /**
     * Intent extra keys that any screen starting this one must use.
     */
    public static final String NAME="name";
    public static final String ADDRESS="address";

    @Override
    protected int loadLayoutById() {
        return R.layout.activity_bind_success;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        name=getIntent().getStringExtra(NAME);
        address=getIntent().getStringExtra(ADDRESS);
        // The name row shows a fixed resource string; only the address row comes from the intent.
        tv_ble_name_bound.setText(StringUtils.getResStr(R.string.scalename_name));
        tv_ble_address_bound.setText(address);
    }

    @OnClick({R.id.btn_next_bind, R.id.iv_back_bind})
    public void btClick(View view){
        switch (view.getId()) {
            case R.id.iv_back_bind:
                finish();
                break;

            case R.id.btn_next_bind:
                ULog.i(TAG,"----------完成---address="+address+"-------name="+name);
                // DeviceManagerActivity reads these same keys and clears them to null when the
                // device is removed.
                SpUtil.writeString("device_mac",address);
                SpUtil.writeString("device_name",name);
                // The bind screen is closed by its name as a string, so renaming
                // BindDeviceActivity means changing this literal too.
                ActivityManagers.getInstance().closeActivity("BindDeviceActivity");
                ToastUtil.show(R.string.Paired);
                finish();
                break;

            default:
                break;
        }
    }
}
