/*
 * Information page showing four images named water, vfl, protein and bmi, whose drawables are
 * chosen from the app's locale string when the views are set up.
 */
package com.peldadex.bodyfatscale.ui.pager.main;

import android.app.Activity;
import android.widget.ImageView;

import butterknife.BindView;

import com.peldadex.bodyfatscale.R;
import com.peldadex.bodyfatscale.util.AppUtils;
import com.peldadex.btlibrary.util.ULog;

public class InfoPager extends BasePagerMain {

	@BindView(R.id.infopic_water)
	ImageView infopic_water;
	@BindView(R.id.infopic_vfl)
	ImageView infopic_vfl;
	@BindView(R.id.infopic_protein)
	ImageView infopic_protein;
	@BindView(R.id.infopic_bmi)
	ImageView infopic_bmi;

	public InfoPager(Activity aty) {
		super(aty);
	}

	@Override
	protected int loadLayoutById() {
		return R.layout.pager_info;
	}

	@Override
	public void initViews() {
		// For zh, en and iw, each branch sets the four views to the _iw drawables. Any other
		// locale string leaves the images the layout defines.
		String locale = AppUtils.getLocalStr();
		ULog.i("BasePagerBind","---当前语言--"+locale);

		if ("zh".equals(locale)) {
			infopic_water.setImageResource(R.drawable.infopic_water_iw);
			infopic_vfl.setImageResource(R.drawable.infopic_vfl_iw);
			infopic_protein.setImageResource(R.drawable.infopic_protein_iw);
			infopic_bmi.setImageResource(R.drawable.infopic_bmi_iw);
		} else if ("en".equals(locale)) {
			infopic_water.setImageResource(R.drawable.infopic_water_iw);
			infopic_vfl.setImageResource(R.drawable.infopic_vfl_iw);
			infopic_protein.setImageResource(R.drawable.infopic_protein_iw);
			infopic_bmi.setImageResource(R.drawable.infopic_bmi_iw);
		} else if ("iw".equals(locale)) {
			ULog.i("BasePagerBind","用的是iw图");
			infopic_water.setImageResource(R.drawable.infopic_water_iw);
			infopic_vfl.setImageResource(R.drawable.infopic_vfl_iw);
			infopic_protein.setImageResource(R.drawable.infopic_protein_iw);
			infopic_bmi.setImageResource(R.drawable.infopic_bmi_iw);
		}
	}

	/**
	 * initData and switchUnitUpdate do nothing, so passed data and unit changes leave the page as
	 * initViews set it.
	 */
	@Override
	public void initData(Object data) {
	}

	@Override
	public void switchUnitUpdate() {
	}
}
