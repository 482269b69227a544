/*
 * Shows one body-composition measurement on a dashboard page: a weight dial with a change arrow,
 * twelve value text views, and a blinking Bluetooth connection icon. initData either shows a new
 * measurement through displayUploadMeasureData or resets everything to "--" through onNoResult.
 * For a non-guest reading, a jump of 2 or more from the stored "WEIGHT" preference asks for
 * confirmation first; then the reading is saved locally, uploaded, folded into the day's data, and
 * the goal and trend pagers are refreshed through MainActivity. The stored "WEIGHT" is shared
 * state: it seeds the dial's comparison baseline, drives the 2-unit check, and is rewritten after
 * each accepted reading. Offline results go through disHistoryMesureData, which only displays
 * results no older than the one on screen.
 */
package com.peldadex.bodyfatscale.ui.pager.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldadex.bodyfatscale.R;
import com.peldadex.bodyfatscale.common.Constants;
import com.peldadex.bodyfatscale.moudules.db.DaoInterface;
import com.peldadex.bodyfatscale.moudules.db.Daos;
import com.peldadex.bodyfatscale.moudules.db.beans.HistoryMesureData;
import com.peldadex.bodyfatscale.moudules.db.beans.UsersData;
import com.peldadex.bodyfatscale.moudules.db.daos.HistoryMesureDataDao;
import com.peldadex.bodyfatscale.moudules.https.BaseJsonGenerator;
import com.peldadex.bodyfatscale.moudules.https.NetUtils;
import com.peldadex.bodyfatscale.moudules.https.interfaces.HttpResponse;
import com.peldadex.bodyfatscale.moudules.https.response.OriginalParametersResponse;
import com.peldadex.bodyfatscale.ui.activity.GuestSelectActivity;
import com.peldadex.bodyfatscale.ui.activity.MainActivity;
import com.peldadex.bodyfatscale.ui.view.MyDashBoardView2;
import com.peldadex.bodyfatscale.ui.view.MyDashBoardView3;
import com.peldadex.bodyfatscale.ui.view.dialogs.WeighTipDialog;
import com.peldadex.bodyfatscale.util.NumUtils;
import com.peldadex.bodyfatscale.util.ScaleBaseUtils;
import com.peldadex.bodyfatscale.util.SpecialText;
import com.peldadex.bodyfatscale.util.StringUtils;
import com.peldadex.bodyfatscale.util.ToastUtil;
import com.peldadex.bodyfatscale.util.UserSpUtil;
import com.peldadex.bodyfatscale.util.ViewUtils;
import com.peldadex.btlibrary.btble.impl.scale.model.ScaleMeasureResult;
import com.peldadex.btlibrary.btble.impl.scale.model.ScaleUser;
import com.peldadex.btlibrary.util.ULog;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Pager that owns the dashboard views. Display, storage and upload of each reading all start from
 * here.
 */
public class DashboardPager extends BasePagerMain {
    private static final String TAG = "DashboardPager";
	private ImageView ivUserIcon;
    private TextView tvUserName;
    private TextView tv_title_dashboard_pager;// 标题上的时间
    private TextView tvBodyAge;
    private TextView tvBodyScore;
    private MyDashBoardView2 dbv;
    /**
     * Dial used when the unit is not kg. It holds values already passed through
     * ScaleBaseUtils.adapterDataFloat, while dbv holds unconverted values.
     */
    private MyDashBoardView3 dbv3_lb;
    // 1
    private TextView tvWeight;
    // 2
    private TextView tvFat;
    // 3
    private TextView tvBmi;
    // 4
    private TextView tvBmr;
    // 5
    private TextView tvVfl;
    // 6
    private TextView tvMv;
    // 7
    private TextView tvBv;
    // 8
    private TextView tvProtein;
    // 9
    private TextView tvWr;
    // 10
    private TextView tvSkeletal;
    /**
     * These "2" views point at the tv_name_ ids, the name labels beside each value. They are only
     * resized in initViews and never given text here.
     */
    private TextView tvWeight2;
    private TextView tvFat2;
    private TextView tvBmi2;
    private TextView tvBmr2;
    private TextView tvVfl2;
    private TextView tvMv2;
    private TextView tvBv2;
    private TextView tvProtein2;
    private TextView tvWr2;
    private TextView tvSkeletal2;
    private ImageView iv_title_dashboard_pager;// 显示蓝牙连接图标
    private BaseJsonGenerator mBaseJsonGenerator;
    private WeighTipDialog mWeighTipDialog;
    /**
     * Unit suffixes for mass values. strFatmat compares its unit argument with LB to pick the lb
     * formatter, so these strings must stay distinct.
     */
    private String KG = StringUtils.getResStr(R.string.kg);
    private String LB = StringUtils.getResStr(R.string.lb);
    private static final String KCAL = "kcal/d";
    private static final String P = "%";
    private static final String NON = "";
    /**
     * Measure time, in the units ScaleBaseUtils.getTime returns, of the reading now on screen. It
     * starts at 0, so the first offline result always passes the check in disHistoryMesureData.
     * Only accepted non-guest readings and shown offline results advance it.
     */
    private long currentDisplayDataTime;
    /**
     * Placeholder shown for any value that is zero or negative, and for every field after
     * onNoResult.
     */
    public static final String NO_RESULT = "--";

