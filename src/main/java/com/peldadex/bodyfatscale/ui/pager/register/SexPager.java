/*
 * Register page with a male/female radio group, preset from a default value and read back as 0 or
 * 1.
 */
package com.peldadex.bodyfatscale.ui.pager.register;

import android.content.Context;
import android.widget.RadioGroup;

import com.peldadex.bodyfatscale.R;

/**
 * Sex page: 0 male, 1 female.
 */
public class SexPager extends BasePager {
    private RadioGroup rg_sex_pager;

    public SexPager(Context context, int defaultSex) {
        super(context);
        // Any default other than 1 checks male; for example 0 and 2 both select male.
        rg_sex_pager.check(defaultSex == 1 ? R.id.rb_female_sex_pager : R.id.rb_male_sex_pager);
    }

    @Override
    protected int loadLayoutById() {
        return R.layout.pager_sex;
    }

    @Override
    public void initViews() {
        rg_sex_pager = (RadioGroup) mRootView.findViewById(R.id.rg_sex_pager);
    }

    public int getSexValue() {
        // Female gives 1; male, or no checked button (id -1), gives 0.
        return rg_sex_pager.getCheckedRadioButtonId() == R.id.rb_female_sex_pager ? 1 : 0;
    }
}
