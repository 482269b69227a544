/*
 * Turns one scale measurement into a saved history record for the current user. load drops the
 * result when there is no stored user id, guest mode is on, the BtId is "0", the measure time
 * repeats, the rounded weight is 0 or less, or the weight jumps too far from the stored one. It
 * then calls upLoadData directly or, for an online jump of 2 or more, only after the user presses
 * ok in a dialog. upLoadData saves the record, has Daos recompute the day's figures and then
 * refreshes MainActivity's trend averages. The last measure time and the open dialog live in this
 * instance, so those checks only work if the same instance is reused.
 */
package com.peldadex.bodyfatscale.moudules.load;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.peldadex.bodyfatscale.common.Constants;
import com.peldadex.bodyfatscale.moudules.db.DaoInterface;
import com.peldadex.bodyfatscale.moudules.db.Daos;
import com.peldadex.bodyfatscale.moudules.db.beans.HistoryMesureData;
import com.peldadex.bodyfatscale.ui.activity.MainActivity;
import com.peldadex.bodyfatscale.ui.view.dialogs.WeighTipDialog;
import com.peldadex.bodyfatscale.util.NumUtils;
import com.peldadex.bodyfatscale.util.ScaleBaseUtils;
import com.peldadex.bodyfatscale.util.UserSpUtil;
import com.peldadex.btlibrary.btble.impl.scale.model.ScaleMeasureResult;
import com.peldadex.btlibrary.util.ULog;

public class LoadData2Service {
    private static final String TAG = "LoadData2Service";
    /**
     * Measure time of the last result that passed the early checks; it is set before the weight
     * checks, so a result dropped for its weight still blocks a later one with the same time.
     */
    private String lastUploadTime;

    /**
     * At most one confirm dialog is held; a new large-jump online reading cancels the old one
     * before showing its own.
     */
    private WeighTipDialog mWeighTipDialog;

    /**
     * @param context
     * @param mResult
     * @param offOn   true: 离线数据  false：在线数据
     */
    public void load(final Context context, final Object tag, ScaleMeasureResult mResult, final boolean offOn) {
        if (mResult == null)
            return;
        final long userId = UserSpUtil.readLong("USER_ID");
        if (userId <= 0 || Constants.isGuestModel || TextUtils.equals("0", mResult.getBtId()))
            return;
        // Starts as null, and TextUtils.equals counts two nulls as equal, so a result whose
        // measure time is null is never uploaded.
        if (TextUtils.equals(lastUploadTime,mResult.getMeasureTime())){
            ULog.i(TAG,"发现两次上传的数据时间是一样的，拒绝上传此次数据");
            return;
        }
        lastUploadTime =  mResult.getMeasureTime();
        // Every value below is read from the result this check returns, not from mResult.
        final ScaleMeasureResult sResult = ScaleBaseUtils.checkScaleMeasureResult18old(mResult);
        final float weight = numFatmat(sResult.getWeight());
        // Tested after rounding, so a small positive reading that rounds to 0 is dropped as well.
        if (weight <= 0)
            return;
        final float fat = numFatmat(sResult.getFat());
        final float bmi = numFatmat(sResult.getBmi());
        final float bmr = numFatmat(sResult.getBmr());
        final float vf = numFatmat(sResult.getVisceralFat());
        final float muscleMass = numFatmat(sResult.getMuscleVolume());
        final float boneMass = numFatmat(sResult.getBoneVolume());
        final float protein = numFatmat(sResult.getProtein());
        final float waterRate = numFatmat(sResult.getWaterRate());
        final float skeletalMuscle = numFatmat(sResult.getSkeletalMuscle());
        // The int cast drops any fraction, so 23.9 becomes 23.
        final int bodyScore = (int) sResult.getBodyScore();
        final int bodyAge = (int) sResult.getBodyAge();
        // Read from preferences here and never written by this class.
        final float lastWeight = UserSpUtil.readFloat("WEIGHT");
        // 离线数据与上次体重相差过大时不上传
        // A stored weight of 0 means no weight yet, so there is nothing to compare with.
        if (offOn && lastWeight != 0 && Math.abs((lastWeight - weight)) >= 3) {
            return;
        }

        // Worked case: a stored 60.0 and a new 62.0 differ by 2.0, so an online reading asks for
        // confirmation while an offline one still uploads, since its limit is 3.
        if (!offOn && lastWeight != 0 && Math.abs((lastWeight - weight)) >= 2) {
            if (mWeighTipDialog != null) {
                mWeighTipDialog.cancel();
                mWeighTipDialog = null;
            }
            mWeighTipDialog = new WeighTipDialog(context);
            // Pressing cancel throws the reading away; because lastUploadTime already holds its
            // time, the same measurement is not offered again.
            mWeighTipDialog.setListener(new WeighTipDialog.ICancelOkBtListener() {
                @Override
                public void cancel(Dialog dialog) {
                    dialog.cancel();
                }

                @Override
                public void ok(Dialog dialog) {
                    dialog.cancel();
                    // Uses the final locals captured from load, so the values are the rounded ones
                    // computed before the dialog opened.
                    upLoadData(context, tag, userId, sResult, weight, bmi, bmr, fat, vf, muscleMass, boneMass, protein, waterRate, skeletalMuscle, bodyScore);
                }
            });
            mWeighTipDialog.show();
            // Returning here leaves the ok button as the only way this reading gets uploaded.
            return;
        }

        upLoadData(context, tag, userId, sResult, weight, bmi, bmr, fat, vf, muscleMass, boneMass, protein, waterRate, skeletalMuscle, bodyScore);
    }


