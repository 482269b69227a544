/*
 * Signs a user in against the local database and caches the profile for the rest of the app.
 * initData first loads the kg/lb setting into Constants.isKgUnit, and when a stored user id,
 * nickname and BT_ID are all present it goes straight to MainActivity. Otherwise btClick routes
 * the sign-in button to sign_in, which checks the fields and looks up the name and password pair
 * through Daos. On a match, saveUserDatas caches the profile, including the year, month and day
 * parsed from the dash-separated birthday text, before MainActivity opens.
 */
package com.peldadex.bodyfatscale.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.peldadex.bodyfatscale.R;
import com.peldadex.bodyfatscale.common.Constants;
import com.peldadex.bodyfatscale.moudules.db.Daos;
import com.peldadex.bodyfatscale.moudules.db.beans.UsersData;
import com.peldadex.bodyfatscale.util.NumUtils;
import com.peldadex.bodyfatscale.util.StatusBarUtil;
import com.peldadex.bodyfatscale.util.ToastUtil;
import com.peldadex.bodyfatscale.util.UserSpUtil;
import com.peldadex.btlibrary.btble.impl.scale.model.ScaleUser;
import com.peldadex.btlibrary.util.SpUtil;
import com.peldadex.btlibrary.util.ULog;

import java.util.Calendar;

public class LoginActivity extends BaseActivity {


    private final String TAG = "LoginActivity";
    @BindView(R.id.et_name_login)
    EditText et_name_login;
    @BindView(R.id.et_pwd_login)
    EditText et_pwd_login;

    @Override
    protected int loadLayoutById() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {

        StatusBarUtil.setTranslucent(this, 0);
    }

    @Override
    protected void initData() {
        /**判断用户是否登录过**/
        long user_id = UserSpUtil.readLong("USER_ID", -1L);
        String nick_name = UserSpUtil.readString("NICK_NAME");
        String btid=UserSpUtil.readString("BT_ID");
        // Sets the global that other screens read for kg or lb display, and does so before the
        // early exit below, so it is loaded even when login is skipped.
        Constants.isKgUnit = SpUtil.readBoolean("IS_KG_MODEL", true);//当前设置是否是kg为单位的
        ULog.i(TAG, "----LoginActivity---A" + user_id);

        /*如果用户已登录过，则直接进入主界面*/
        if (user_id>0&&!TextUtils.isEmpty(nick_name)&&!TextUtils.isEmpty(btid)) {
            startActivity(MainActivity.class);
            // Finishing removes the login screen, so pressing back from MainActivity does not
            // return here.
            finish();
        }

    }


