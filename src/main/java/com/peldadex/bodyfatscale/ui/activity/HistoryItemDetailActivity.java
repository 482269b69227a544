/*
 * Shows one stored measurement in detail: initData takes the record from the launching intent, and
 * setDatas writes each value into its text view. Mass-type values (weight, muscle, bone, skeletal
 * muscle) go through ScaleBaseUtils.adapterDataFloat and get a kg or lb suffix chosen by the
 * global Constants.isKgUnit. Percentages, BMI, visceral fat and BMR keep fixed suffixes. Any value
 * at or below zero is shown as "--".
 */
package com.peldadex.bodyfatscale.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.peldadex.bodyfatscale.R;
import com.peldadex.bodyfatscale.common.Constants;
import com.peldadex.bodyfatscale.moudules.db.beans.HistoryMesureData;
import com.peldadex.bodyfatscale.util.NumUtils;
import com.peldadex.bodyfatscale.util.ScaleBaseUtils;
import com.peldadex.bodyfatscale.util.StringUtils;

public class HistoryItemDetailActivity extends BaseActivity {

    /**
     * Intent extra key under which the caller puts a serializable HistoryMesureData;
     * HistoryListActivity uses it when a list item is tapped.
     */
    public static final String ITEMDATD = "d";


    private static final String TAG = "HistoryListActivity";
    @BindView(R.id.modify_back_bt)
    ImageView back_iv;
    @BindView(R.id.hostory_d_time_tv)
    TextView hostory_d_time_tv;
    @BindView(R.id.hostory_weight_tv)
    TextView hostory_weight_tv;
    @BindView(R.id.hostory_bodyfatpercentage_tv)
    TextView hostory_bodyfatpercentage_tv;
    @BindView(R.id.hostory_bmi_tv)
    TextView hostory_bmi_tv;
    @BindView(R.id.hostory_bmr_tv)
    TextView hostory_bmr_tv;
    @BindView(R.id.hostory_vfl_tv)
    TextView hostory_vfl_tv;
    @BindView(R.id.hostory_musclemass_tv)
    TextView hostory_musclemass_tv;
    @BindView(R.id.hostory_bonemincontent_tv)
    TextView hostory_bonemincontent_tv;
    @BindView(R.id.hostory_protein_tv)
    TextView hostory_protein_tv;
    @BindView(R.id.hostory_bodywaterpercentage_tv)
    TextView hostory_bodywaterpercentage_tv;
    @BindView(R.id.hostory_skeletal_tv)
    TextView hostory_skeletal_tv;
    HistoryMesureData itemData;
    /**
     * Resolved when the activity object is created, so StringUtils.getResStr must already work at
     * that point; numFatmat also uses the lb string as the marker for its lb display path.
     */
    private String unitKg = StringUtils.getResStr(R.string.kg);
    private String unitLb = StringUtils.getResStr(R.string.lb);

    private void setDatas(HistoryMesureData itemData) {
        hostory_d_time_tv.setText(ScaleBaseUtils.timeFatmat(itemData.measureTime, 3));

        float w = NumUtils.numBaoLiuWei(ScaleBaseUtils.adapterDataFloat(itemData.weight), 1);
        hostory_weight_tv.setText(numFatmat(w, Constants.isKgUnit ? unitKg : unitLb));

        float fat = NumUtils.numBaoLiuWei(itemData.fat, 1);
        hostory_bodyfatpercentage_tv.setText(numFatmat2(fat, "%"));

        float bmi = NumUtils.numBaoLiuWei(itemData.bmi, 1);
        hostory_bmi_tv.setText(numFatmat(bmi, ""));

        // The cast truncates rather than rounds, so 1523.8 becomes 1523, and it selects the int
        // overload of numFatmat2.
        int bmr = (int) (itemData.bmr);
        hostory_bmr_tv.setText(numFatmat2(bmr, "kcal/d"));

        float vfl = NumUtils.numBaoLiuWei(itemData.visceralFat, 1);
        hostory_vfl_tv.setText(numFatmat(vfl, ""));

        float m = NumUtils.numBaoLiuWei(ScaleBaseUtils.adapterDataFloat(itemData.muscleVolume), 1);
        hostory_musclemass_tv.setText(numFatmat(m, Constants.isKgUnit ? unitKg : unitLb));

        float b = NumUtils.numBaoLiuWei(ScaleBaseUtils.adapterDataFloat(itemData.boneVolume), 1);
        hostory_bonemincontent_tv.setText(numFatmat(b, Constants.isKgUnit ? unitKg : unitLb));

        float pr = NumUtils.numBaoLiuWei(itemData.protein, 1);
        hostory_protein_tv.setText(numFatmat2(pr, "%"));

        float moisture = NumUtils.numBaoLiuWei(itemData.waterRate, 1);
        hostory_bodywaterpercentage_tv.setText(numFatmat2(moisture, "%"));

        float g = NumUtils.numBaoLiuWei(ScaleBaseUtils.adapterDataFloat(itemData.skeletalMuscle), 1);
        hostory_skeletal_tv.setText(numFatmat(g, Constants.isKgUnit ? unitKg : unitLb));

    }

    /**
     * Returns "--" for zero or negative input. With the lb unit the text is built by
     * ScaleBaseUtils.unitDisplay2; any other unit is appended directly, so 22.4 with "" gives
     * "22.4".
     */
    private String numFatmat(float v, String unit) {
        return v <= 0 ? "--" : TextUtils.equals(unit, unitLb) ? ScaleBaseUtils.unitDisplay2("" + v, unitLb) : v + unit;
    }

    private String numFatmat2(float v, String unit) {
        return v <= 0 ? "--" : ScaleBaseUtils.unitDisplay2("" + v, unit);
    }

    private String numFatmat2(int v, String unit) {
        return v <= 0 ? "--" : ScaleBaseUtils.unitDisplay2("" + v, unit);
    }

    @Override
    protected int loadLayoutById() {
        return R.layout.hostoryitemdetail_ly;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        itemData = (HistoryMesureData) getIntent().getSerializableExtra(ITEMDATD);
        // Without a record there is nothing to display, so the screen closes instead of leaving
        // its views blank.
        if (itemData == null) {
            finish();
        } else {
            setDatas(itemData);
        }
    }

    @OnClick({ R.id.modify_back_bt})
    public void btClick(View view) {
        // Only the back button is routed here, and any other id falls through without action.
        switch (view.getId()) {

            case R.id.modify_back_bt:
                finish();
                break;
        }
    }
}
