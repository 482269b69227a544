package com.peldadex.bodyfatscale.adapter;

import android.view.View;

import com.peldadex.bodyfatscale.ui.pager.main.BasePagerMain;

import java.util.List;

/**
 * Shows each main-screen pager's root view as one page.
 */
public class MainPagerAdapter extends RegisterPagerAdapter {

    public MainPagerAdapter(List<BasePagerMain> pagers) {
        super(pagers);
    }

    @Override
    protected View getPageView(Object pager) {
        return ((BasePagerMain) pager).getRootView();
    }
}
