/*
 * Goal page that shows the ideal weight range for a height, lets the user set a target weight, and
 * compares the target with the current weight to show a maintain, lose or gain hint. initBaseData
 * drives the flow: it computes the ideal range and reads the stored target and current weight from
 * user preferences. It then fills the target field and the hint, and a unit switch reruns it with
 * the last height. The target is always held and stored in kg, while the ideal range fields hold
 * values in the current display unit. Saving a target writes it to preferences and to the user's
 * database record, refreshes the hint and asks MainActivity to update its trend page.
 */
package com.peldadex.bodyfatscale.ui.pager.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.peldadex.bodyfatscale.R;
import com.peldadex.bodyfatscale.common.Constants;
import com.peldadex.bodyfatscale.moudules.db.Daos;
import com.peldadex.bodyfatscale.moudules.db.beans.UsersData;
import com.peldadex.bodyfatscale.ui.activity.MainActivity;
import com.peldadex.bodyfatscale.util.AppUtils;
import com.peldadex.bodyfatscale.util.NumUtils;
import com.peldadex.bodyfatscale.util.ScaleBaseUtils;
import com.peldadex.bodyfatscale.util.StringUtils;
import com.peldadex.bodyfatscale.util.ToastUtil;
import com.peldadex.bodyfatscale.util.UserSpUtil;
import com.peldadex.bodyfatscale.util.ViewUtils;
import com.peldadex.btlibrary.util.ULog;

import java.util.Random;

public class GoalPager extends BasePagerMain {

	private static final String TAG = "GoalPager";

	@BindView(R.id.pager_goal_currentWeight_tv)
	TextView pager_goal_currentWeight_tv;
	@BindView(R.id.pager_goal_suggtion1_tv)
	TextView pager_goal_suggtion1_tv;

	@BindView(R.id.pager_goal_targetWeight_ed)
	EditText pager_goal_targetWeight_ed;
	@BindView(R.id.pager_goal_targetWeight_unit_tv1)
	TextView pager_goal_targetWeight_unit_tv1;
	@BindView(R.id.pager_goal_targetWeight_unit_tv2)
	TextView pager_goal_targetWeight_unit_tv2;
	@BindView(R.id.pager_goal_targetWeight_tip_tv)
	TextView pager_goal_targetWeight_tip_tv;
	@BindView(R.id.pager_goal_suggtion2_tv)
	TextView pager_goal_suggtion2_tv;

	@BindView(R.id.pager_goal_targetWeight_set_tv)
	TextView pager_goal_targetWeight_set_tv;


	/**
	 * The unit labels are read once, when the page is created.
	 */
	private String unitKg = StringUtils.getResStr(R.string.kg);
	private String unitLb = StringUtils.getResStr(R.string.lb);

	/**
	 * Ideal range in the current display unit, filled by getIdeaWeightTip. It stays 0 until that
	 * runs, which happens only when the suggestion view is bound.
	 */
	private float idealWeight_min;
	private float idealWeight_max;

	public GoalPager(Activity aty) {
		super(aty);
	}

	@Override
	protected int loadLayoutById() {
		return R.layout.pager_goal;
	}

	/**
	 * Last height passed to initBaseData; switchUnitUpdate reuses it when the unit changes.
	 */
	int height;

	/**
	 * 初始化基础数据
	 */
	public void initBaseData(int height) {
		this.height = height;
		// Must run before displayTargetWeight, because the default target is taken from the ideal
		// range computed here.
		setIdeaWeightTip(height);
		updateUnitText();
		targetWeight = UserSpUtil.readFloat("TARGET_WEIGHT");
		currentWeight = UserSpUtil.readFloat("WEIGHT");
		displayTargetWeight();
		setCurrentWeight(false, currentWeight);
	}

