package com.peldadex.bodyfatscale.ui.pager.findpsw;

import android.app.Activity;

import com.peldadex.bodyfatscale.ui.activity.FindPswActivity;
import com.peldadex.bodyfatscale.ui.pager.register.BasePager;

/**
 * One step of the find-password screen, built like every other page.
 */
public abstract class BasePagerFindPsw extends BasePager {

    public BasePagerFindPsw(Activity aty) {
        super(aty);
    }

    public abstract void initData(Object data);

    @Override
    public FindPswActivity getActivity() {
        return (FindPswActivity) mContext;
    }
}
