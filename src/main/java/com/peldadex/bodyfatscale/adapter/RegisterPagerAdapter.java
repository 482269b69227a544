package com.peldadex.bodyfatscale.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.peldadex.bodyfatscale.ui.pager.register.BasePager;

import java.util.List;

/**
 * Shows a list of pages, each as its root view. The list is read when a page is needed, so pages
 * added later are shown too. Other page types override getPageView (MainPagerAdapter).
 */
public class RegisterPagerAdapter extends PagerAdapter {
    private final List<?> mPagers;

    public RegisterPagerAdapter(List<?> pagers) {
        mPagers = pagers;
    }

    protected View getPageView(Object pager) {
        return ((BasePager) pager).getRootView();
    }

    @Override
    public int getCount() {
        return mPagers == null ? 0 : mPagers.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getPageView(mPagers.get(position));
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
