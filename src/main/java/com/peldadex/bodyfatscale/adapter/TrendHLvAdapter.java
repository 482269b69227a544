/*
 * Supplies RecyclerView bars for trend charts from three lists of ComputerMesureData: one for
 * days, one for weeks and one for months. currentDisplayTimeType picks which list is shown, and
 * currentDisplayType picks which average each bar plots: weight, body fat (AR) or getAvgMQ.
 * calculator finds that metric's largest value in the shown list and multiplies it by 1.2.
 * onBindViewHolder then divides each bar's value by that maximum to get the bar's fraction. getAvg
 * and getChange read the last entries of any of the three lists, whichever list is currently
 * shown.
 */
package com.peldadex.bodyfatscale.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.peldadex.bodyfatscale.R;
import com.peldadex.bodyfatscale.moudules.beans.ComputerMesureData;
import com.peldadex.bodyfatscale.ui.pager.main.TrendsPager;
import com.peldadex.bodyfatscale.ui.view.LineView;
import com.peldadex.bodyfatscale.util.NumUtils;
import com.peldadex.bodyfatscale.util.ScaleBaseUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TrendHLvAdapter extends RecyclerView.Adapter<TrendHLvAdapter.ViewHolder> {

    private Context mContext;
    private int currentDisplayType = TrendsPager.TYPE_WEIGHT; //1体重 2体脂率 3体脂肪量

    private int currentDisplayTimeType = TrendsPager.TIME_DAY; //4日 5周 6月

    private List<ComputerMesureData> dayDatas; // 按天来计算的数据
    private List<ComputerMesureData> weekDatas; // 按周来计算的数据
    private List<ComputerMesureData> monthDatas; // 按月来计算的数据

    /**
     * These three fields are written only by calculator, from the list and metric shown at that
     * moment. Each is 1.2 times the largest average, so positive values divided by it stay at or
     * below about 0.83.
     */
    public float maxWeight; // 💥注意,该最大值是展示时的最大值💥
    public float maxAR; // 💥注意,该最大值是展示时的最大值💥
    public float maxMQ; // 💥注意,该最大值是展示时的最大值💥

    /**
     * Only stores the type. The maxima and the bound rows keep their previous state until
     * calculator and notifyDataSetChanged run, as they do in setCurrentDisplayType and addDatas.
     */
    public void setCurrentDisplayTimeType(int currentDisplayTimeType) {
        this.currentDisplayTimeType = currentDisplayTimeType;
    }

    /**
     * The maxima are recomputed before notifying, so rebound rows divide by the new metric's
     * maximum.
     */
    public void setCurrentDisplayType(int currentDisplayType) {
        this.currentDisplayType = currentDisplayType;
        calculator();
        notifyDataSetChanged();
    }

    public TrendHLvAdapter(Context mContext) {
        this.mContext = mContext;
        // With empty lists, calculator sets every maximum to 0. onBindViewHolder turns a 0 maximum
        // into a 0 fraction instead of dividing.
        initList();
        calculator();
    }

    private void initList() {
        if (dayDatas == null) dayDatas = new ArrayList<>();
        if (weekDatas == null) weekDatas = new ArrayList<>();
        if (monthDatas == null) monthDatas = new ArrayList<>();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.trendhlv_item_ly, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        float percentLimit = 0;
        float adspterData = 0;
        String bottomTitle = null; // 底部标题,日/周/月
        List<ComputerMesureData> dataTemp = getDisplayDatas();
        if (dataTemp == null) {
            percentLimit = 0;
            adspterData = 0;
            bottomTitle = "";
        } else {

            if (currentDisplayType == TrendsPager.TYPE_WEIGHT) {
                adspterData = dataTemp.get(position).getAvgWeight();
                // A zero maximum comes from an empty or all-zero list at the last calculator call.
                // The fraction is forced to 0 there, because the float division would otherwise
                // give NaN or infinity.
                percentLimit = maxWeight == 0 ? 0 : adspterData / maxWeight;
            } else if (currentDisplayType == TrendsPager.TYPE_BODYFAT) {
                adspterData = dataTemp.get(position).getAvgAR();
                percentLimit = maxAR == 0 ? 0 : adspterData / maxAR;
            } else if (currentDisplayType == TrendsPager.TYPE_MUSCLE) {
                adspterData = dataTemp.get(position).getAvgMQ();
                percentLimit = maxMQ == 0 ? 0 : adspterData / maxMQ;
            }


            // The label comes from getDays and is formatted by time type: timeFatmat with style 1
            // for days, intNumFatmat7 for weeks and monthFatmat for months.
            if (currentDisplayTimeType == TrendsPager.TIME_DAY) {
                bottomTitle = ScaleBaseUtils.timeFatmat(dataTemp.get(position).getDays(), 1);
            } else if (currentDisplayTimeType == TrendsPager.TIME_WEEK) {
                bottomTitle = ScaleBaseUtils.intNumFatmat7(dataTemp.get(position).getDays());
            } else if (currentDisplayTimeType == TrendsPager.TIME_MONTH) {
                bottomTitle = ScaleBaseUtils.monthFatmat(dataTemp.get(position).getDays());
            }
        }

        // The top label is the value rounded to 1 decimal; masses follow kg/lb, body fat stays in %.
        float displayValue = NumUtils.numBaoLiuWei(currentDisplayType == TrendsPager.TYPE_BODYFAT ? adspterData : ScaleBaseUtils.adapterDataFloat(adspterData), 1);
        holder.lineView.setTopTitle(displayValue + "");
        holder.lineView.setValues(percentLimit, bottomTitle, 1f);
    }

    @Override
    public int getItemCount() {
        // The count follows the same selected list that getDisplayDatas gives to onBindViewHolder.
        // A null list or an unrecognised time type gives 0.
        int itemCount = 0;
        if (currentDisplayTimeType == TrendsPager.TIME_DAY) {
            itemCount = dayDatas == null ? 0 : dayDatas.size();
        } else if (currentDisplayTimeType == TrendsPager.TIME_WEEK) {
            itemCount = weekDatas == null ? 0 : weekDatas.size();
        } else if (currentDisplayTimeType == TrendsPager.TIME_MONTH) {
            itemCount = monthDatas == null ? 0 : monthDatas.size();
        }
        return itemCount;
    }

    private List<ComputerMesureData> getDisplayDatas() {
        if (currentDisplayTimeType == TrendsPager.TIME_DAY) {
            return dayDatas;
        } else if (currentDisplayTimeType == TrendsPager.TIME_WEEK) {
            return weekDatas;
        } else if (currentDisplayTimeType == TrendsPager.TIME_MONTH) {
            return monthDatas;
        }
        return null;
    }

    /**
     * 绑定数据
     *
     * @param whichTime 数据的类型{天/周/月}
     */
    public void addDatas(List<ComputerMesureData> data, int whichTime) {
        // Stores the caller's list itself, not a copy, so later changes to that list, and
        // clearData, affect both sides. An unrecognised whichTime stores nothing but still
        // recomputes and refreshes. The maxima are taken from the displayed list, which may not be
        // the list just stored.
        if (whichTime == TrendsPager.TIME_DAY) dayDatas = data;
        else if (whichTime == TrendsPager.TIME_WEEK) weekDatas = data;
        else if (whichTime == TrendsPager.TIME_MONTH) monthDatas = data;
        calculator();
        notifyDataSetChanged();
    }

    /**
     * 获取最新的平均值
     * 就是最后一个的平均值
     *
     * @param TIME_TYPE 获取的时间类型
     * @param GN_TYPE   获取的类型
     */
    public double getAvg(int TIME_TYPE, int GN_TYPE) {
        // Reads the last element's average as stored, without the adapterDataFloat conversion or
        // rounding that getChange applies. It returns 0 for an empty or null list and for an
        // unrecognised metric.
        double avg = 0;
        List<ComputerMesureData> data = getDataByTimeType(TIME_TYPE);
        if (data == null || data.size() == 0) return avg;
        if (TrendsPager.TYPE_WEIGHT == GN_TYPE) {
            avg = data.get(data.size() - 1).getAvgWeight();
        } else if (TrendsPager.TYPE_BODYFAT == GN_TYPE) {
            avg = data.get(data.size() - 1).getAvgAR();
        } else if (TrendsPager.TYPE_MUSCLE == GN_TYPE) {
            avg = data.get(data.size() - 1).getAvgMQ();
        }
        return avg;
    }

    /**
     * 获取最新的两个的变化值
     *
     * @param TIME_TYPE 获取的时间类型
     * @param GN_TYPE   获取的类型
     */
    public float getChange(int TIME_TYPE, int GN_TYPE) {
        float change = 0;
        List<ComputerMesureData> data = getDataByTimeType(TIME_TYPE);
        // A null list or one with fewer than two entries gives 0.
        if (data == null || data.size() == 0 || data.size() == 1) return change;
        if (data.size() > 1) { // 计算
            // Weight and getAvgMQ values pass through adapterDataFloat before numBaoLiuWei, while
            // body fat is passed as stored. Math.abs drops the direction, so 63.0 followed by 62.5
            // gives 0.5, just as a rise of that size would.
            if (TrendsPager.TYPE_WEIGHT == GN_TYPE) {
                float avgWeight = NumUtils.numBaoLiuWei(ScaleBaseUtils.adapterDataFloat(data.get(data.size() - 1).getAvgWeight()), 1);
                float avgWeight2 = NumUtils.numBaoLiuWei(ScaleBaseUtils.adapterDataFloat(data.get(data.size() - 2).getAvgWeight()), 1);
                change = Math.abs(avgWeight - avgWeight2);
            } else if (TrendsPager.TYPE_BODYFAT == GN_TYPE) {
                float avgAR = NumUtils.numBaoLiuWei(data.get(data.size() - 1).getAvgAR(), 1);
                float avgAR2 = NumUtils.numBaoLiuWei(data.get(data.size() - 2).getAvgAR(), 1);
                change = Math.abs(avgAR - avgAR2);
            } else if (TrendsPager.TYPE_MUSCLE == GN_TYPE) {
                float avgMQ = NumUtils.numBaoLiuWei(ScaleBaseUtils.adapterDataFloat(data.get(data.size() - 1).getAvgMQ()), 1);
                float avgMQ2 = NumUtils.numBaoLiuWei(ScaleBaseUtils.adapterDataFloat(data.get(data.size() - 2).getAvgMQ()), 1);
                change = Math.abs(avgMQ - avgMQ2);
            }
        }
        return change;
    }

    private List<ComputerMesureData> getDataByTimeType(int TIME_TYPE) {
        List<ComputerMesureData> data = null;
        if (TIME_TYPE == TrendsPager.TIME_DAY) {
            data = dayDatas;
        } else if (TIME_TYPE == TrendsPager.TIME_WEEK) {
            data = weekDatas;
        } else if (TIME_TYPE == TrendsPager.TIME_MONTH) {
            data = monthDatas;
        }
        return data;
    }

    /**
     * Empties the lists in place but neither recomputes the maxima nor notifies. The bars and max
     * fields keep their old values until calculator and notifyDataSetChanged run again.
     */
    public void clearData() {
        if (dayDatas != null) dayDatas.clear();
        if (weekDatas != null) weekDatas.clear();
        if (monthDatas != null) monthDatas.clear();
    }

    public void calculator() {
        List<ComputerMesureData> datas = getDisplayDatas();
        if (datas == null || datas.size() == 0) {
            maxWeight = 0;
            maxAR = 0;
            maxMQ = 0;
        } else {
            // A single entry is its own maximum for all three metrics.
            if (datas.size() == 1) {
                maxWeight = datas.get(0).getAvgWeight();
                maxAR = datas.get(0).getAvgAR();
                maxMQ = datas.get(0).getAvgMQ();
            } else {
                // Each comparator orders entries ascending by one average, so Collections.max
                // returns the entry with the largest value of that metric. The three maxima may
                // come from different entries.
                ComputerMesureData maxWeightData = Collections.max(datas, new Comparator<ComputerMesureData>() {
                    @Override
                    public int compare(ComputerMesureData data1, ComputerMesureData data2) { // 从小到大
                        return data1.getAvgWeight() < data2.getAvgWeight() ? -1 : data1.getAvgWeight() > data2.getAvgWeight() ? 1 : 0;
                    }
                });

                ComputerMesureData maxARData = Collections.max(datas, new Comparator<ComputerMesureData>() {
                    @Override
                    public int compare(ComputerMesureData data1, ComputerMesureData data2) { // 从小到大
                        return data1.getAvgAR() < data2.getAvgAR() ? -1 : data1.getAvgAR() > data2.getAvgAR() ? 1 : 0;
                    }
                });


                ComputerMesureData maxMQData = Collections.max(datas, new Comparator<ComputerMesureData>() {
                    @Override
                    public int compare(ComputerMesureData data1, ComputerMesureData data2) { // 从小到大
                        return data1.getAvgMQ() < data2.getAvgMQ() ? -1 : data1.getAvgMQ() > data2.getAvgMQ() ? 1 : 0;
                    }
                });
                maxWeight = maxWeightData.getAvgWeight();
                maxAR = maxARData.getAvgAR();
                maxMQ = maxMQData.getAvgMQ();
            }
        }

        // The scaling runs after both branches, and 0 stays 0 for empty lists. For example, a
        // largest average of 60 becomes 72, so the largest bar gets the fraction 60/72 ≈ 0.83 and
        // a 50 bar gets ≈ 0.69.
        maxWeight = (float) (maxWeight * 1.2);
        maxAR = (float) (maxAR * 1.2);
        maxMQ = (float) (maxMQ * 1.2);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private LineView lineView;

        ViewHolder(View itemView) {
            super(itemView);
            // The bar view is looked up once per holder and reused on every bind.
            lineView = (LineView) itemView.findViewById(R.id.trendhlv_item_lineview);
        }
    }
}
