/*
 * Register page that wraps a BirthdayView and reads the chosen date from it.
 */
package com.peldadex.bodyfatscale.ui.pager.register;

import android.content.Context;

import com.peldadex.bodyfatscale.R;
import com.peldadex.bodyfatscale.model.Birthday;
import com.peldadex.bodyfatscale.ui.view.BirthdayView;

/**
 * Birthday page; the picker starts on BirthdayView's default date.
 */
public class BirthdayPager extends BasePager {
    private BirthdayView bdv_birthday_pager;

    public BirthdayPager(Context context) {
        super(context);
    }

    @Override
    protected int loadLayoutById() {
        return R.layout.pager_birthday;
    }

    @Override
    public void initViews() {
        // Runs inside BasePager's constructor after inflation, so the field is set before this
        // class's constructor returns.
        bdv_birthday_pager = (BirthdayView) mRootView.findViewById(R.id.bdv_birthday_pager);
    }

    /**
     * Builds a new Birthday on each call, with month 1-12 as the picker shows it.
     */
    public Birthday getBirthday() {
        return bdv_birthday_pager.getBirthday();
    }
}