	@SuppressLint("SetTextI18n")
	private void displayTargetWeight() {
		if (pager_goal_targetWeight_tip_tv != null) {
			ULog.i(TAG, "---A--displayTargetWeight---targetWeight=" + targetWeight);
			// no stored target: default to the middle of the ideal range, kept in kg
			if (targetWeight <=0)
			{
				// For a range of 110.0 to 150.0 the midpoint is 130.0, which is converted from lb
				// to kg when the display unit is lb.
				targetWeight=(idealWeight_min+idealWeight_max)/2;
				if (!Constants.isKgUnit) {
					targetWeight =ScaleBaseUtils.lb2kg(targetWeight);
				}
			}

			ULog.i(TAG,"---B--displayTargetWeight---targetWeight="+targetWeight);

			// targetWeight is in kg here. It passes through ScaleBaseUtils.adapterDataFloat and
			// then NumUtils.numBaoLiuWei with 1 before it is shown.
			String targetWeightStr = "" + NumUtils.numBaoLiuWei(ScaleBaseUtils.adapterDataFloat(targetWeight), 1);

			ULog.i(TAG, "---C--displayTargetWeight---targetWeightStr=" + targetWeightStr);
			pager_goal_targetWeight_ed.setText(targetWeightStr);
		}
	}

	private void updateUnitText() {
		String local = AppUtils.getLocalStr();
		if (TextUtils.equals("iw",local)){
			if (pager_goal_targetWeight_unit_tv1 != null) {
				ViewUtils.displayView(pager_goal_targetWeight_unit_tv2);
				pager_goal_targetWeight_unit_tv1.setText(Constants.isKgUnit ? unitKg : unitLb);
				ViewUtils.goneView(pager_goal_targetWeight_unit_tv2);
			}
		}else {
			if (pager_goal_targetWeight_unit_tv2 != null) {
				ViewUtils.displayView(pager_goal_targetWeight_unit_tv1);
				pager_goal_targetWeight_unit_tv2.setText(Constants.isKgUnit ? unitKg : unitLb);
				ViewUtils.goneView(pager_goal_targetWeight_unit_tv1);
			}
		}
	}

	private void setIdeaWeightTip(int height) {
		if (pager_goal_suggtion1_tv != null) {
			pager_goal_suggtion1_tv.setText(getIdeaWeightTip(height));
		}
	}

	private String getIdeaWeightTip(int height) {
		// Min and max arrive as kg values. Only the lb branch converts them, so the range fields
		// and the tip text always share the display unit.
		float min = ScaleBaseUtils.getIdeaWeightMin(height);
		float max = ScaleBaseUtils.getIdeaWeightMax(height);

		min = NumUtils.numBaoLiuWei(min, 1);
		max = NumUtils.numBaoLiuWei(max, 1);

		String ideaWeight = ScaleBaseUtils.getStr(R.string.Your_ideal_weight_1_1);
		String tip;
		if (Constants.isKgUnit) {
			idealWeight_min=min;
			idealWeight_max=max;
			tip = ScaleBaseUtils.placeHolder2(ideaWeight, ScaleBaseUtils.unitDisplay(NumUtils.numBaoLiuWei(min, 1), unitKg), ScaleBaseUtils.unitDisplay(NumUtils.numBaoLiuWei(max, 1), unitKg));
		} else {
			min = ScaleBaseUtils.kg2lb(min);
			max = ScaleBaseUtils.kg2lb(max);
			idealWeight_min=min;
			idealWeight_max=max;
			tip = ScaleBaseUtils.placeHolder2(ideaWeight, ScaleBaseUtils.unitDisplay(NumUtils.numBaoLiuWei(min, 1), unitLb), ScaleBaseUtils.unitDisplay(NumUtils.numBaoLiuWei(max, 1), unitLb));
		}
		return tip;
	}

	@Override
	public void initViews() {
	}

	@Override
	public void initData(Object data) {
	}

	@OnClick({R.id.pager_goal_targetWeight_set_tv, R.id.pager_goal_targetWeight_set_tv2})
	public void btClick(View view) {
		int id = view.getId();
		switch (id) {
			case R.id.pager_goal_targetWeight_set_tv:
				settingTargetWeight();
				break;
			case R.id.pager_goal_targetWeight_set_tv2:
				setCurrentWeight(true, new Random().nextInt(100));
				break;
		}
	}

	private float targetWeight;
	private float currentWeight;

	private void settingTargetWeight() {
		ULog.i(TAG, "------settingTargetWeight()");
		// Accepted ranges are 10 up to, but not including, 150 in kg mode, and 22 up to, but not
		// including, 331 in lb mode. For example, 150 kg is refused with a toast, while 149.9 is
		// saved.
		String targetStr = pager_goal_targetWeight_ed.getText().toString().trim();
		float target = NumUtils.string2Float(targetStr);
		if (Constants.isKgUnit) {
			if (!(target >= 10 && target < 150)) {
				ToastUtil.show(String.format(ScaleBaseUtils.getStr(R.string.Please_enter_a_reasonable_weight_1_1), 10f, 150f));
				return;
			}
			saveTargetWeight(target, true);
		} else {
			if (!(target >= 22 && target < 331)) {
				ToastUtil.show(String.format(ScaleBaseUtils.getStr(R.string.Please_enter_a_reasonable_weight_1_1), 22f, 331f));
				return;
			}
			saveTargetWeight(target, false);
		}
	}

