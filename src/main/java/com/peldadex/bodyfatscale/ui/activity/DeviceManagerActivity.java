/*
 * Device-management screen: shows the saved scale with its stored MAC and forgets the scale once
 * the user confirms a dialog. It reads and clears the "device_mac" and "device_name" keys that
 * BindDeviceSuccessActivity writes. A caller waiting for a result gets RESULT_CLEAR_SUCCESS only
 * after a confirmed removal. Back finishes without setting a result, which Android reports as
 * cancelled.
 */
package com.peldadex.bodyfatscale.ui.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.peldadex.bodyfatscale.R;
import com.peldadex.bodyfatscale.ui.view.dialogs.TextTipDialog;
import com.peldadex.bodyfatscale.util.StringUtils;
import com.peldadex.btlibrary.util.SpUtil;

/**
 * 设备管理界面
 *
 */
public class DeviceManagerActivity extends BaseActivity {

    @BindView(R.id.modify_back_bt)
    ImageView back_iv;
    @BindView(R.id.devicemanager_mac_address_tv)
    TextView devicemanager_mac_address_tv;
    @BindView(R.id.modify_done_tv)
    TextView modify_done_tv;
    public static final int REQUEST_CODE=54;
    /**
     * Result code set only on the confirmed-removal path.
     */
    public static final int RESULT_CLEAR_SUCCESS=55;
    @Override
    protected int loadLayoutById() {
        return R.layout.devicemaneger_ly;
    }

    @Override
    protected void initViews() {
    }


    @Override
    protected void initData() {
        String mac = SpUtil.readString("device_mac");
        SpUtil.readString("device_name");
        // Shows the fixed scale name with the stored MAC in brackets.
        devicemanager_mac_address_tv.setText(StringUtils.getResStr(R.string.scalename_name)+" (" + mac+")");
    }

    @OnClick({R.id.modify_back_bt,R.id.modify_done_tv})
    public void btClick(View view){
        switch (view.getId()){
            case R.id.modify_back_bt:
                finish();
                break;
            case R.id.modify_done_tv:
                showTipDialog();
                break;
        }
    }
    //展示是否确认移除设备的弹框
    private void showTipDialog() {
        // Cancel only closes the dialog and leaves the stored device untouched.
        TextTipDialog textTipDialog  = new TextTipDialog(this, StringUtils.getResStr(R.string.device_management_remove_tip));
        textTipDialog.setListener(new TextTipDialog.ICancelOkBtListener() {
            @Override
            public void cancel(Dialog dialogView) {
                dialogView.cancel();
            }

            @Override
            public void ok(Dialog dialogView) {
                // Writing null to both keys is how removal is recorded for the readers of these
                // keys.
                SpUtil.writeString("device_mac",null);
                SpUtil.writeString("device_name",null);
                devicemanager_mac_address_tv.setText("");
                dialogView.cancel();
                // The result is set before finish so that the calling screen receives it.
                setResult(RESULT_CLEAR_SUCCESS);
                finish();
            }
        });
        textTipDialog.show();
    }
}
