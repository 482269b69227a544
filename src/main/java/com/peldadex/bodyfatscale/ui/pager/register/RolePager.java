/*
 * Shows a yes/no question and passes the answer to whichever host activity can take it. The
 * buttons are wired by RolePager_ViewBinding, so initViews has nothing to do.
 */
package com.peldadex.bodyfatscale.ui.pager.register;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import butterknife.OnClick;

import com.peldadex.bodyfatscale.R;
import com.peldadex.bodyfatscale.ui.activity.AddUserInfoActivity;
import com.peldadex.bodyfatscale.ui.activity.GuestSelectWriteInfoActivity;

public class RolePager extends BasePager {
    public RolePager(Context context) {
        super(context);
    }

    @Override
    protected int loadLayoutById() {
        return R.layout.pager_role;
    }

    @Override
    public void initViews() {

    }

    /**
     * These are the ids that the binding class attaches clicks to.
     */
    @OnClick({R.id.role_no_bt_tv, R.id.role_yes_bt_tv})
    public void btClick(View btTv) {
        switch (btTv.getId()) {
            case R.id.role_no_bt_tv:
                done(false);
                break;
            case R.id.role_yes_bt_tv:
                done(true);
                break;
        }
    }

    private void done(boolean isAthlete) {
        Activity activity = getActivity();
        // Only GuestSelectWriteInfoActivity and AddUserInfoActivity are served; with any other
        // host, or none, the click does nothing.
        if (activity instanceof GuestSelectWriteInfoActivity) {
            ((GuestSelectWriteInfoActivity) getActivity()).done(isAthlete);
        } else if (activity instanceof AddUserInfoActivity) {
            ((AddUserInfoActivity) getActivity()).done(isAthlete);
        }
    }
}
