package com.peldadex.bodyfatscale.ui.pager.register;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

/**
 * One page of the register and write-info screens. The constructor builds the page: inflate, bind,
 * then initViews(), so subclass fields set after super() are not yet set inside initViews().
 */
public abstract class BasePager {
    protected Context mContext;
    protected View mRootView;

    public BasePager(Context context) {
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(loadLayoutById(), null);
        ButterKnife.bind(this, mRootView);
        initViews();
    }

    protected abstract int loadLayoutById();

    public abstract void initViews();

    public View getRootView() {
        return mRootView;
    }

    /**
     * Null when the page was not built with an Activity.
     */
    public Activity getActivity() {
        return mContext instanceof Activity ? (Activity) mContext : null;
    }
}
