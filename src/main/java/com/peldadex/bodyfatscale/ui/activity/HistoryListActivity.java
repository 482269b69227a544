/*
 * Lists the current user's stored measurements and opens a detail screen for the one tapped.
 * initData creates the adapter, attaches a hidden "No more" footer and loads the records from the
 * local database. The item listener passes the tapped record to HistoryItemDetailActivity under
 * its ITEMDATD key, and an empty result shows the no-history layout instead.
 */
package com.peldadex.bodyfatscale.ui.activity;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.peldadex.bodyfatscale.R;
import com.peldadex.bodyfatscale.adapter.HostoryListAdapter;
import com.peldadex.bodyfatscale.moudules.db.Daos;
import com.peldadex.bodyfatscale.moudules.db.beans.HistoryMesureData;
import com.peldadex.bodyfatscale.util.UserSpUtil;
import com.peldadex.bodyfatscale.util.ViewUtils;
import com.peldadex.btlibrary.util.ULog;

import java.util.List;

/**
 * 历史数据列表显示界面
 */
public class HistoryListActivity extends BaseActivity {

    private static final String TAG = "HistoryListActivity";
    @BindView(R.id.modify_back_bt)
    ImageView back_iv;
    @BindView(R.id.no_history_ly)
    RelativeLayout no_history_ly;
    @BindView(R.id.history_lv)
    ListView history_lv;
    private HostoryListAdapter adapter;
    View listFootView;
    TextView noMoreTv;

    @Override
    protected int loadLayoutById() {
        return R.layout.historylist_ly;
    }

    @Override
    protected void initViews() {
        history_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter field is read when an item is tapped, not when the listener is
                // installed, so it only has to exist by the time of the click.
                ULog.i(TAG, "----获取到的数据是---" + adapter.getData().get(position));
                Intent deatilIntent = new Intent(HistoryListActivity.this, HistoryItemDetailActivity.class);
                deatilIntent.putExtra(HistoryItemDetailActivity.ITEMDATD, adapter.getData().get(position));
                startActivity(deatilIntent);
            }
        });
    }

    @Override
    protected void initData() {
        adapter = new HostoryListAdapter(this);
        history_lv.setAdapter(adapter);
        listFootView = View.inflate(this, R.layout.no_history, null);
        noMoreTv = (TextView) listFootView.findViewById(R.id.no_data_tv);
        noMoreTv.setText(R.string.No_more);
        noMoreTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The footer is attached and then hidden at once, so it takes no space until something
        // shows it.
        history_lv.addFooterView(listFootView);
        ViewUtils.hideView(listFootView);
        getHostoryListDatas();
    }

    @OnClick({R.id.modify_back_bt})
    public void btClick(View view) {
        switch (view.getId()) {

            case R.id.modify_back_bt:
                finish();
                break;
        }
    }

    //从本地数据库读取当前用户的历史数据
    public void getHostoryListDatas() {
        // Uses the same USER_ID key that LoginActivity writes after a successful sign-in.
        long userid = UserSpUtil.readLong("USER_ID");
        List<HistoryMesureData> datas = Daos.getInstance().getUserDatas(userid, false);
        // The query has already run at this point, and with no adapter its result is discarded.
        if (adapter == null) {
            return;
        }
        adapter.addData(datas);
        // The test uses the adapter's count after adding, so zero records show the empty layout
        // and any record hides it.
        if (adapter.getCount() == 0) {
            ViewUtils.displayView(no_history_ly);
        } else {
            ViewUtils.hideView(no_history_ly);
        }
    }


}
