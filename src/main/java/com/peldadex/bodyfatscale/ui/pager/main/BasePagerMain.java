package com.peldadex.bodyfatscale.ui.pager.main;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

/**
 * One page of the main screen. The view is built in the constructor, because MainActivity uses
 * the pagers' views before the ViewPager shows them.
 */
public abstract class BasePagerMain {
    protected Context mContext;
    protected View mRootView;

    public BasePagerMain(Activity context) {
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(loadLayoutById(), null);
        ButterKnife.bind(this, mRootView);
        initViews();
    }

    protected abstract int loadLayoutById();

    public abstract void initViews();

    public abstract void initData(Object data);

    public abstract void switchUnitUpdate();

    public Activity getActivity() {
        return (Activity) mContext;
    }

    public View getRootView() {
        return mRootView;
    }
}
