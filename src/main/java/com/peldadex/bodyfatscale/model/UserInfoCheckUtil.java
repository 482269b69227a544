package com.peldadex.bodyfatscale.model;

import android.text.TextUtils;

import com.peldadex.bodyfatscale.util.UserSpUtil;

/**
 * Whether the stored profile holds what the "complete profile" screen asks for.
 */
public class UserInfoCheckUtil {

    /**
     * True when height and birthday are stored; sex and role 0 are valid values.
     */
    public boolean startCheckUserInfo() {
        return UserSpUtil.readInt("HEIGHT") > 0 && !TextUtils.isEmpty(UserSpUtil.readString("BIRTHDAY"));
    }
}
