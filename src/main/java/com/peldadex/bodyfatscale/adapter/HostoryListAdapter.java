/*
 * Renders measurement history rows that show time, date, weight and body-fat percentage.
 * Consecutive rows whose measureTime has the same first ten characters are joined into one card.
 * getView fills the texts and picks kg or lb from the global Constants.isKgUnit flag at bind time.
 * It then calls updateView, which compares the row with its neighbours to decide which connector
 * views show and which rounded background the row gets. setData replaces the list and addData
 * appends to it; both refresh the view.
 */
package com.peldadex.bodyfatscale.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.bodyfatscale.R;
import com.peldadex.bodyfatscale.common.Constants;
import com.peldadex.bodyfatscale.moudules.db.beans.HistoryMesureData;
import com.peldadex.bodyfatscale.util.AppUtils;
import com.peldadex.bodyfatscale.util.NumUtils;
import com.peldadex.bodyfatscale.util.ScaleBaseUtils;
import com.peldadex.bodyfatscale.util.StringUtils;
import com.peldadex.bodyfatscale.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class HostoryListAdapter extends BaseAdapter {

    private Context mContext;
    private List<HistoryMesureData> data;

    /**
     * The unit labels are read once, when the adapter is built. numFat compares its unit against
     * unitLb to choose the lb formatting path.
     */
    private String unitKg = StringUtils.getResStr(R.string.kg);
    private String unitLb = StringUtils.getResStr(R.string.lb);

    public HostoryListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public List<HistoryMesureData> getData() {
        return data;
    }

    public void setData(List<HistoryMesureData> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Appends to the existing list and creates one if it is missing. A null argument is not
     * guarded, and addAll throws NullPointerException on it.
     */
    public void addData(List<HistoryMesureData> data) {
        if (this.data == null) {
            this.data = new ArrayList<>();
        }
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Vh vh = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.hostory_item, null);
            vh = new Vh();
            vh.topView = convertView.findViewById(R.id.hostory_item_top_v);
            vh.hostory_item_line_v = convertView.findViewById(R.id.hostory_item_line_v);
            vh.linearLayout = (LinearLayout) convertView.findViewById(R.id.hostory_item_ll);
            vh.hostory_item_time_tv = (TextView) convertView.findViewById(R.id.hostory_item_time_tv);
            vh.hostory_item_data_tv = (TextView) convertView.findViewById(R.id.hostory_item_data_tv);
            vh.hostory_item_weight2_tv = (TextView) convertView.findViewById(R.id.hostory_item_weight2_tv);
            vh.hostory_item_bodyfat_per2_tv = (TextView) convertView.findViewById(R.id.hostory_item_bodyfat_per2_tv);
            convertView.setTag(vh);
        } else {
            vh = (Vh) convertView.getTag();
        }

        // The unit is chosen on every bind, so a change to Constants.isKgUnit shows up in rows
        // bound after it.
        String unitDisplay = Constants.isKgUnit ? unitKg : unitLb;
        String timeFatmat = ScaleBaseUtils.timeFatmat(data.get(position).measureTime, 2);
        if (!TextUtils.isEmpty(timeFatmat)) {
            // A time string of 7 or more characters is drawn at size 15, and a shorter one at 20.
            // An empty or null string leaves the size unchanged, so a recycled row keeps the size
            // of whatever row it showed last.
            if (timeFatmat.length() > 6) {
                vh.hostory_item_time_tv.setTextSize(15);
            } else {
                vh.hostory_item_time_tv.setTextSize(20);
            }
        }
        vh.hostory_item_time_tv.setText(timeFatmat);
        vh.hostory_item_data_tv.setText(ScaleBaseUtils.timeFatmat(data.get(position).measureTime, 0));
        // Weight passes through ScaleBaseUtils.adapterDataFloat before numBaoLiuWei. Fat below
        // skips that step and is shown with "%".
        float weightAdapt = ScaleBaseUtils.adapterDataFloat(data.get(position).weight);
        weightAdapt = NumUtils.numBaoLiuWei(weightAdapt, 1);
        vh.hostory_item_weight2_tv.setText(numFat(weightAdapt, unitDisplay));

        float fatAdapt = NumUtils.numBaoLiuWei(data.get(position).fat, 1);
        vh.hostory_item_bodyfat_per2_tv.setText(numFat2(fatAdapt, "%"));

        updateView(vh.linearLayout, vh.topView, vh.hostory_item_line_v, position);
        return convertView;
    }

    /**
     * Zero and negative values show "--". For the lb label, ScaleBaseUtils.unitDisplay2 formats
     * the number; for any other label the unit is appended directly, so 65.3 gives 65.3 followed
     * by the kg label.
     */
    private String numFat(float f, String unit) {
        if (f <= 0) return "--";
        if (TextUtils.equals(unit, unitLb))
            return ScaleBaseUtils.unitDisplay2(f + "", unitLb);
        else return f + unit;
    }

    private String numFat2(float f, String unit) {
        if (f <= 0) return "--";
        // When the locale string is "iw", the percent sign goes before the number, as in %23.4.
        // Every other locale gives 23.4%.
        if (TextUtils.equals(AppUtils.getLocalStr(), "iw")) return unit + f;
        return f + unit;
    }

    private void updateView(LinearLayout linearLayout, View topView, View bottomView, int position) {
        // A null list or null row returns early, and the row keeps its previous connectors and
        // background.
        if (data == null || data.get(position) == null) return;
        String currentTime = null;
        String lastTime = null;
        String nextTime = null;
        // currentTime is assigned before the neighbour lookup in the same try block. At position
        // 0, get(-1) is out of range and throws only after currentTime is set, so lastTime stays
        // null. A measureTime shorter than ten characters throws in substring and leaves that
        // value null.
        try {
            currentTime = data.get(position).measureTime.substring(0, 10);
            lastTime = data.get(position - 1).measureTime.substring(0, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // On the last row, get(position + 1) is out of range, so nextTime stays null and the
            // row ends its group.
            nextTime = data.get(position + 1).measureTime.substring(0, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The second if/else always overwrites the background set by the first, and the two checks
        // below restore the final shape. Traced through: matching both neighbours gives sp_white;
        // matching only the previous row gives sp_white_lb6_rb6; matching only the next row gives
        // sp_white_lt6_rt6; matching neither gives sp_white_all6. In every case topView shows only
        // without a previous match, and the line view shows only with a next match.
        if (currentTime != null && TextUtils.equals(lastTime, currentTime)) {
            ViewUtils.goneView(topView);
            linearLayout.setBackgroundResource(R.drawable.sp_white_lb6_rb6);
        } else {
            ViewUtils.displayView(topView);
            linearLayout.setBackgroundResource(R.drawable.sp_white_all6);
        }
        if (currentTime != null && TextUtils.equals(currentTime, nextTime)) {
            ViewUtils.displayView(bottomView);
            linearLayout.setBackgroundResource(R.drawable.sp_white_lt6_rt6);
        } else {
            ViewUtils.goneView(bottomView);
            linearLayout.setBackgroundResource(R.drawable.sp_white_all6);
        }
        if (currentTime != null && TextUtils.equals(currentTime, nextTime) && TextUtils.equals(lastTime, currentTime)) {
            linearLayout.setBackgroundResource(R.drawable.sp_white);
        }

        if (currentTime != null && TextUtils.equals(lastTime, currentTime) && !TextUtils.equals(currentTime, nextTime)) {
            linearLayout.setBackgroundResource(R.drawable.sp_white_lb6_rb6);
        }
    }

    private class Vh {
        View topView;
        View hostory_item_line_v;
        LinearLayout linearLayout;
        TextView hostory_item_time_tv;
        TextView hostory_item_data_tv;
        TextView hostory_item_weight2_tv; // 体重
        TextView hostory_item_bodyfat_per2_tv; // 体脂率
    }
}