    /**
     * 上传数据处理
     *
     * @param context
     * @param tag
     * @param userId
     * @param sResult
     * @param weight
     * @param bmi
     * @param bmr
     * @param fat
     * @param vf
     * @param muscleMass
     * @param boneMass
     * @param protein
     * @param waterRate
     * @param skeletalMuscle
     * @param bodyScore
     */
    private void upLoadData(Context context, Object tag, long userId, ScaleMeasureResult sResult, float weight, float bmi, float bmr, float fat, float vf, float muscleMass,
                            float boneMass, float protein, float waterRate, float skeletalMuscle, int bodyScore) {

        // 本地数据库保存数据
        final HistoryMesureData mesureData = new HistoryMesureData();
        mesureData.userID = userId;
        mesureData.weight = weight;
        mesureData.bmi = bmi;
        mesureData.bmr = bmr;
        mesureData.fat = fat;
        mesureData.visceralFat = vf;
        mesureData.muscleVolume = muscleMass;
        mesureData.boneVolume = boneMass;
        mesureData.protein = protein;
        mesureData.waterRate = waterRate;
        mesureData.skeletalMuscle = skeletalMuscle;
        mesureData.bodyScore = bodyScore;
        // Read again from sResult and cast, instead of using the bodyAge computed in load;
        // measureTime is likewise copied raw.
        mesureData.bodyAge = (int) sResult.getBodyAge();
        mesureData.measureTime = sResult.getMeasureTime();
        mesureData.save();

        // Given the saved record's user id and measure time, so the day's figures are computed for
        // that user and that time.
        Daos.getInstance().computeTodayData(mesureData.userID, mesureData.measureTime, new DaoInterface.Calculate() {
            @Override
            public void Complete() {
                // The trend refresh runs only when the context passed to load is a MainActivity;
                // for any other context the callback does nothing.
                if (context != null && context instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) context;
                    mainActivity.trendPagerRequestAvgData();
                }
            }
        });
    }

    /**
     * 格式化数字，保留小数位
     */
    private float numFatmat(float f) {
        // The value keeps one decimal place.
        return NumUtils.numBaoLiuWei(f, 1);
    }
}
