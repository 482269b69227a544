/*
 * Binds a list of BluetoothDeviceInfo entries to list rows that show a display name, an address
 * and an icon. The icon appears only on the row whose address matches the device passed to
 * setBond. The list is held by reference: setmDate replaces it and addDate grows it, and each
 * change calls notifyDataSetChanged so that visible rows are rebound through getView.
 */
package com.peldadex.bodyfatscale.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldadex.bodyfatscale.R;
import com.peldadex.bodyfatscale.model.BluetoothDeviceInfo;
import com.peldadex.bodyfatscale.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BluetoothSerarchAdapter extends BaseAdapter {
    private List<BluetoothDeviceInfo> mDate;
    private Context mContext;
    /**
     * When this is null, no row shows the icon. Otherwise rows are matched to it by address alone,
     * not by object identity.
     */
    private BluetoothDeviceInfo bondBluetoothDeviceInfo;

    public List<BluetoothDeviceInfo> getmDate() {
        return mDate;
    }

    public void setBond(BluetoothDeviceInfo bond) {
        this.bondBluetoothDeviceInfo = bond;
        notifyDataSetChanged();
    }

    public BluetoothSerarchAdapter(Context mContext, List<BluetoothDeviceInfo> mDate) {
        this.mContext = mContext;
        this.mDate = mDate;
    }


    public void setmDate(List<BluetoothDeviceInfo> mDate) {
        this.mDate = mDate;
        notifyDataSetChanged();
    }

    /**
     * A null argument adds nothing but still triggers a refresh. The list is created here if it is
     * missing, so adding works even when the constructor was given null.
     */
    public void addDate(BluetoothDeviceInfo data) {
        if (data != null) {
            if (mDate == null) {
                mDate = new ArrayList<>();
            }
            mDate.add(data);
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mDate == null ? 0 : mDate.size();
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
        // Each row is inflated and its child views are looked up only once. The holder is then
        // kept in the view's tag, so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_searchblue_ly, null);
            vh = new Vh();
            vh.title = (TextView) convertView.findViewById(R.id.item_searchblue_title);
            vh.address = (TextView) convertView.findViewById(R.id.item_searchblue_address);
            vh.iv = (ImageView) convertView.findViewById(R.id.item_searchblue_iv);
            convertView.setTag(vh);
        } else {
            vh = (Vh) convertView.getTag();
        }
        BluetoothDeviceInfo bluetoothDeviceInfo = mDate.get(position);
        String name = bluetoothDeviceInfo.getName();
        // Only the exact name "Body Fat-B1" is replaced, with a string resource. Every other name
        // is shown as received, including null.
        if ("Body Fat-B1".equals(name)) {
            name = StringUtils.getResStr(R.string.scalename_name);
        }
        vh.title.setText(name);
        vh.address.setText(bluetoothDeviceInfo.getAddress());

        if (bondBluetoothDeviceInfo == null) {
            vh.iv.setVisibility(View.INVISIBLE);
        } else {
            boolean isBonded = TextUtils.equals(bondBluetoothDeviceInfo.getAddress(), bluetoothDeviceInfo.getAddress());
            // INVISIBLE keeps the icon's space, so rows with and without the icon lay out the
            // same. TextUtils.equals also counts two null addresses as a match.
            vh.iv.setVisibility(isBonded ? View.VISIBLE : View.INVISIBLE);
        }
        return convertView;
    }

    private static class Vh {
        TextView title, address;
        ImageView iv;
    }
}
