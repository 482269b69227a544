/*
 * Test screen. onCreate forces kilogram display, looks up a dashboard view, an edit view and a
 * text view, and logs the text view's default size. The button handlers open AddUserInfoActivity,
 * show an offline-measurement dialog built from a fixed weight and time, and log the current time
 * formatted for the device locale. mesure feeds a user's figures into CsAlgoBuilderEx and logs the
 * body measures it returns, using dbzKgToPer and getBmi to derive protein percentage and BMI. The
 * only state shared beyond this class is the global Constants.isKgUnit, which onCreate sets and
 * btClickB reads.
 */
package com.peldadex.bodyfatscale.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.chipsea.healthscale.CsAlgoBuilderEx;
import com.peldadex.bodyfatscale.ApplicationHelper;
import com.peldadex.bodyfatscale.R;
import com.peldadex.bodyfatscale.common.Constants;
import com.peldadex.bodyfatscale.ui.view.MyDashBoardView2;
import com.peldadex.bodyfatscale.ui.view.MyPswEd;
import com.peldadex.bodyfatscale.ui.view.dialogs.OfflineTextTipDialog;
import com.peldadex.bodyfatscale.util.NumUtils;
import com.peldadex.bodyfatscale.util.ScaleBaseUtils;
import com.peldadex.bodyfatscale.util.StringUtils;
import com.peldadex.btlibrary.util.ULog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CeshiActivity extends BaseActivity {

    private static final String TAG = "CeshiActivity";
    /**
     * Both unit strings are read once, when the class loads, and are never reassigned afterwards.
     */
    private static String unitKg = StringUtils.getResStr(R.string.kg);
    private MyDashBoardView2 myDashBoardView;
    MyPswEd myPswEd;
    private TextView ceshi_tv;
    private boolean isKGModel;
    private static String unitLb = StringUtils.getResStr(R.string.lb);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化为kg模式展示
        Constants.isKgUnit=true;
        myDashBoardView = (MyDashBoardView2)findViewById(R.id.ceshi_MyDashBoardView);
        myPswEd = (MyPswEd)findViewById(R.id.mypsw_ed);
        ceshi_tv = (TextView)findViewById(R.id.ceshi_tv);

        ULog.i(TAG, "默认字体大小 = "+ceshi_tv.getTextSize());
    }

    @Override
    protected int loadLayoutById() {
        return R.layout.content_ceshi;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    private void initDatas(final int count) {

    }



    public void btClickA(View view) {
        startActivity(AddUserInfoActivity.class);
    }

    public static String formatDateStampString2(long timestamp) {
        // Shows only the time of day; FORMAT_NO_NOON and FORMAT_NO_MIDNIGHT keep 12:00 and 0:00 as
        // digits instead of the words noon and midnight.
        int flag = DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_NO_NOON | DateUtils.FORMAT_NO_MIDNIGHT;
        return DateUtils.formatDateTime(ApplicationHelper.mApplicationContecx, timestamp, flag);
    }

    public void btClickB(View view){
        OfflineTextTipDialog textTipDialog  = new OfflineTextTipDialog(this, StringUtils.getResStr(R.string.Offline_measurements_awaiting_confirmation));
        String valueTip =  StringUtils.getResStr(R.string.offline_data_value_tip);
        String weight = "" +  NumUtils.numBaoLiuWei(ScaleBaseUtils.adapterDataFloat(66.6f), 1);
        // In kg mode the unit is simply appended; otherwise unitDisplay2 builds the pound text
        // from the number and the lb unit.
        if (Constants.isKgUnit){
            weight += unitKg;
        }else {
            weight =   ScaleBaseUtils.unitDisplay2(weight, unitLb);
        }
        // A fixed sample timestamp, reformatted by timeFatmat with style 3.
        String time = "2018-06-22 08:33:22";
        time = ScaleBaseUtils.timeFatmat(time, 3);
        textTipDialog.setListener(new OfflineTextTipDialog.ICancelOkBtListener() {
            @Override
            public void cancel(Dialog dialogView) {
                dialogView.cancel();
            }
            @Override
            public void ok(Dialog dialogView) {
                dialogView.cancel();
            }
        });
        textTipDialog.show();
        // valueTip must take two format arguments in this order, weight first and then time; the
        // text is set after show().
        textTipDialog.setTip2Str(String.format(valueTip, weight,time));
    }


    public void btClickC(View view) {
        ULog.i(TAG,"------时间格式化");
        Locale locale = getResources().getConfiguration().locale;
        ULog.i(TAG,"------当前环境：locale.getCountry()="+locale.getCountry() +"--locale.getDisplayLanguage()="+locale.getDisplayLanguage() +"---locale.getDisplayName()="+locale.getDisplayName());
        // The pattern is fixed, so the locale affects only locale-specific symbols such as digits,
        // not the order of the fields.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",locale);
        Date d = new Date();
        System.out.println(sdf.format(d));
        ULog.i(TAG,"------时间格式化--"+sdf.format(d));
    }

    public void btClickD(View view) {

    }


    /**
     * Per the log labels, sex 0 is female and 1 male, and mode 1 is athlete and 0 regular. Other
     * values add no label but are still passed to the builder.
     */
    private void mesure(int sex, int mode, int height, int age, float weight, float fat, float resistance){
        CsAlgoBuilderEx mBuilderEx = new CsAlgoBuilderEx();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("测试信息--");
        if (sex==0){
            stringBuilder.append("--性别=女");
        }else if (sex==1){
            stringBuilder.append("--性别=男");
        }
        if (mode==1){
            //运动员
            stringBuilder.append("--运动类型=运动员");
        }else if (mode==0){
            //普通
            stringBuilder.append("--运动类型=普通");
        }
        stringBuilder.append("---身高=").append(height);
        stringBuilder.append("---年龄=").append(age);
        stringBuilder.append("---体重=").append(weight);
        stringBuilder.append("---脂肪=").append(fat);
        stringBuilder.append("---阻抗=").append(resistance);
        ULog.i(TAG, stringBuilder.toString());
        // The profile and the mode are both set before any result is read from the builder.
        mBuilderEx.setUserInfo(height, weight, (byte)sex, age, resistance);
        mBuilderEx.setMode(mode);
        float wr = mBuilderEx.getTFR();
        float bmr = mBuilderEx.getBMR();
        float vf = mBuilderEx.getVFR();
        float mv = mBuilderEx.getSMM();
        float sm = mBuilderEx.getSLM();
        float bv = mBuilderEx.getMSW();
        // The cast truncates body age to a whole number; for example 35.8 becomes 35.0.
        float ba = (int) mBuilderEx.getBodyAge();
        float protein = mBuilderEx.getPM();
        //蛋白质由 kg 转为占体重的百分比
        protein =   dbzKgToPer(protein, weight);
        float score = mBuilderEx.getScore();
        float bmi = getBmi(weight, height);
        ULog.i(TAG, "---测试结果信息 " + "水分="+wr+"--bmr="+bmr+"--内脂="+vf+"--骨骼肌="+mv+"--肌肉量="+sm+"--骨盐量="+bv+"--身体年龄="+ba+"--蛋白质="+protein+"--身体得分="+score+"--bmi="+bmi);
        ULog.i(TAG,"\n");
    }


    /**
     * Turns a mass into a percentage of body weight, rounded to one decimal and capped at 100. For
     * example, 10 of 60 gives 16.666…, times 10 is 166.67, which rounds to 167, giving 16.7. A
     * positive mass over a weight of 0 divides to infinity and comes out as 100.
     */
    private float dbzKgToPer(float dbzf, float tzl){
        float preF = dbzf/tzl*100;
        return Math.min(Math.round(preF*10)/10f, 100f);
    }


    /**
     * BMI from kg and cm: height squared over 10000 gives square metres. For example, 60 kg at 170
     * cm gives 28900/10000 = 2.89 and 60/2.89 = 20.76; times 10 that rounds to 208, giving 20.8.
     */
    private float getBmi(float tz, float height){
        float bmi = tz/(height*height/10000f);
        bmi = Math.round(bmi*10)/10f;
        return bmi;
    }

}
