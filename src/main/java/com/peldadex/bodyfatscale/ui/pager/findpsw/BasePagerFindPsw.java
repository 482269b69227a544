package com.peldadex.bodyfatscale.ui.pager.findpsw;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.peldadex.bodyfatscale.ui.activity.FindPswActivity;

/**
 * One step of the find-password screen. The constructor inflates the page, binds it, then calls
 * initViews(), so the bound fields are set there.
 */
public abstract class BasePagerFindPsw {
    protected Activity mActivity;
    protected View mRootView;

    public BasePagerFindPsw(Activity aty) {
        mActivity = aty;
        mRootView = LayoutInflater.from(aty).inflate(loadLayoutById(), null);
        ButterKnife.bind(this, mRootView);
        initViews();
    }

    protected abstract int loadLayoutById();

    public abstract void initViews();

    public abstract void initData(Object data);

    public View getRootView() {
        return mRootView;
    }

    public FindPswActivity getActivity() {
        return (FindPswActivity) mActivity;
    }
}
