/*
 * Shows the signed-in user's profile on a settings page and turns taps on its rows into actions.
 * initBaseData fills the labels and keeps the name, email, height and birthday in fields. Later
 * clicks pass those values to edit screens. The edit screens are started with
 * startActivityForResult on the host activity, so their results arrive there rather than in this
 * pager. The view fields are injected by a binder and may be null, so each setter checks its label
 * before writing. Clearing all users calls back into the host, which must then be a MainActivity.
 */
package com.peldadex.bodyfatscale.ui.pager.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.peldadex.bodyfatscale.R;
import com.peldadex.bodyfatscale.model.Birthday;
import com.peldadex.bodyfatscale.ui.activity.AboutActivity;
import com.peldadex.bodyfatscale.ui.activity.DeviceManagerActivity;
import com.peldadex.bodyfatscale.ui.activity.FindPswActivity;
import com.peldadex.bodyfatscale.ui.activity.LoginActivity;
import com.peldadex.bodyfatscale.ui.activity.MainActivity;
import com.peldadex.bodyfatscale.ui.activity.ModifyActivity;
import com.peldadex.bodyfatscale.ui.activity.ModifyBirthdayActivity;
import com.peldadex.bodyfatscale.ui.activity.ModifyHeightActivity;
import com.peldadex.bodyfatscale.ui.view.dialogs.TextTipDialog;
import com.peldadex.bodyfatscale.util.ScaleBaseUtils;
import com.peldadex.bodyfatscale.util.SpecialText;
import com.peldadex.bodyfatscale.util.StringUtils;
import com.peldadex.bodyfatscale.util.ToastUtil;
import com.peldadex.bodyfatscale.util.UserSpUtil;
import com.peldadex.btlibrary.btble.ble.BlueToothAgency;
import com.peldadex.btlibrary.util.SpUtil;
import com.peldadex.btlibrary.util.ULog;

public class SetPager extends BasePagerMain {
    private static final String TAG = "SetPager";
    /**
     * Last non-null birthday given to initBaseData; sent to the birthday editor, and null until
     * one arrives.
     */
    private Birthday birthday;
    private String email;
    /**
     * Height as last shown; it is assigned only while the height label is bound, and stays 0 if
     * that never happened.
     */
    private int height;
    private String name;
    @BindView(R.id.page_set_birthday_tv)
    TextView page_set_birthday_tv;
    @BindView(R.id.page_set_email_tv)
    TextView page_set_email_tv;
    @BindView(R.id.page_set_name_tv)
    TextView page_set_name_tv;
    @BindView(R.id.page_set_stature_tv)
    TextView page_set_stature_tv;
    @BindView(R.id.page_set_user_iv)
    ImageView page_set_user_iv;
    @BindView(R.id.set_exit_tv)
    TextView set_exit_tv;

    public SetPager(Activity context) {
        super(context);
    }