	private void saveTargetWeight(float target, boolean isKg) {
		// Stored in kg, so a value entered in lb mode is converted first.
		float finalTargetWeight = isKg ? target : ScaleBaseUtils.lb2kg(target);
		UserSpUtil.writeFloat("TARGET_WEIGHT", finalTargetWeight);
		// The hint below compares with the new target.
		targetWeight = finalTargetWeight;
		long userid = UserSpUtil.readLong("USER_ID");
		// The database record is looked up by the USER_ID in preferences. If no record is found,
		// only the preference and in-memory values change.
		UsersData usersData = Daos.getInstance().getUsersDataFromUserId(userid);
		if (usersData != null) {
			usersData.targetWeight = finalTargetWeight;
			usersData.update();
		}
		// Reuses the last current weight, so the hint refreshes without a new reading.
		setCurrentWeight(false, currentWeight);
		if (getActivity()!=null)
			((MainActivity) getActivity()).trendPagerUpdateTargetWeight();
		ToastUtil.show(R.string.Set_success);
	}

	@SuppressLint("SetTextI18n")
	public void setCurrentWeight(boolean comefromDevice, float currentWeight) {
		// Kept, so a later target change compares with the newest weight.
		this.currentWeight = currentWeight;
		// Without a device reading, a weight of 0 or less counts as no weight, so the tip and
		// suggestion are hidden. A device reading of 0 is still shown, and a negative device
		// reading changes no view.
		if (!comefromDevice && currentWeight <= 0) {
			ViewUtils.goneView(pager_goal_targetWeight_tip_tv);
			ViewUtils.goneView(pager_goal_suggtion2_tv);
		} else if (!(currentWeight < 0)) {
			ViewUtils.displayView(pager_goal_targetWeight_tip_tv);
			ViewUtils.displayView(pager_goal_suggtion2_tv);

			String unit = Constants.isKgUnit ? unitKg : unitLb;

			if (pager_goal_currentWeight_tv != null) {
				String cw = "" + NumUtils.numBaoLiuWei(ScaleBaseUtils.adapterDataFloat(currentWeight), 1);
				if (TextUtils.equals(unit,unitLb)){
					cw = ScaleBaseUtils.unitDisplay2(cw, unit);

				}else {
					cw = ScaleBaseUtils.unitDisplay(cw, unit);
				}
				pager_goal_currentWeight_tv.setText(cw);
			}
			// Both values go through the same ScaleBaseUtils.adapterDataFloat and
			// NumUtils.numBaoLiuWei steps as the shown text before they are compared. For example,
			// 70.0 against 65.0 gives the Lose tip with a difference of 5.0, and equal values give
			// Maintain.
			float c = NumUtils.numBaoLiuWei(ScaleBaseUtils.adapterDataFloat(currentWeight), 1);
			float t = NumUtils.numBaoLiuWei(ScaleBaseUtils.adapterDataFloat(targetWeight), 1);

			float differenceValue = Math.abs(c - t);

			if (c == t) {
				pager_goal_targetWeight_tip_tv.setText(R.string.str_Maintain);
				pager_goal_suggtion2_tv.setText(R.string.Youre_doing_great_keep_it_up);
			} else if (c > t) {
				pager_goal_targetWeight_tip_tv.setText(R.string.str_Lose);
				pager_goal_suggtion2_tv.setText(String.format(ScaleBaseUtils.getStr(R.string.Lose_1_to_achieve_this_goal), differenceValue, unit));
			} else {
				pager_goal_targetWeight_tip_tv.setText(R.string.str_Gain);
				pager_goal_suggtion2_tv.setText(String.format(ScaleBaseUtils.getStr(R.string.Gain_1_1f_to_achieve_this_goal), differenceValue, unit));
			}
		}
	}

	@Override
	public void switchUnitUpdate() {
		// Re-reads preferences and redraws the range, unit labels, target text and hint in the new
		// unit from the last height.
		initBaseData(height);
	}

}
