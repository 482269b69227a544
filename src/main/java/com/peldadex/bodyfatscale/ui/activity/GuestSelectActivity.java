/*
 * Screen that reports whom to weigh through its activity result. initData sets the "no change"
 * result up front, so the back icon or the back key reports 150 unless something overrides it.
 * Choosing the current user (shown by the NICK_NAME preference) sets 148 and closes. Choosing a
 * guest opens GuestSelectWriteInfoActivity and waits; on RESULT_OK, onActivityResult forwards that
 * screen's Intent with 149 and closes. A cancelled guest form leaves this screen open.
 */
package com.peldadex.bodyfatscale.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.peldadex.bodyfatscale.R;
import com.peldadex.bodyfatscale.util.UserSpUtil;

/**
 * Chooses who is weighed: the logged-in user (148) or a guest (149, extra "1" = the guest's
 * UserInfo). Leaving any other way returns 150.
 */
public class GuestSelectActivity extends BaseActivity implements View.OnClickListener {
    public static final int REQUEST_CODE = 147;
    public static final int SELECT_CURRENT_LOGIN_UER = 148;
    public static final int SELECT_GUEST = 149;
    public static final int SELECT_NOCHANGE = 150;
    /**
     * Request code used to start the guest form and matched again in onActivityResult.
     */
    private static final int REQUEST_GUEST_INFO = 1;

    @Override
    protected int loadLayoutById() {
        return R.layout.activity_guestselect;
    }

    @Override
    protected void initViews() {
        TextView current = (TextView) findViewById(R.id.tv_current_guestselect);
        current.setText(getString(R.string.acct_current_user, UserSpUtil.readString("NICK_NAME")));
        current.setOnClickListener(this);
        findViewById(R.id.tv_guest_guestselect).setOnClickListener(this);
        findViewById(R.id.iv_back_register).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Set before any click, so every exit that does not call setResult again reports no
        // change.
        setResult(SELECT_NOCHANGE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_current_guestselect:
                setResult(SELECT_CURRENT_LOGIN_UER);
                break;
            case R.id.tv_guest_guestselect:
                startActivityForResult(new Intent(this, GuestSelectWriteInfoActivity.class), REQUEST_GUEST_INFO);
                // return, not break, keeps this screen open while the guest form is filled in.
                return;
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The write-info screen returns the guest under "1"; it is handed on as it is.
        if (requestCode == REQUEST_GUEST_INFO && resultCode == RESULT_OK && data != null) {
            // The guest form's Intent is reused as the result data, so the UserInfo stays under
            // the extra key "1".
            setResult(SELECT_GUEST, data);
            finish();
        }
    }
}
