/*
 * Shows the installed version name and lets the user go back or run a manual update check. The
 * check passes true so a "latest" toast appears when there is no update. It passes false to skip
 * the launch-time window, so the check can run at any time. A single Updater is kept, so its
 * 2-second repeat guard spans taps on this screen.
 */
package com.peldadex.bodyfatscale.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.peldadex.bodyfatscale.R;
import com.peldadex.bodyfatscale.moudules.update.Updater;
import com.peldadex.bodyfatscale.util.AppUtils;
import com.peldadex.bodyfatscale.util.StringUtils;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.modify_back_bt)
    ImageView back_iv;
    @BindView(R.id.app_version_tv)
    TextView app_version_tv;
    @BindView(R.id.about_check_rl)
    RelativeLayout about_check_rl;
    private Updater mUpdater;

    @Override
    protected int loadLayoutById() {
        return R.layout.about_ly;
    }

    @Override
    protected void initViews() {
        mUpdater = new Updater();
    }

    @Override
    protected void initData() {
        app_version_tv.setText(StringUtils.getResStr(R.string.current_app_version) + " " + AppUtils.getVerName(this));
    }

    @OnClick({R.id.modify_back_bt, R.id.about_check_rl})
    public void btClick(View view) {
        switch (view.getId()) {
            case R.id.modify_back_bt:
                finish();
                break;
            case R.id.about_check_rl:
                mUpdater.checkVersion(this, true, false);
                break;
        }
    }


}