    // 动画连接图标相关
    private MyHandle myHandle;
    /**
     * Step counter for the connected-icon blink. It runs from 0 up to 7 in nextAnimation.
     */
    private int animationIndex = 0;
    /**
     * Message what value used by MyHandle to run the next blink step.
     */
    private static final int AnimationNext = 1;

    public DashboardPager(Activity context) {
        super(context);
    }

    @Override
    protected int loadLayoutById() {
        return R.layout.pager_dashboard;
    }

    @Override
    public void initViews() {
        // The handler is created here, so setDashboardPagerConnectImage does nothing until
        // initViews has run, because it checks myHandle for null.
        myHandle = new MyHandle();
        mBaseJsonGenerator = new BaseJsonGenerator();
        ivUserIcon = (ImageView) mRootView.findViewById(R.id.iv_user_icon);
        tvUserName = (TextView) mRootView.findViewById(R.id.tv_user_name);
        tv_title_dashboard_pager = (TextView) mRootView.findViewById(R.id.tv_title_dashboard_pager);
        iv_title_dashboard_pager = (ImageView) mRootView.findViewById(R.id.iv_title_dashboard_pager);
        // The title date comes from the clock at this moment. setTime is private and called only
        // here, so the date is fixed for the life of these views.
        setTime();
        // Tapping the avatar opens user selection through the Activity, so
        // GuestSelectActivity.REQUEST_CODE comes back to the host Activity's onActivityResult, not
        // to this pager.
        ivUserIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), GuestSelectActivity.class);
                getActivity().startActivityForResult(intent, GuestSelectActivity.REQUEST_CODE);
            }
        });
        View content = mRootView.findViewById(R.id.content_dashboard_pager);
        dbv = (MyDashBoardView2) content.findViewById(R.id.dbv_dashboard_pager);
        dbv3_lb = (MyDashBoardView3) content.findViewById(R.id.dbv_dashboard_pager3);

        // This only sets the starting dial. setDisplayDbv chooses the dial again on every call, so
        // a later unit change still shows the right one.
        if (Constants.isKgUnit) {
            ViewUtils.displayView(dbv);
            ViewUtils.hideView(dbv3_lb);
        } else {
            ViewUtils.displayView(dbv3_lb);
            ViewUtils.hideView(dbv);
        }

        tvBodyScore = (TextView) content.findViewById(R.id.tv_body_score);
        tvBodyAge = (TextView) content.findViewById(R.id.tv_body_age);

        // 1
        tvWeight = (TextView) content.findViewById(R.id.tv_weight_dashboard_pager);
        // 2
        tvFat = (TextView) content.findViewById(R.id.tv_fat_dashboard_pager);
        // 3
        tvBmi = (TextView) content.findViewById(R.id.tv_bmi_dashboard_pager);
        // 4
        tvBmr = (TextView) content.findViewById(R.id.tv_bmr_dashboard_pager);
        // 5
        tvVfl = (TextView) content.findViewById(R.id.tv_vfl_dashboard_pager);
        // 6
        tvMv = (TextView) content.findViewById(R.id.tv_mv_dashboard_pager);
        // 7
        tvBv = (TextView) content.findViewById(R.id.tv_bv_dashboard_pager);
        // 8
        tvProtein = (TextView) content.findViewById(R.id.tv_protein_dashboard_pager);
        // 9
        tvWr = (TextView) content.findViewById(R.id.tv_wr_dashboard_pager);
        // 10
        tvSkeletal = (TextView) content.findViewById(R.id.tv_skeletal_dashboard_pager);

        // 11
        tvWeight2 = (TextView) content.findViewById(R.id.tv_name_weight_dashboard_pager);
        // 12
        tvFat2 = (TextView) content.findViewById(R.id.tv_name_fat_dashboard_pager);
        // 13
        tvBmi2 = (TextView) content.findViewById(R.id.tv_name_bmi_dashboard_pager);
        // 14
        tvBmr2 = (TextView) content.findViewById(R.id.tv_name_bmr_dashboard_pager);
        // 15
        tvVfl2 = (TextView) content.findViewById(R.id.tv_name_vfl_dashboard_pager);
        // 16
        tvMv2 = (TextView) content.findViewById(R.id.tv_name_mv_dashboard_pager);
        // 17
        tvBv2 = (TextView) content.findViewById(R.id.tv_name_bv_dashboard_pager);
        // 18
        tvProtein2 = (TextView) content.findViewById(R.id.tv_name_protein_dashboard_pager);
        // 19
        tvWr2 = (TextView) content.findViewById(R.id.tv_name_wr_dashboard_pager);
        // 20
        tvSkeletal2 = (TextView) content.findViewById(R.id.tv_name_skeletal_dashboard_pager);
        // Applies ScaleBaseUtils sizing to the ten name labels together.
        ScaleBaseUtils.setTextViewSize1(getActivity(), tvWeight2, tvFat2, tvBmi2, tvBmr2, tvVfl2, tvMv2, tvBv2, tvProtein2, tvWr2, tvSkeletal2);
    }

    // 获取标题时间
    private void setTime() {
        Calendar calendar = Calendar.getInstance();
        // Converts the current Calendar time to epoch milliseconds for
        // SpecialText.formatDateStampString0.
        tv_title_dashboard_pager.setText(SpecialText.formatDateStampString0(calendar.getTime().getTime()));
    }

    // 更新用户名称和头像
    public void updateUserNick() {
        // Unlike initData, this always uses the sex-based drawable and ignores a custom icon
        // bitmap. Sex 0 gives the male icon; any other value gives the female icon.
        ScaleUser user = ScaleUser.getUser();
        tvUserName.setText(user.getNike());
        ivUserIcon.setImageResource(user.getSex() ==  0 ? R.drawable.icon_male_main: R.drawable.icon_female_main);
    }

    @Override
    public void initData(Object data) {
        ULog.i(TAG, "------initData----data = " + data);
        ULog.i(TAG, "------ScaleUser.getUser() = " + ScaleUser.getUser());
        // 用户名称
        ScaleUser user = ScaleUser.getUser();
        tvUserName.setText(user.getNike());
        if( user.getIcon() == null) {
            int imgId = (user.getSex() ==  0 ? R.drawable.icon_male_main : R.drawable.icon_female_main);
            ivUserIcon.setImageResource(imgId);
        } else {
            ivUserIcon.setImageBitmap(user.getIcon());
        }

         // A null or non-ScaleMeasureResult argument clears the display instead of keeping old
         // values.
         if(data != null && data instanceof  ScaleMeasureResult) {
             ScaleMeasureResult result = (ScaleMeasureResult) data;
             // 针对小于18岁适配
             result = ScaleBaseUtils.checkScaleMeasureResult18old(result);
             displayUploadMeasureData(result);
         } else {
             onNoResult();
         }
    }

    @Override
    public void switchUnitUpdate() {
        // A unit switch clears all values instead of converting them. The next reading is
        // formatted with the new Constants.isKgUnit.
        onNoResult();
    }


    private float numFatmat(float num) {
        // Every metric below goes through this, passing precision 1 to NumUtils.numBaoLiuWei.
        return NumUtils.numBaoLiuWei(num, 1);
    }

    // 新的测量数据显示
    private void displayUploadMeasureData(final ScaleMeasureResult result) {
        if (result != null) {
            ULog.i(TAG, "\u63a5\u6536\u5230\u6d4b\u91cf\u6570\u636e--" + result.toString());
            // 体重
            float weight = numFatmat(result.getWeight());
            // A non-positive weight returns before anything changes. No toast, save or upload
            // happens, and the old display stays.
            if (weight <= 0) {
                return;
            }

            // 脂肪率
            float fat = numFatmat(result.getFat());
            // BMI
            float bmi = numFatmat(result.getBmi());
            // BMR
            int bmr = (int) (result.getBmr());
            // 内脏脂肪
            float vf = numFatmat(result.getVisceralFat());
            // 肌肉量
            float muscleMass = numFatmat(result.getMuscleVolume());
            // 骨量
            float boneMass = numFatmat(result.getBoneVolume());
            // 蛋白质
            float protein = numFatmat(result.getProtein());
            // 水分含量
            float waterRate = numFatmat(result.getWaterRate());
            // 骨骼肌
            float skeletalMuscle = numFatmat(result.getSkeletalMuscle());
            // 身体得分
            int bodyScore = (int) (result.getBodyScore());
            // Casting to int truncates, so a body age of 31.9 shows as 31. The BMR above is
            // truncated the same way.
            int bodyAge = (int) (result.getBodyAge());
            // The age warning is only a toast. The reading is still shown and, outside guest mode,
            // saved.
            if (ScaleUser.getUser().getAge() < 18) {
                ToastUtil.show(R.string.select_age_tip);
            }
            // Guest mode, or a btId of "0", only displays the reading. There is no dialog, no
            // save, no upload, and currentDisplayDataTime and the stored WEIGHT stay unchanged, so
            // the next check still compares with the last saved user weight.
            if (Constants.isGuestModel || TextUtils.equals("0", result.getBtId())) {
                setDisplayDbv(weight); // 刷新表盘
                //显示
                set12ItemBaseData(weight, fat, bmi, bmr, vf, muscleMass, boneMass, protein, waterRate, skeletalMuscle, bodyScore, bodyAge);
                return;
            }

            // 判断用户当前体重和最近一次上传体重相差>=2Kg,弹出提示对话框
            float currentWeight = UserSpUtil.readFloat("WEIGHT");
            ULog.i(TAG, "---------currentWeight--" + currentWeight);
            // A stored weight of 0 means nothing was saved yet, so the dialog is skipped. For
            // example, stored 60.0 with new 62.5 gives a difference of 2.5 and asks first; 61.9
            // gives 1.9 and goes straight to the else branch.
            if (currentWeight != 0 && Math.abs(currentWeight - weight) >= 2) {
                ULog.i(TAG, "---------\u76f8\u5dee\u67092kg----");
                // At most one dialog exists. A new reading cancels a pending one, so the earlier
                // reading is never saved.
                if (mWeighTipDialog != null) {
                    mWeighTipDialog.cancel();
                    mWeighTipDialog = null;
                }
                mWeighTipDialog = new WeighTipDialog(getActivity());
                // Cancel only closes the dialog. The reading is dropped, and the display, history
                // and stored weight are left as they were.
                mWeighTipDialog.setListener(new WeighTipDialog.ICancelOkBtListener() {
                    @Override
                    public void cancel(Dialog dialogView) {
                        dialogView.cancel();
                    }

                    @Override
                    public void ok(Dialog dialogView) {
                        dialogView.cancel();
                        ToastUtil.show(R.string.Uploaded_successfully);
                        // Confirming runs the same steps, in the same order, as the no-dialog
                        // branch below.
                        currentDisplayDataTime = ScaleBaseUtils.getTime(result.getMeasureTime());
                        setDisplayDbv(weight); // 刷新表盘
                        //显示
                        set12ItemBaseData(weight, fat, bmi, bmr, vf, muscleMass, boneMass, protein, waterRate, skeletalMuscle, bodyScore, bodyAge);

                        // 对人员下的最终数据更新
                        UsersData usersData = Daos.getInstance().getUser(ScaleUser.getUser().getNike());
                        usersData.weight = weight;

                        // 保存历史数据
                        HistoryMesureData h = new HistoryMesureData();
                        h.userID = usersData.userID;
                        h.weight = weight;
                        h.bmi = bmi;
                        h.bmr = bmr;
                        h.fat = fat;
                        h.visceralFat = vf;// 内脏脂肪
                        h.muscleVolume = muscleMass;
                        h.boneVolume = boneMass;
                        h.protein = protein;
                        h.waterRate = waterRate;
                        h.skeletalMuscle = skeletalMuscle;
                        h.bodyScore = bodyScore;
                        h.bodyAge = bodyAge;
                        h.measureTime = result.getMeasureTime();
                        // The history row is written before the upload starts, so a local record
                        // exists whatever the network result.
                        h.save();
                        upLoadData(result, weight, bmi, bmr, fat, vf, muscleMass, boneMass, protein, waterRate, skeletalMuscle, bodyScore);

                        Daos.getInstance().printlnHisData(usersData.userID);
                        // 计算当天数据
                        computeTodayData(h.userID, h.measureTime);
                        //更新当前用户的体重
                        long userid = UserSpUtil.readLong("USER_ID");
                        // The lookup can return null, so the weight update is guarded.
                        UsersData currentUserData = Daos.getInstance().getUsersDataFromUserId(userid);
                        if (currentUserData != null) {
                            currentUserData.weight = weight;
                            currentUserData.update();
                        }
                        // Writing the rounded weight here makes it the baseline for the next
                        // 2-unit check and for dial seeding. A successful upload later overwrites
                        // it with the unrounded weight.
                        UserSpUtil.writeFloat("WEIGHT", weight);
                        // getActivity can be null once the pager is detached; the cast assumes the
                        // host is MainActivity.
                        Activity activity = getActivity();
                        if (activity != null) {
                            ((MainActivity) activity).goalPagerUpdateCurrentWeight();
                            ((MainActivity) activity).trendPagerRequestAvgData();
                        }
                    }
                });
                // Nothing from this reading is displayed until the user confirms.
                mWeighTipDialog.show();
            } else {
                // Difference under 2, or no stored weight: save, upload and refresh right away.
                ULog.i(TAG, "---------\u76f8\u5dee\u6ca1\u67092kg\u76f4\u63a5\u4e0a\u4f20\u6570\u636e\u4e86----");
                // 测量成功弹出Toast提示信息
                ToastUtil.show(R.string.Uploaded_successfully);
                // Closes a dialog left from an earlier large-change reading, so its ok path can no
                // longer save that older reading.
                if (mWeighTipDialog != null) {
                    mWeighTipDialog.cancel();
                    mWeighTipDialog = null;
                }
                // Recording this time makes disHistoryMesureData ignore offline results measured
                // earlier.
                currentDisplayDataTime = ScaleBaseUtils.getTime(result.getMeasureTime());
                setDisplayDbv(weight); // 刷新表盘
                //显示
                set12ItemBaseData(weight, fat, bmi, bmr, vf, muscleMass, boneMass, protein, waterRate, skeletalMuscle, bodyScore, bodyAge);

                // 对人员下的最终数据更新
                UsersData usersData = Daos.getInstance().getUser(ScaleUser.getUser().getNike());
                usersData.weight = weight;

                // 保存历史数据
                HistoryMesureData h = new HistoryMesureData();
                h.userID = usersData.userID;
                h.weight = weight;
                h.bmi = bmi;
                h.bmr = bmr;
                h.fat = fat;
                h.visceralFat = vf;// 内脏脂肪
                h.muscleVolume = muscleMass;
                h.boneVolume = boneMass;
                h.protein = protein;
                h.waterRate = waterRate;
                h.skeletalMuscle = skeletalMuscle;
                h.bodyScore = bodyScore;
                h.bodyAge = bodyAge;
                h.measureTime = result.getMeasureTime();
                // Local save comes before upload here too, matching the confirmed path.
                h.save();
                upLoadData(result, weight, bmi, bmr, fat, vf, muscleMass, boneMass, protein, waterRate, skeletalMuscle, bodyScore);

                // 计算当天数据
                computeTodayData(h.userID, h.measureTime);
                //更新当前用户的体重
                long userid = UserSpUtil.readLong("USER_ID");
                // Same nickname-versus-USER_ID split as in the dialog path; the null check covers
                // a missing row.
                UsersData currentUserData = Daos.getInstance().getUsersDataFromUserId(userid);
                if (currentUserData != null) {
                    currentUserData.weight = weight;
                    currentUserData.update();
                }
                // The stored weight is updated even before the upload answers.
                UserSpUtil.writeFloat("WEIGHT", weight);
                Activity activity = getActivity();
                if (activity != null) {
                    ((MainActivity) activity).goalPagerUpdateCurrentWeight();
                    ((MainActivity) activity).trendPagerRequestAvgData();
                }
            }
        }
    }

    // 计算当天数据
    private void computeTodayData(long userid, String measureTime) {
        // Daos computes the day's data and reports through the callback. Complete asks the trend
        // pager for averages again, so one reading can trigger that request directly, after this
        // computation, and after a successful upload.
        Daos.getInstance().computeTodayData(userid, measureTime, new DaoInterface.Calculate() {
            @Override
            public void Complete() {
                ULog.i(TAG, "\u589e\u52a0\u4e00\u6761\u6570\u636e\u5b8c\u6210\u8ba1\u7b97---computeTodayData--Complete");
                ((MainActivity) getActivity()).trendPagerRequestAvgData();
            }
        });
    }

    /**
     * Shows a result synced from the scale's offline store. Nothing is saved or uploaded here.
     */
    public void disHistoryMesureData(final ScaleMeasureResult result) {
        if (result != null) {
            ULog.i(TAG, "disHistoryMesureData--" + result.toString());
            long currentDataTime = ScaleBaseUtils.getTime(result.getMeasureTime());
            // Results measured before the one on screen are ignored; an equal time replaces it.
            // For example, with 10:00 shown, 09:30 is skipped while 10:15 is shown and becomes the
            // new reference.
            if (currentDataTime >= currentDisplayDataTime) {
                // 针对小于18岁适配
                ScaleMeasureResult tempResult = ScaleBaseUtils.checkScaleMeasureResult18old(result);
                // 体重
                float weight = numFatmat(tempResult.getWeight());
                // An empty weight returns before currentDisplayDataTime moves, so a later valid
                // result with the same time can still be shown.
                if (weight <= 0) {
                    return;
                }
                // 脂肪率
                float fat = numFatmat(tempResult.getFat());
                // BMI
                float bmi = numFatmat(tempResult.getBmi());
                // BMR
                float bmr = numFatmat(tempResult.getBmr());
                // 内脏脂肪
                float vf = numFatmat(tempResult.getVisceralFat());
                // 肌肉量
                float muscleMass = numFatmat(tempResult.getMuscleVolume());
                // 骨量
                float boneMass = numFatmat(tempResult.getBoneVolume());
                // 蛋白质
                float protein = numFatmat(tempResult.getProtein());
                // 水分含量
                float waterRate = numFatmat(tempResult.getWaterRate());
                // 骨骼肌
                float skeletalMuscle = numFatmat(tempResult.getSkeletalMuscle());
                // 身体得分
                int bodyScore = (int) (tempResult.getBodyScore());
                int bodyAge = (int) (tempResult.getBodyAge());
                // Advancing the reference time means a later older sync cannot replace this one.
                currentDisplayDataTime = currentDataTime;
                ToastUtil.show(R.string.Offline_data_synced);
                setDisplayDbv(weight);// 刷新表盘
                // BMR was kept as a float above and is truncated only here, so 1534.8 shows as
                // 1534.
                set12ItemBaseData(weight, fat, bmi, (int) bmr, vf, muscleMass, boneMass, protein, waterRate, skeletalMuscle, bodyScore, bodyAge);
            }
        }
    }

    /**
     * Sends one reading to the server. Any failure, whether an unsuccessful request or a nonzero
     * resultCode, falls through to a local save.
     */
    private void upLoadData(ScaleMeasureResult result, float weight, float bmi, float bmr, float fat, float vf, float muscleMass, float boneMass, float protein, float waterRate, float skeletalMuscle, int bodyScore) {
        Map<String, Serializable> paramMap = new HashMap<>();
        long userId = UserSpUtil.readLong("USER_ID");
        // The user id comes from the USER_ID preference, not from the nickname lookup used for the
        // history row.
        paramMap.put("userId", userId);
        // 发送到服务器的是没有处理过的体重
        paramMap.put("weight", result.getWeight());
        paramMap.put("bmi", bmi);
        paramMap.put("bmr", bmr);
        paramMap.put("adipose_rate", fat);
        paramMap.put("visceralFat", vf);
        paramMap.put("muscleQuantity", muscleMass);
        paramMap.put("boneMass", boneMass);
        paramMap.put("protein", protein);
        paramMap.put("moisture", waterRate);
        paramMap.put("boneMineralContent", skeletalMuscle);
        paramMap.put("bodySocre", bodyScore);
        // Body age is not a parameter, so it is read and truncated from the result again.
        int bodyAge = (int) (result.getBodyAge());
        paramMap.put("physicalAge", bodyAge);
        // The measure time is sent as the same raw string stored in the history row.
        paramMap.put("testDate", result.getMeasureTime());
        ULog.i(TAG, "\u4e0a\u4f20\u7684\u53c2\u6570paramMap---" + mBaseJsonGenerator.getMapRJ(paramMap));
        // 发送请求
        NetUtils.getInstance().uploadData(mContext, paramMap, new HttpResponse<OriginalParametersResponse>() {
            @Override
            public void result(final boolean isRequestSuccess, final String requestDes, final OriginalParametersResponse originalParametersResponse) {
                // Only a completed request with resultCode 0 counts as uploaded.
                if (isRequestSuccess) {
                    if (originalParametersResponse.resultCode == 0) {
                        ULog.i(TAG, "-----\u4e0a\u4f20\u6d4b\u91cf\u6570\u636e----\u4e0a\u4f20\u6210\u529f---");
                        // 保存数据
                        UserSpUtil.writeFloat("WEIGHT", result.getWeight());
                        Activity activity = getActivity();
                        if (activity != null) {
                            // 更新goalPager
                            ((MainActivity) activity).goalPagerUpdateCurrentWeight();
                            ((MainActivity) activity).trendPagerRequestAvgData();
                        }
                        // Returning here skips the local save at the end of the callback.
                        return;
                    } else {
                        ULog.i(TAG, "-----\u4e0a\u4f20\u6d4b\u91cf\u6570\u636e----\u4e0a\u4f20\u5931\u8d25\uff1a" + originalParametersResponse.resultMessage);
                    }
                } else {
                    // A failed request falls through to the local save, just as a nonzero
                    // resultCode does.
                    ULog.i(TAG, "-----\u4e0a\u4f20\u6d4b\u91cf\u6570\u636e----\u7f51\u7edc\u5931\u8d25");
                }
                // 保存数据到本地历史数据表
                HistoryMesureDataDao.saveData(userId, result.getMeasureTime(), fat, weight, waterRate, bmr, vf, muscleMass, skeletalMuscle, boneMass, bmi, protein, bodyAge, bodyScore);
            }
        });
    }

    @SuppressLint("SetTextI18n")
    public void set12ItemBaseData(float weight, float fat, float BMI, int BMR, float vesceralFat, float muscleMass, float boneMass, float protein, float water, float skeleta, int bodyScore, int bodyAge) {
        // Mass values go through adapterDataFloat, the same conversion the lb dial uses, and then
        // through numBaoLiuWei with precision 1. Visceral fat is not converted, because it carries
        // no mass unit.
        float weightValue = NumUtils.numBaoLiuWei(ScaleBaseUtils.adapterDataFloat(weight), 1);
        float muscleMassValue = NumUtils.numBaoLiuWei(ScaleBaseUtils.adapterDataFloat(muscleMass), 1);
        float boneMassValue = NumUtils.numBaoLiuWei(ScaleBaseUtils.adapterDataFloat(boneMass), 1);
        float skeletalValue = NumUtils.numBaoLiuWei(ScaleBaseUtils.adapterDataFloat(skeleta), 1);
        float visceralFatValue = NumUtils.numBaoLiuWei(vesceralFat, 1);

        this.set12ItemBaseData(strFatmat(weightValue, Constants.isKgUnit ? KG : LB), strFatmat2(fat, P),
                strFatmat(BMI, NON), strFatmat2(BMR, KCAL),
                strFatmat(visceralFatValue, NON), strFatmat(muscleMassValue, Constants.isKgUnit ? KG : LB),
                strFatmat(boneMassValue, Constants.isKgUnit ? KG : LB), strFatmat2(protein, P),
                strFatmat2(water, P), strFatmat(skeletalValue, Constants.isKgUnit ? KG : LB),
                strFatmat(bodyScore, NON), strFatmat(bodyAge, NON));
    }

    private String strFatmat(float value, String unit) {
        // Zero or negative gives "--". The lb unit goes through unitDisplay2 with the float as
        // text, and any other unit goes through unitDisplay.
        return value <= 0 ? NO_RESULT : TextUtils.equals(unit, LB) ? ScaleBaseUtils.unitDisplay2(value + "", unit) : ScaleBaseUtils.unitDisplay(value, unit);
    }

    private String strFatmat2(float value, String unit) {
        // The value is turned into text by string concatenation, so 23.5f becomes "23.5" before
        // unitDisplay2 adds the unit.
        return value <= 0 ? NO_RESULT : ScaleBaseUtils.unitDisplay2(value + "", unit);
    }

    /**
     * Used for BMR, so it shows without a decimal point.
     */
    private String strFatmat2(int value, String unit) {
        return value <= 0 ? NO_RESULT : ScaleBaseUtils.unitDisplay2(value + "", unit);
    }

    private String strFatmat(int value, String unit) {
        // Plain concatenation with no helper. A score of 85 with NON gives "85", while 0 gives
        // "--".
        return value <= 0 ? NO_RESULT : value + unit;
    }

    /**
     * The null checks make this a no-op for views that initViews has not looked up yet.
     */
    public void set12ItemBaseData(String weight, String fat, String BMI, String BMR, String vesceralFat, String muscleMass, String boneMass, String protein, String water, String skeleta, String bodyScore, String bodyAge) {
        if (tvWeight != null) tvWeight.setText(weight);
        if (tvFat != null) tvFat.setText(fat);
        if (tvBmi != null) tvBmi.setText(BMI);
        if (tvBmr != null) tvBmr.setText(BMR);
        if (tvVfl != null) tvVfl.setText(vesceralFat);
        if (tvMv != null) tvMv.setText(muscleMass);
        if (tvBv != null) tvBv.setText(boneMass);
        if (tvProtein != null) tvProtein.setText(protein);
        if (tvWr != null) tvWr.setText(water);
        if (tvSkeletal != null) tvSkeletal.setText(skeleta);
        if (tvBodyScore != null) tvBodyScore.setText(bodyScore);
        if (tvBodyAge != null) tvBodyAge.setText(bodyAge);
    }

    // 重置数据为--
    public void onNoResult() {
        // Passing 0 leaves the dial's displayValue at 0, so the next setDisplayDbv seeds its
        // baseline from the stored WEIGHT again.
        setDisplayDbv(0);
        set12ItemBaseData(NO_RESULT, NO_RESULT, NO_RESULT, NO_RESULT, NO_RESULT, NO_RESULT, NO_RESULT, NO_RESULT, NO_RESULT, NO_RESULT, NO_RESULT, NO_RESULT);
    }

    // 设置表盘的值
    private void setDisplayDbv(float value) {
        // This value is only logged. The baseline below is read separately.
        float currentWeight2 = UserSpUtil.readFloat("WEIGHT");
        ULog.i(TAG, "dbv-\u5f53\u524d\u7684\u4f53\u91cd\u662f---currentWeight2=" + currentWeight2);
        if (dbv != null) {
            // A displayValue of 0 means the dial has nothing from this session, either on first
            // use or after onNoResult. Seeding it from the stored WEIGHT makes the arrow compare
            // the new reading with the last saved weight, not with zero. Each dial is checked and
            // seeded on its own, the lb dial with the converted value.
            float currentWeight = UserSpUtil.readFloat("WEIGHT");
            if (dbv.displayValue == 0) {
                dbv.setDisplayValue(currentWeight);
                ULog.i(TAG, "dbv-\u8bf4\u660e\u662f\u7b2c\u4e00\u6b21\u8fdb\u6765---currentWeight=" + currentWeight);
            }
            if (dbv3_lb.displayValue == 0)
                dbv3_lb.setDisplayValue(ScaleBaseUtils.adapterDataFloat(currentWeight));

        }

        // Each call shows exactly one dial, so a unit change takes effect on the next call.
        if (Constants.isKgUnit) {
            ViewUtils.hideView(dbv3_lb);
            ViewUtils.displayView(dbv);
            if (dbv != null) {
                // The arrow starts visible. isDisplayFxjt_XiangShang is set false when the new
                // value is smaller and true when it is larger, and the arrow is hidden when they
                // are equal. For example, a baseline of 60.0 and a value of 58.4 sets it false.
                dbv.isDisplayFxjt = true;
                if (value < dbv.displayValue) {
                    dbv.isDisplayFxjt_XiangShang = false;
                } else if (value > dbv.displayValue) {
                    dbv.isDisplayFxjt_XiangShang = true;
                } else if (value == dbv.displayValue) {
                    dbv.isDisplayFxjt = false;
                    ULog.i(TAG, "value==dbv.displayValue\u662f\u4e00\u6837\u7684\uff0c\u51c6\u5907\u4e0d\u663e\u793a\u7bad\u5934 value=" + value);
                }
                // Guest readings never show the arrow, whatever the comparison found.
                if (Constants.isGuestModel) {
                    dbv.isDisplayFxjt = false;
                    ULog.i(TAG, "\u8bbf\u5ba2\u6a21\u5f0f\uff0c\u51c6\u5907\u4e0d\u663e\u793a\u7bad\u5934");
                }
                // The new value becomes the baseline that the next reading is compared with.
                dbv.setDisplayValue(value);
                dbv.show();
            }
        } else {
            ViewUtils.displayView(dbv3_lb);
            ViewUtils.hideView(dbv);
            if (dbv3_lb != null) {
                dbv3_lb.isDisplayFxjt = true;
                // The value is converted first, because dbv3_lb's baseline holds converted values
                // and comparing with the raw value would mix units.
                float adapterDataFloat = ScaleBaseUtils.adapterDataFloat(value);
                if (adapterDataFloat < dbv3_lb.displayValue) {
                    dbv3_lb.isDisplayFxjt_XiangShang = false;
                } else if (adapterDataFloat > dbv3_lb.displayValue) {
                    dbv3_lb.isDisplayFxjt_XiangShang = true;
                } else if (adapterDataFloat == dbv3_lb.displayValue) {
                    dbv3_lb.isDisplayFxjt = false;
                    ULog.i(TAG, "value==dbv.displayValue\u662f\u4e00\u6837\u7684\uff0c\u51c6\u5907\u4e0d\u663e\u793a\u7bad\u5934 value=" + adapterDataFloat);
                }
                if (Constants.isGuestModel) {
                    dbv3_lb.isDisplayFxjt = false;
                    ULog.i(TAG, "\u8bbf\u5ba2\u6a21\u5f0f\uff0c\u51c6\u5907\u4e0d\u663e\u793a\u7bad\u5934");
                }
                dbv3_lb.setDisplayValue(adapterDataFloat);
                dbv3_lb.show();
            }
        }
    }

    /**
     * Pending blink steps are removed first, so a state change stops an animation that is still
     * running. Posting to the main-looper handler lets callers on other threads update the icon.
     */
    public void setDashboardPagerConnectImage(final boolean connectedFlag) {
        if (myHandle != null) {
            myHandle.removeMessages(AnimationNext);
            myHandle.post(new Runnable() {
                @Override
                public void run() {
                    if (!connectedFlag) {
                        ViewUtils.displayView(iv_title_dashboard_pager);
                        ViewUtils.setImageResource(iv_title_dashboard_pager, R.drawable.ic_disconnected);
                    } else {
                        startShanAnimation();
                    }
                }
            });
        }
    }

    /**
     * Each connect restarts the blink from step 0 with the connected drawable.
     */
    private void startShanAnimation() {
        animationIndex = 0;
        ViewUtils.setImageResource(iv_title_dashboard_pager, R.drawable.ic_connected);
        nextAnimation();
    }

    /**
     * Steps 1, 3 and 5 hide the icon, and steps 0, 2, 4 and 6 show it. After step 6 the counter
     * reaches 7 and nothing more is scheduled, so the icon ends visible after six 250 ms delays.
     */
    private void nextAnimation() {
        if (animationIndex == 1 || animationIndex == 3 || animationIndex == 5) {
            ViewUtils.hideView(iv_title_dashboard_pager);
        } else {
            ViewUtils.displayView(iv_title_dashboard_pager);
        }
        ++animationIndex;
        if (animationIndex < 7) {
            myHandle.sendEmptyMessageDelayed(AnimationNext, 250);
        }
    }

    /**
     * Bound to the main looper, so every blink step touches the view on the UI thread.
     */
    class MyHandle extends Handler {
        MyHandle() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only AnimationNext messages drive the blink; any other what value is ignored.
            if (msg.what == AnimationNext) {
                nextAnimation();
            }
        }
    }

}
