/*
 * Shows trends in body measurements. A pool thread loads the user's averaged history records, and
 * computer groups them by day, week or month. The groups go to a TrendHLvAdapter on a horizontal
 * RecyclerView, and the pager then refreshes the two summary cards and the target-weight line from
 * that adapter. Two RadioGroups drive the shared state in currentDisplayType and
 * currentDisplayTime: a time change reloads data, while a type change only restyles what is
 * loaded. initViews must run before the other methods, because it loads the title strings and
 * creates the adapter that most of them read.
 */
package com.peldadex.bodyfatscale.ui.pager.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.peldadex.bodyfatscale.R;
import com.peldadex.bodyfatscale.adapter.TrendHLvAdapter;
import com.peldadex.bodyfatscale.common.Constants;
import com.peldadex.bodyfatscale.moudules.beans.ComputerMesureData;
import com.peldadex.bodyfatscale.moudules.db.Daos;
import com.peldadex.bodyfatscale.moudules.db.beans.HistoryMesureDataAvg;
import com.peldadex.bodyfatscale.ui.activity.HistoryListActivity;
import com.peldadex.bodyfatscale.ui.view.EndlessRecyclerOnScrollListener;
import com.peldadex.bodyfatscale.ui.view.HoriLineView;
import com.peldadex.bodyfatscale.ui.view.combinviews.CombinView1;
import com.peldadex.bodyfatscale.util.BaseHandle;
import com.peldadex.bodyfatscale.util.NumUtils;
import com.peldadex.bodyfatscale.util.ScaleBaseUtils;
import com.peldadex.bodyfatscale.util.StringUtils;
import com.peldadex.bodyfatscale.util.ThreadManager;
import com.peldadex.bodyfatscale.util.UserSpUtil;
import com.peldadex.bodyfatscale.util.ViewUtils;
import com.peldadex.btlibrary.util.ULog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class TrendsPager extends BasePagerMain implements RadioGroup.OnCheckedChangeListener {
    /**
     * Metric selectors (1 to 3) and time-grouping selectors (4 to 6) use separate ranges, so the
     * two kinds cannot be confused when passed to the adapter.
     */
    public static final int TYPE_WEIGHT = 1,
            TYPE_BODYFAT = 2,
            TYPE_MUSCLE = 3;
    public static final int TIME_DAY = 4,
            TIME_WEEK = 5,
            TIME_MONTH = 6;
    private static final String TAG = "TrendsPager";

    @BindView(R.id.horlineview)
    HoriLineView horiLineView;
    @BindView(R.id.trends_topright_iv)
    ImageView trends_topright_iv;
    @BindView(R.id.trend_avg_weight_cb1)
    CombinView1 trend_avg_weight_cb1;

    @BindView(R.id.trend_change_weight_cb1)
    CombinView1 trend_change_weight_cb1;
    @BindView(R.id.trend_time_left_iv)
    ImageView trend_time_left_iv;
    @BindView(R.id.trend_time_tv)
    TextView trend_time_tv;
    @BindView(R.id.trend_time_right_iv)
    ImageView trend_time_right_iv;
    @BindView(R.id.trend_unit_time_tv)
    TextView trend_unit_time_tv;
    @BindView(R.id.trend_time_rg)
    RadioGroup trend_time_rg;
    @BindView(R.id.trend_gongneng_rg)
    RadioGroup trend_gongneng_rg;
    @BindView(R.id.trend_hlv)
    RecyclerView trend_hlv;

    /**
     * unit_p1 is the metric unit shown in trend_unit_time_tv. unit_p2 is the time unit text chosen
     * with the time mode.
     */
    private String unit_p1;
    private String unit_p2;
    /**
     * Both are read on the pool thread in requestDisplayData and written on UI callbacks, so a
     * load snapshots the time mode before it computes.
     */
    private int currentDisplayType, currentDisplayTime;
    private String avg_weight_day,
            avg_weight_week,
            avg_weight_month,
            avg_bfp_day,//体脂
            avg_bfp_week,
            avg_bfp_month,
            avg_mass_day,//肌肉
            avg_mass_week,
            avg_mass_month,
            change_weight,
            change_bodyfat_percentage,
            change_muscle_mass;
    private String unitKg = StringUtils.getResStr(R.string.kg);
    private String unitLb = StringUtils.getResStr(R.string.lb);
    private TrendHLvAdapter trendHLvAdapter;
    /**
     * Results computed on the pool thread are posted through this handler. If it is null, a load's
     * result is discarded.
     */
    private BaseHandle mBaseHandle;

    public TrendsPager(Activity context) {
        super(context);
        mBaseHandle = new BaseHandle(context);
        // Routes every handler message to handleMsg1.
        mBaseHandle.setMsgCallBack(new BaseHandle.IHandleMsgCallBack() {
            @Override
            public void handleMsg(Message msg) {
                handleMsg1(msg);
            }
        });
    }

    /**
     * Caches the localized card titles once, so updateCb1Title1 can pick among them without a
     * resource lookup per refresh.
     */
    private void getStrs() {
        avg_weight_day = StringUtils.getResStr(R.string.avg_weight_day);
        avg_weight_week = StringUtils.getResStr(R.string.avg_weight_week);
        avg_weight_month = StringUtils.getResStr(R.string.avg_weight_month);
        avg_bfp_day = StringUtils.getResStr(R.string.avg_bfp_day);//体脂
        avg_bfp_week = StringUtils.getResStr(R.string.avg_bfp_week);
        avg_bfp_month = StringUtils.getResStr(R.string.avg_bfp_month);
        avg_mass_day = StringUtils.getResStr(R.string.avg_mass_day);//肌肉
        avg_mass_week = StringUtils.getResStr(R.string.avg_mass_week);
        avg_mass_month = StringUtils.getResStr(R.string.avg_mass_month);
        change_weight = StringUtils.getResStr(R.string.change_weight);
        change_bodyfat_percentage = StringUtils.getResStr(R.string.change_bodyfat_percentage);
        change_muscle_mass = StringUtils.getResStr(R.string.change_muscle_mass);
    }

    private void handleMsg1(Message msg) {
    }

    @Override
    protected int loadLayoutById() {
        return R.layout.pager_trends;
    }

    @Override
    public void initViews() {
        // getStrs and initCharView must come first: the unit label, card titles and adapter style
        // set below all read the strings and the adapter they create.
        getStrs();
        initCharView();
        setListeners();
        horiLineView.setDisplay(true);
        ViewUtils.displayView(horiLineView);
        currentDisplayType = TYPE_WEIGHT;//默认显示体重数据
        currentDisplayTime = TIME_DAY;//默认按日显示

        // The default metric is weight, so the unit follows the global kg/lb flag.
        unit_p1 = Constants.isKgUnit ? StringUtils.getResStr(R.string.kg) : StringUtils.getResStr(R.string.lb);
        unit_p2 = StringUtils.getResStr(R.string.day);
        disPlayUnit();

        setTrendHLvAdapterDisPlayStyle();
        // initViews runs inside super(), before the constructor sets the handler, so the first
        // load gets one here or its result would be dropped.
        if (mBaseHandle == null) mBaseHandle = new BaseHandle(getActivity());
        // The first load scrolls to the newest item so the latest period is in view.
        requestDisplayData(true);
        trends_topright_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHistoryDatas();
            }
        });
    }

    private void openHistoryDatas() {
        Intent intent = new Intent(getActivity(), HistoryListActivity.class);
        getActivity().startActivity(intent);
    }


    private void setListeners() {
        trend_gongneng_rg.setOnCheckedChangeListener(this);
        trend_time_rg.setOnCheckedChangeListener(this);

        // Loads again only when the user scrolls toward the right end. scroll2end is false so the
        // current position is kept.
        trend_hlv.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore(boolean isSlidingToLeft) {
                ULog.e(TAG, "-----onLoadMore() isSlidingToLeft = " + isSlidingToLeft);
                if (!isSlidingToLeft) {
                    requestDisplayData(false);
                }
            }
        });
    }

    private void initCharView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Horizontal layout: items are laid out left to right in the order computer returns them,
        // oldest period first.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        trend_hlv.setLayoutManager(linearLayoutManager);
        trendHLvAdapter = new TrendHLvAdapter(getActivity());
        trend_hlv.setAdapter(trendHLvAdapter);
    }

    @Override
    public void initData(Object data) {

    }

    /**
     * Called when the kg/lb setting changes. The cards and unit label are rebuilt, and the target
     * line is redrawn because its text depends on the unit.
     */
    @Override
    public void switchUnitUpdate() {
        updateCb1Title1();
        // Body fat keeps "%" whatever the unit flag, since only weight and muscle are masses.
        if (currentDisplayType == TrendsPager.TYPE_WEIGHT || currentDisplayType == TrendsPager.TYPE_MUSCLE) {
            unit_p1 = Constants.isKgUnit ? unitKg : unitLb;
        } else if (currentDisplayType == TrendsPager.TYPE_BODYFAT) {
            unit_p1 = "%";
        }

        disPlayUnit();
        displayTargetWeightLine();
    }

    /**
     * RadioButton选中时的操作
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // One listener serves both RadioGroups, so each checked id only updates the state field
        // for its own group.
        switch (checkedId) {
            case R.id.gnrg_weight://体重
                currentDisplayType = TrendsPager.TYPE_WEIGHT;
                unit_p1 = Constants.isKgUnit ? unitKg : unitLb;

                // Only the weight view shows the target-weight line. Body fat and muscle hide it.
                ViewUtils.displayView(horiLineView);
                displayTargetWeightLine();
                break;
            case R.id.gnrg_bodyfat://体脂
                currentDisplayType = TrendsPager.TYPE_BODYFAT;
                unit_p1 = StringUtils.getResStr(R.string.p);

                ViewUtils.hideView(horiLineView);
                break;
            case R.id.gnrg_musclemass://肌肉
                currentDisplayType = TrendsPager.TYPE_MUSCLE;
                unit_p1 = Constants.isKgUnit ? unitKg : unitLb;

                ViewUtils.hideView(horiLineView);
                break;
            case R.id.trg_day://日
                currentDisplayTime = TrendsPager.TIME_DAY;
                unit_p2 = StringUtils.getResStr(R.string.day);
                break;
            case R.id.trg_month://月
                currentDisplayTime = TrendsPager.TIME_MONTH;
                unit_p2 = StringUtils.getResStr(R.string.month);
                break;
            case R.id.trg_week://周
                currentDisplayTime = TrendsPager.TIME_WEEK;
                unit_p2 = StringUtils.getResStr(R.string.week);
                break;
        }
        // These refreshes run for either group, so the adapter, unit label and cards always match
        // the two state fields.
        setTrendHLvAdapterDisPlayStyle();
        disPlayUnit();
        updateCb1Title1();
        // A metric change needs no reload because the loaded groups hold weight, fat and muscle
        // together. A time change needs a regrouped list, so it reloads and scrolls to the end.
        if (trend_gongneng_rg == group) {//功能组的选择改变
            switchDisplayData();
        } else if (trend_time_rg == group) {//时间分组的选择改变
            ULog.i(TAG, "点击了时间控件Rg");
            requestDisplayData(true);
        }
    }

    /**
     * 更新 顶部 CombinView1 Title1
     */
    private void updateCb1Title1() {
        // "avgTitle" and "changeTitle" hold the two card titles. "result" is the
        // average and "result2" the change. If the time mode matches none of the three, all fields
        // stay empty.
        String avgTitle = "",
                changeTitle = "",
                result = "",
                result2 = "",
                unit = "";
        // Picks the titles by time mode, then by metric, and reads the average and change for that
        // pair from the adapter. Weight and muscle averages pass through
        // ScaleBaseUtils.adapterDataFloat before NumUtils.numBaoLiuWei with argument 1. Body fat
        // averages skip adapterDataFloat, and no change value goes through it.
        if (currentDisplayTime == TrendsPager.TIME_DAY) {
            switch (currentDisplayType) {
                case TrendsPager.TYPE_WEIGHT:
                    avgTitle = avg_weight_day;
                    changeTitle = change_weight;
                    result = trendHLvAdapter != null ? ("" + NumUtils.numBaoLiuWei(ScaleBaseUtils.adapterDataFloat((float) trendHLvAdapter.getAvg(TrendsPager.TIME_DAY, TrendsPager.TYPE_WEIGHT)), 1)) : "";
                    result2 = trendHLvAdapter != null ? ("" + NumUtils.numBaoLiuWei(trendHLvAdapter.getChange(TrendsPager.TIME_DAY, TrendsPager.TYPE_WEIGHT), 1)) : "";
                    unit = Constants.isKgUnit ? unitKg : unitLb;
                    break;
                case TrendsPager.TYPE_BODYFAT:
                    avgTitle = avg_bfp_day;
                    changeTitle = change_bodyfat_percentage;
                    result = trendHLvAdapter != null ? ("" + NumUtils.numBaoLiuWei((float) (trendHLvAdapter.getAvg(TrendsPager.TIME_DAY, TrendsPager.TYPE_BODYFAT)), 1)) : "";
                    result2 = trendHLvAdapter != null ? ("" + NumUtils.numBaoLiuWei((trendHLvAdapter.getChange(TrendsPager.TIME_DAY, TrendsPager.TYPE_BODYFAT)), 1)) : "";
                    unit = "%";
                    break;
                case TrendsPager.TYPE_MUSCLE:
                    avgTitle = avg_mass_day;
                    changeTitle = StringUtils.getResStr(R.string.change_muscle_mass);
                    result = trendHLvAdapter != null ? ("" + NumUtils.numBaoLiuWei(ScaleBaseUtils.adapterDataFloat((float) trendHLvAdapter.getAvg(TrendsPager.TIME_DAY, TrendsPager.TYPE_MUSCLE)), 1)) : "";
                    result2 = trendHLvAdapter != null ? ("" + NumUtils.numBaoLiuWei((trendHLvAdapter.getChange(TrendsPager.TIME_DAY, TrendsPager.TYPE_MUSCLE)), 1)) : "";
                    unit = Constants.isKgUnit ? unitKg : unitLb;
                    break;
            }
        } else if (currentDisplayTime == TrendsPager.TIME_WEEK) {
            switch (currentDisplayType) {
                case TrendsPager.TYPE_WEIGHT:
                    avgTitle = avg_weight_week;
                    changeTitle = change_weight;
                    result = trendHLvAdapter != null ? ("" + NumUtils.numBaoLiuWei(ScaleBaseUtils.adapterDataFloat((float) trendHLvAdapter.getAvg(TrendsPager.TIME_WEEK, TrendsPager.TYPE_WEIGHT)), 1)) : "";
                    result2 = trendHLvAdapter != null ? ("" + NumUtils.numBaoLiuWei(trendHLvAdapter.getChange(TrendsPager.TIME_WEEK, TrendsPager.TYPE_WEIGHT), 1)) : "";
                    unit = Constants.isKgUnit ? unitKg : unitLb;
                    break;
                case TrendsPager.TYPE_BODYFAT:
                    avgTitle = avg_bfp_week;
                    changeTitle = change_bodyfat_percentage;
                    result = trendHLvAdapter != null ? ("" + NumUtils.numBaoLiuWei((float) (trendHLvAdapter.getAvg(TrendsPager.TIME_WEEK, TrendsPager.TYPE_BODYFAT)), 1)) : "";
                    result2 = trendHLvAdapter != null ? ("" + NumUtils.numBaoLiuWei((trendHLvAdapter.getChange(TrendsPager.TIME_WEEK, TrendsPager.TYPE_BODYFAT)), 1)) : "";
                    unit = "%";
                    break;
                case TrendsPager.TYPE_MUSCLE:
                    avgTitle = avg_mass_week;
                    changeTitle = change_muscle_mass;
                    result = trendHLvAdapter != null ? ("" + NumUtils.numBaoLiuWei(ScaleBaseUtils.adapterDataFloat((float) trendHLvAdapter.getAvg(TrendsPager.TIME_WEEK, TrendsPager.TYPE_MUSCLE)), 1)) : "";
                    result2 = trendHLvAdapter != null ? ("" + NumUtils.numBaoLiuWei((trendHLvAdapter.getChange(TrendsPager.TIME_WEEK, TrendsPager.TYPE_MUSCLE)), 1)) : "";
                    unit = Constants.isKgUnit ? unitKg : unitLb;
                    break;
            }
        } else if (currentDisplayTime == TrendsPager.TIME_MONTH) {
            switch (currentDisplayType) {
                case TrendsPager.TYPE_WEIGHT:
                    avgTitle = avg_weight_month;
                    changeTitle = change_weight;
                    result = trendHLvAdapter != null ? ("" + NumUtils.numBaoLiuWei(ScaleBaseUtils.adapterDataFloat((float) trendHLvAdapter.getAvg(TrendsPager.TIME_MONTH, TrendsPager.TYPE_WEIGHT)), 1)) : "";
                    result2 = trendHLvAdapter != null ? ("" + NumUtils.numBaoLiuWei(trendHLvAdapter.getChange(TrendsPager.TIME_MONTH, TrendsPager.TYPE_WEIGHT), 1)) : "";
                    unit = Constants.isKgUnit ? unitKg : unitLb;
                    break;
                case TrendsPager.TYPE_BODYFAT:
                    avgTitle = avg_bfp_month;
                    changeTitle = change_bodyfat_percentage;
                    result = trendHLvAdapter != null ? ("" + NumUtils.numBaoLiuWei((float) (trendHLvAdapter.getAvg(TrendsPager.TIME_MONTH, TrendsPager.TYPE_BODYFAT)), 1)) : "";
                    result2 = trendHLvAdapter != null ? ("" + NumUtils.numBaoLiuWei((trendHLvAdapter.getChange(TrendsPager.TIME_MONTH, TrendsPager.TYPE_BODYFAT)), 1)) : "";
                    unit = "%";
                    break;
                case TrendsPager.TYPE_MUSCLE:
                    avgTitle = avg_mass_month;
                    changeTitle = change_muscle_mass;
                    result = trendHLvAdapter != null ? ("" + NumUtils.numBaoLiuWei(ScaleBaseUtils.adapterDataFloat((float) trendHLvAdapter.getAvg(TrendsPager.TIME_MONTH, TrendsPager.TYPE_MUSCLE)), 1)) : "";
                    result2 = trendHLvAdapter != null ? ("" + NumUtils.numBaoLiuWei((trendHLvAdapter.getChange(TrendsPager.TIME_MONTH, TrendsPager.TYPE_MUSCLE)), 1)) : "";
                    unit = Constants.isKgUnit ? unitKg : unitLb;
                    break;
            }
        }
        // The card views are null-checked because this can run from callbacks when the views are
        // not bound.
        if (trend_avg_weight_cb1 != null) {
            trend_avg_weight_cb1.setTitle1(avgTitle);
            trend_avg_weight_cb1.setTitle2(result);
            trend_avg_weight_cb1.setTitle3(unit);
        }

        if (trend_change_weight_cb1 != null) {
            trend_change_weight_cb1.setTitle1(changeTitle);
            trend_change_weight_cb1.setTitle2(result2);
            trend_change_weight_cb1.setTitle3(unit);
        }
    }

    /**
     * Only unit_p1 is shown here. unit_p2 is not displayed by this method.
     */
    private void disPlayUnit() {
        if (trend_unit_time_tv != null)
            trend_unit_time_tv.setText(unit_p1);
    }

    /**
     * 根据时间（周、月、日）显示各自数据
     */
    public void requestDisplayData(final boolean scroll2end) {
        /**
         * 1、获取用户的所有 历史记录 数据
         * 2、对数据进行处理，得出 日、周、月 的 平均值
         * 3、丢给Adapter进行显示
         */
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                ULog.i(TAG, "-------requestDisplayData()------currentDisplayTime = " + currentDisplayTime + "-------currentDisplayType = " + currentDisplayType);
                // Runs on the pool thread, so the database read and grouping stay off the calling
                // thread.
                long userid = UserSpUtil.readLong("USER_ID");
                List<HistoryMesureDataAvg> datas = Daos.getInstance().getUserAvgDatas(userid, true);
                // The time mode is snapshotted so the grouping and the whichTime passed to
                // displayData agree even if the user switches mode while this runs.
                final int time = currentDisplayTime;
                final List<ComputerMesureData> result = computer(datas, time);

                if (mBaseHandle != null)
                    mBaseHandle.post(new Runnable() {
                        @Override
                        public void run() {
                            displayData(result, time, scroll2end);
                        }
                    });
            }
        });

        // Maps the time mode to 1, 2 or 3 for the direct call below. Any other mode returns
        // without making it.
        int whichTime = -1;
        if (currentDisplayTime == TrendsPager.TIME_DAY)
            whichTime = 1;
        else if (currentDisplayTime == TrendsPager.TIME_WEEK)
            whichTime = 2;
        else if (currentDisplayTime == TrendsPager.TIME_MONTH)
            whichTime = 3;
        else
            return;
        displayData(null, whichTime, scroll2end);
    }

    /**
     * 计算数据，按日/周/月得出平均数据
     */
    private List<ComputerMesureData> computer(List<HistoryMesureDataAvg> dataAvgs, int Time) {
        // For any other Time value, the list is returned empty. dataAvgs must be non-null for the
        // loops below.
        List<ComputerMesureData> result = new ArrayList<>();
        if (Time == TrendsPager.TIME_DAY) {
            // Day mode copies each record into one entry, with its measureTime as the label and no
            // averaging.
            for (HistoryMesureDataAvg avg : dataAvgs) {
                ComputerMesureData c = new ComputerMesureData();
                c.setAvgWeight(avg.weight);
                c.setAvgMQ(avg.muscleVolume);
                c.setAvgAR(avg.fat);
                c.setDays(avg.measureTime);
                result.add(c);
            }
        } else if (Time == TrendsPager.TIME_WEEK) {
            // A TreeMap keeps the keys sorted as strings. The zero-padded "yyyy-ww" keys therefore
            // come out in chronological order, and the list is built oldest first.
            TreeMap<String, List<HistoryMesureDataAvg>> timeMaps = new TreeMap<>();
            List<HistoryMesureDataAvg> temp = null;
            for (HistoryMesureDataAvg avg : dataAvgs) {
                String time = timeTransformation(avg.measureTime, 0);
                // Records whose date fails to parse get a null key and are left out of every
                // group.
                if (TextUtils.isEmpty(time)) continue;
                // Adds the record to an existing group for the same week, or else starts a new
                // group under that key.
                if (timeMaps.containsKey(time)) {
                    temp = timeMaps.get(time);
                    temp.add(avg);
                    continue;
                }
                temp = new ArrayList<HistoryMesureDataAvg>();
                temp.add(avg);
                timeMaps.put(time, temp);
            }

            Iterator<String> keys = timeMaps.keySet().iterator();
            String key;
            List<HistoryMesureDataAvg> group;
            ComputerMesureData re;
            while (keys.hasNext()) {
                key = keys.next();
                group = timeMaps.get(key);
                // Each group becomes one entry holding the mean of its members, labelled with the
                // week key.
                re = avgHistoryMesureDataAvg(group);
                if (re == null) continue;
                re.setDays(key);
                result.add(re);
            }
        } else if (Time == TrendsPager.TIME_MONTH) {
            TreeMap<String, List<HistoryMesureDataAvg>> timeMaps = new TreeMap<>();
            List<HistoryMesureDataAvg> temp = null;
            for (HistoryMesureDataAvg avg : dataAvgs) {
                // The month key is the "yyyy-MM" prefix of the measure time, so records from the
                // same month share one group.
                String time = timeTransformation(avg.measureTime, 1);
                if (TextUtils.isEmpty(time)) continue;
                if (timeMaps.containsKey(time)) {
                    temp = timeMaps.get(time);
                    temp.add(avg);
                    continue;
                }
                temp = new ArrayList<HistoryMesureDataAvg>();
                temp.add(avg);
                timeMaps.put(time, temp);
            }

            Iterator<String> keys = timeMaps.keySet().iterator();
            String key;
            List<HistoryMesureDataAvg> group;
            ComputerMesureData re;
            while (keys.hasNext()) {
                key = keys.next();
                group = timeMaps.get(key);
                re = avgHistoryMesureDataAvg(group);
                if (re == null) continue;
                re.setDays(key);
                result.add(re);
            }
        }
        return result;
    }

    /**
     * 求List<HistoryMesureDataAvg> 集合数据的平均值，集合为空时返回null
     */
    private ComputerMesureData avgHistoryMesureDataAvg(List<HistoryMesureDataAvg> datas) {
        // Sums the three values first and divides by the size only when the list is non-empty,
        // which avoids dividing by zero. For example, weights 60 and 62 give an average weight of
        // 61. Fat goes to AvgAR and muscle to AvgMQ.
        ComputerMesureData result = null;
        float fat = 0, weight = 0, muscle = 0;
        for (HistoryMesureDataAvg t : datas) {
            fat += t.fat;
            weight += t.weight;
            muscle += t.muscleVolume;
        }

        if (datas.size() > 0) {
            fat = fat / datas.size();
            weight = weight / datas.size();
            muscle = muscle / datas.size();

            result = new ComputerMesureData();
            result.setAvgAR(fat);
            result.setAvgWeight(weight);
            result.setAvgMQ(muscle);
        }
        return result;
    }

    /**
     * 时间转换
     */
    private String timeTransformation(String mesureTime, int timeStyle) {
        String s = null;
        if (timeStyle == 0) {
            //周
            try {
                // Expects measureTime to start with "yyyy-MM-dd". A ParseException leaves s null,
                // and computer then skips that record.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date date = format.parse(mesureTime);
                Calendar calendar = Calendar.getInstance();
                calendar.setFirstDayOfWeek(Calendar.MONDAY);// 将每周第一天设为星期一，默认是星期天
                // With Monday as the first day and seven minimal days, week 1 is the first full
                // Monday-to-Sunday week of the year.
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

                calendar.setTime(date);
                calendar.setMinimalDaysInFirstWeek(7);// 一年的第一周须为完整的一周
                int week = calendar.get(Calendar.WEEK_OF_YEAR);
                String temp;
                if (week < 10) temp = "0" + week;
                else temp = "" + week;
                // The week key is the week's own year plus the two-digit week, so week 7 becomes
                // "yyyy-07"; early-January days of the previous year's last week keep that year.
                // The zero pad matters: without it "9" would sort after "10" in the TreeMap.
                s = calendar.getWeekYear() + "-" + temp;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            //月
            s = mesureTime.substring(0, 7);
        }
        return s;
    }

    /**
     * 设置TrendHLvAdapter新样式
     */
    private void setTrendHLvAdapterDisPlayStyle() {
        // Keeps the adapter's metric and time mode in step with this pager's fields.
        if (trendHLvAdapter != null) {
            trendHLvAdapter.setCurrentDisplayType(currentDisplayType);
            trendHLvAdapter.setCurrentDisplayTimeType(currentDisplayTime);
        }
    }

    private void displayData(List<ComputerMesureData> resultData, int whichTime, boolean scroll2end) {
        ULog.i(TAG, "---displayData---A--whichTime=" + whichTime);
        // A null list or a missing adapter leaves the display unchanged.
        if (resultData == null || trendHLvAdapter == null) return;
        trendHLvAdapter.setCurrentDisplayType(currentDisplayType);
        // New data is added before the scroll, the target line and the cards, because all three
        // read the adapter's contents and item count.
        trendHLvAdapter.addDatas(resultData, whichTime);
        if (scroll2end)
            ViewUtils.recyclerViewScrollToPosition(trend_hlv, trendHLvAdapter.getItemCount() - 1);
        displayTargetWeightLine();

        updateCb1Title1();//更新 顶部 CombinView1 Title1
    }

    /**
     * 显示 目标体重 的线
     */
    public void displayTargetWeightLine() {
        ULog.i(TrendsPager.TAG, "---displayTargetWeightLine---A");
        if (horiLineView == null) return;
        ULog.i(TrendsPager.TAG, "---displayTargetWeightLine---B");
        // With no adapter or no items there is no scale for the line, so it is hidden.
        if (trendHLvAdapter == null || trendHLvAdapter.getItemCount() == 0) {
            horiLineView.setDisplay(false);
        } else {
            ULog.i(TrendsPager.TAG, "---displayTargetWeightLine---C");
            horiLineView.setDisplay(true);
            float p = 0;
            String displayText = "";
            // calculator runs before maxWeight is read, so the value used is the one it leaves on
            // the adapter.
            trendHLvAdapter.calculator();
            if (trendHLvAdapter.maxWeight <= 0) {
                p = 0;
            } else {
                float targetWeight = UserSpUtil.readFloat("TARGET_WEIGHT");
                // The line's height is the target as a fraction of the adapter's maxWeight. For
                // example, a target of 60 with maxWeight 80 gives p = 0.75.
                p = targetWeight / trendHLvAdapter.maxWeight;
                displayText = "" + (NumUtils.numBaoLiuWei(ScaleBaseUtils.adapterDataFloat(targetWeight), 1));
            }
            ULog.i(TrendsPager.TAG, "---displayTargetWeightLine---D--p=" + p + "---displayText=" + displayText);
            horiLineView.setPercentage(p);
            // A zero fraction, from a non-positive maxWeight or a target of 0, hides the line, but
            // the text is still set.
            if (p == 0) horiLineView.setDisplay(false);
            horiLineView.setDisplayText(displayText);
        }
        // show is called on every path that reaches here, so the last setDisplay, percentage and
        // text are applied together.
        horiLineView.show();
    }

    /**
     * 测量功能切换时输出当前的显示状态
     */
    private void switchDisplayData() {
        // A metric switch reloads nothing. This method only logs the current time mode and metric.
        ULog.i(TAG, "-------currentDisplayTime = " + currentDisplayTime + "-------currentDisplayType = " + currentDisplayType);
    }
}