    @Override
    protected int loadLayoutById() {
        return R.layout.pager_set;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData(Object data) {

    }

    @Override
    public void switchUnitUpdate() {

    }

    /**
     * Applies every value at once. A null birthday leaves both the stored birthday and its label
     * unchanged, while the other values are applied as given.
     */
    public void initBaseData(int sex, String name,
                             String email, int height, final Birthday birthday) {
        setUserIcon(sex);
        setName(name);
        setEmail(email);
        setHeight(height);
        if(birthday!=null){
            this.birthday=birthday;
            setBirthday(birthday.getFatterDay());
        }
    }

    /**
     * A sex of 0 picks the male icon; any other value, such as 1 or -1, picks the female icon.
     */
    private void setUserIcon(int sex) {
        if (page_set_user_iv != null) {
            page_set_user_iv.setImageResource(sex == 0 ? R.drawable.icon_male_set : R.drawable.icon_female_set);
        }
    }

    public void setName(String name) {
        this.name = name;
        if (page_set_name_tv != null) {
            page_set_name_tv.setText(name);
        }
    }

    public void setEmail(String email) {
        this.email = email;
        if (page_set_email_tv != null) {
            page_set_email_tv.setText(email);
        }
    }

    /**
     * Shows the number with a cm suffix, for example 170 becomes "170cm".
     */
    public void setHeight(int heightValue) {
        if (page_set_stature_tv != null) {
            height = heightValue;
            String heightText = "" + heightValue;
            if (!heightText.contains("cm")) {
                heightText += "cm";
            }
            page_set_stature_tv.setText(heightText);
        }
    }

    /**
     * Converts the date string with ScaleBaseUtils.getTime and formats the result for display. The
     * birthday field is not touched here, so only initBaseData changes what the birthday editor
     * receives.
     */
    public void setBirthday(String birthday) {
        if (page_set_birthday_tv != null) {
            page_set_birthday_tv.setText(SpecialText.formatDateStampString0(ScaleBaseUtils.getTime(birthday)));
        }
    }

    @OnClick({R.id.set_name_rl, R.id.set_email_rl, R.id.set_stature_rl,
            R.id.set_birthday_rl, R.id.set_passcode_rl, R.id.set_devicemanager_rl,
            R.id.set_clearuserinfo_rl, R.id.set_firnware_rl, R.id.set_about_rl,
            R.id.set_exit_tv
            })
    public void btClick(View view) {
        // Each tapped row maps to one handler; an id not listed here matches no case and nothing
        // happens.
        switch (view.getId()) {
            case R.id.set_exit_tv:
                exit_click();
                break;
            case R.id.set_name_rl:
                set_name_rl_click();
                break;
            case R.id.set_email_rl:
                set_email_rl_click();
                break;
            case R.id.set_stature_rl:
                set_stature_rl_click();
                break;
            case R.id.set_birthday_rl:
                set_birthday_rl_click();
                break;
            case R.id.set_passcode_rl:
                set_passcode_rl_click();
                break;
            case R.id.set_devicemanager_rl:
                set_devicemanager_rl_click();
                break;
            case R.id.set_clearuserinfo_rl:
                set_clearuserinfo_rl_click();
                break;
            case R.id.set_firnware_rl:
                set_firnware_rl_click();
                break;
            case R.id.set_about_rl:
                set_about_rl_click();
                break;
        }
    }

    /**
     * 退出
     */
    private void exit_click() {
        // Wipes stored user data before opening login, then finishes the host activity so it
        // leaves the back stack.
        ULog.i(TAG, "----exit_click");
        UserSpUtil.removeAll();
                    /*跳转到登录界面*/
        Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
        getActivity().startActivity(loginIntent);
        getActivity().finish();
    }

    /**
     * 编辑身高
     */
    private void set_stature_rl_click() {
        ULog.i(TAG, "----set_stature_rl_click");
        Intent heighIntent = new Intent(getActivity(), ModifyHeightActivity.class);
        // The current height seeds the editor; the new value comes back through the host activity
        // under ModifyHeightActivity.REQUESTCODE, not through this pager.
        heighIntent.putExtra(ModifyHeightActivity.ORIGINAL_HEIGHT, height);
        getActivity().startActivityForResult(heighIntent, ModifyHeightActivity.REQUESTCODE);

    }

    /**
     * 修改密码
     */
    private void set_passcode_rl_click() {
        ULog.i(TAG, "----set_passcode_rl_click");
        Intent intent = new Intent(getActivity(), FindPswActivity.class);
        getActivity().startActivity(intent);

    }

    /**
     * 设备管理
     */
    private void set_devicemanager_rl_click() {
        ULog.i(TAG, "----set_devicemanager_rl_click");
        Intent intent = new Intent(getActivity(), DeviceManagerActivity.class);
        getActivity().startActivityForResult(intent, DeviceManagerActivity.REQUEST_CODE);
    }

    /**
     * 清空所有用户
     */
    private void set_clearuserinfo_rl_click() {
        ULog.i(TAG, "----set_clearuserinfo_rl_click");
        // Deleting users needs Bluetooth on and the scale connected; otherwise a toast says which
        // is missing and no dialog is shown.
        if (BlueToothAgency.getInstance().isBluetoothOpen()) {
            if (!((MainActivity) getActivity()).scalebleIsConnect()) {
                ToastUtil.show(R.string.do_not_attach_the_scale);
            } else {
                // Deletion runs only after the user confirms in this dialog; cancel just closes
                // it.
                TextTipDialog tipDialog=new TextTipDialog(getActivity(), StringUtils.getResStr(R.string.del_all_user_tip));
                tipDialog.show();
                tipDialog.setListener(new TextTipDialog.ICancelOkBtListener() {
                    @Override
                    public void cancel(Dialog dialog) {
                        dialog.cancel();
                    }

                    @Override
                    public void ok(Dialog dialog) {
                        dialog.cancel();
                        //清空所有记录时间
                        SpUtil.writeLong("CLEAR_ALLUSER_INFO_TIME", System.currentTimeMillis());
                        SpUtil.writeBoolean("CLEAR_ALLUSER_INFO_DIALOG_HASSHOW", false);
                        ((MainActivity) SetPager.this.getActivity()).requestDelAllUser();
                    }
                });
            }
        } else {
            ToastUtil.show(R.string.no_bluetooth_enabled);
        }
    }

    /**
     * 固件更新
     */
    private void set_firnware_rl_click() {
        ULog.i(TAG, "----set_firnware_rl_click");
    }

    /**
     * 编辑出生日期
     */
    private void set_birthday_rl_click() {
        ULog.i(TAG, "----set_birthday_rl_click");
        Intent birthdayI = new Intent(getActivity(), ModifyBirthdayActivity.class);
        // Passes the stored Birthday, which is null if initBaseData never received one.
        birthdayI.putExtra(ModifyBirthdayActivity.ORIGINAL_BIRTHDAY, birthday);
        getActivity().startActivityForResult(birthdayI, ModifyBirthdayActivity.REQUESTCODE);
    }

    /**
     * 编辑邮箱地址
     */
    private void set_email_rl_click() {
        ULog.i(TAG, "----set_email_rl_click");
        // Email and name share one editor screen, told apart by the MODIFY_STYLE extra.
        openModifyActivity(ModifyActivity.MODIFY_EMAIL, email);
    }

    /**
     * 编辑姓名
     */
    private void set_name_rl_click() {
        ULog.i(TAG, "----set_name_rl_click");
        openModifyActivity(ModifyActivity.MODIFY_NAME, name);
    }

    /**
     * 关于
     */
    private void set_about_rl_click() {
        ULog.i(TAG, "----set_about_rl_click");
        Intent about = new Intent(getActivity(), AboutActivity.class);
        getActivity().startActivity(about);
    }

    private void openModifyActivity(int MODIFY_STYLE, String displayV) {

        // Name and email edits both return under request code 100, since the edit style travels as
        // an extra rather than in the code.
        Intent modifyA = new Intent(getActivity(), ModifyActivity.class);
        modifyA.putExtra("MODIFY_STYLE", MODIFY_STYLE);
        modifyA.putExtra("DISPLAY_VALUE", displayV);
        getActivity().startActivityForResult(modifyA, 100);
    }
}