    @OnClick({R.id.btn_login, R.id.tv_forgot_password, R.id.tv_join_us_free, R.id.ll_facebook, R.id.ll_twitter, R.id.ll_line})
    public void btClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                sign_in();
                break;
            case R.id.tv_forgot_password:
                startActivity(FindPswActivity.class);
                break;
            case R.id.tv_join_us_free:
                startActivity(new Intent(this,RegisterActivity.class));
                break;
            case R.id.ll_facebook:
                ULog.i(TAG, "----------facebook");
                break;
            case R.id.ll_twitter:
                ULog.i(TAG, "----------twitter");
                Intent intentw = new Intent(this,CeshiActivity.class);
                startActivity(intentw);
                break;
            case R.id.ll_line:
                Intent intent = new Intent(this, ModifyActivity.class);
                intent.putExtra("MODIFY_STYLE", ModifyActivity.MODIFY_NAME);
                intent.putExtra("DISPLAY_VALUE", "测试值");
                startActivity(intent);
                break;
        }

    }

    private void sign_in() {

        String name = et_name_login.getText().toString().trim();
        String psw = et_pwd_login.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(R.string.Nikename_cannot_be_empty);
            return;
        }

        if (TextUtils.isEmpty(psw)) {
            ToastUtil.show(R.string.The_password_cannot_be_empty);
            return;
        }

        //在本地数据库中校验用户名和密码
        UsersData usersData = Daos.getInstance().getUsersData(name, psw);
        if (usersData == null) {
            // Runs only after the name and password pair has failed, to tell a wrong password
            // apart from an unknown email or nickname.
            boolean isExistence=Daos.getInstance().isExistence(name);//查询该邮箱或者昵称是否存在
            if(isExistence){
                ToastUtil.show(R.string.psw_error);
            }else{
                ToastUtil.show(R.string.mail_nickname_no_exist);
            }

        } else {

            SpUtil.writeLong("OPEN_APP_TIME", System.currentTimeMillis());
            saveUserDatas(usersData);
            startActivity(MainActivity.class);
            finish();

        }

    }

    /**
     * 取用户id（负数按0处理）的最后14位，用于生成BTId
     */
    public static String userid2btid(long user_id) {
        String userid = "" + (user_id < 0 ? 0 : user_id);
        // Example: user id 123456789012345678 has 18 digits, so taking the substring from index 4
        // gives "56789012345678"; ids of 14 digits or fewer pass through unchanged.
        if (userid.length() > 14) {
            userid = userid.substring(userid.length() - 14, userid.length());
        }
        return userid;
    }

    private void saveUserDatas(UsersData usersData) {
        // Clears the cached values first, so keys from an earlier account are not left behind.
        UserSpUtil.removeAll();
        ULog.i(TAG, "----------" + usersData.toString());
        long useridlong = usersData.userID;
        UserSpUtil.writeLong("USER_ID", useridlong);


        ScaleUser.getUser();
        String btId = ScaleUser.toBtId(LoginActivity.userid2btid(useridlong));
        ULog.i(TAG, "-----loginSave--useridlong = " + useridlong);
        ULog.i(TAG, "-----loginSave--btId = " + btId);
        UserSpUtil.writeString("BT_ID", btId);

        UserSpUtil.writeString("NICK_NAME", usersData.name);
        UserSpUtil.writeInt("HEIGHT", usersData.height);
        UserSpUtil.writeFloat("WEIGHT",usersData.weight);
        String birthdayStr = usersData.birthday;
        UserSpUtil.writeString("BIRTHDAY", birthdayStr);
        // The year is kept in a local because the age below is computed from it; an unparseable
        // birthday gives 1990.
        int year=getBirthdayIntValue(birthdayStr, 0, 1990);
        UserSpUtil.writeInt("YEAR", year);
        UserSpUtil.writeInt("MONTHS", getBirthdayIntValue(birthdayStr, 1, 6));
        UserSpUtil.writeInt("DAY", getBirthdayIntValue(birthdayStr, 2, 1));
         // Age is the current calendar year minus the birth year, so someone born in 1985 is
         // counted as the current year minus 1985, and month and day are not taken into account.
         UserSpUtil.writeInt("AGE",  getAgeByBirthday(year));
        UserSpUtil.writeInt("SEX", usersData.sex);
        UserSpUtil.writeInt("PROFESSION", usersData.profession);
        UserSpUtil.writeFloat("IMPEDANCE",usersData.impedance);//阻抗

        UserSpUtil.writeFloat("TARGET_WEIGHT",usersData.targetWeight);
    }
    /*根据出生年份获取年龄*/
    private int getAgeByBirthday(int byear){
        int age=0;
        int nyear=Calendar.getInstance().get(Calendar.YEAR);
        age=nyear-byear;
        return age;
    }
    /**
     * Splits the birthday on "-" and uses it only when there are exactly three parts: index 0 is
     * the year, 1 the month and 2 the day. For "1985-03-20" with index 1 it passes "03" and the
     * default to NumUtils.string2Int, while "1985/03/20" or an empty string returns the default
     * unchanged.
     */
    private int getBirthdayIntValue(String birthArryStr, int index, int defValue) {
        if (!TextUtils.isEmpty(birthArryStr)) {
            String[] birthArry = birthArryStr.split("-");

            if (birthArry.length == 3) {
                defValue = NumUtils.string2Int(birthArry[index], defValue);
            }
        }
        return defValue;
    }
}
