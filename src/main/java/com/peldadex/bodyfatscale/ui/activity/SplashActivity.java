/*
 * Launch screen that decides where the app goes first. If a user ID, nickname and device ID are
 * all stored, it opens the main screen. Otherwise, on any launch after the first, it opens login.
 * On the very first launch it records that the app has been opened and stays on this screen, where
 * the sign-in and join buttons lead to login and registration. It also loads the kg/lb unit choice
 * into Constants, defaulting to kg.
 */
package com.peldadex.bodyfatscale.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.peldadex.bodyfatscale.R;
import com.peldadex.bodyfatscale.common.Constants;
import com.peldadex.bodyfatscale.util.UserSpUtil;
import com.peldadex.btlibrary.util.SpUtil;
import com.peldadex.btlibrary.util.ULog;

public class SplashActivity extends BaseActivity {
    private static final String TAG = "SplashActivity";

    @Override
    protected int loadLayoutById() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        Constants.isKgUnit = SpUtil.readBoolean("IS_KG_MODEL", true);//默认是kg
        boolean isFirstInto = SpUtil.readBoolean("FIRST_INTO", true);
        long userId = UserSpUtil.readLong("USER_ID", -1L);
        String nick = UserSpUtil.readString("NICK_NAME");
        String btId = UserSpUtil.readString("BT_ID");
        ULog.i(TAG, "----splash---A " + userId);
        // All three values are needed to skip login; a user ID of -1 (the default when nothing is
        // stored) or a blank nickname or device ID falls through.
        if (userId > 0 && !TextUtils.isEmpty(nick)&&!TextUtils.isEmpty(btId)) {
            startActivity(MainActivity.class);
            finish();
            return;
        }
        if (!isFirstInto) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        // Written only on the first run, so every later run without a stored session goes straight
        // to login.
        SpUtil.writeBoolean("FIRST_INTO", false);
    }

    @OnClick({ R.id.btn_sign_splash, R.id.btn_join_splash })
    public void btClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sign_splash:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.btn_join_splash:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
        }
    }
}
