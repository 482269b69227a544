package com.peldadex.bodyfatscale.ui.pager.main;

import android.app.Activity;

import com.peldadex.bodyfatscale.ui.pager.register.BasePager;

/**
 * One page of the main screen. The view is built in the constructor, because MainActivity uses
 * the pagers' views before the ViewPager shows them.
 */
public abstract class BasePagerMain extends BasePager {

    public BasePagerMain(Activity context) {
        super(context);
    }

    public abstract void initData(Object data);

    public abstract void switchUnitUpdate();
}
