/*
 * Find-password screen built on BaseActivity's layout, view and data hooks. initData places the
 * email page's root view into the fl_findpsw container, and the page can enable or disable Next
 * through setNextButton. Next runs two ordered checks, first the email and then the code; it
 * shakes the empty field and shows a toast, stopping at the first failure. A click on the back
 * icon, or on Next once both fields hold text, simply closes the screen.
 */
package com.peldadex.bodyfatscale.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldadex.bodyfatscale.R;
import com.peldadex.bodyfatscale.ui.pager.findpsw.FindPswPage_Email;
import com.peldadex.bodyfatscale.util.ToastUtil;

/**
 * Find password: the email page sends a code to the address. Next stays disabled until a code has
 * been sent, then checks that the email and the code are filled in.
 */
public class FindPswActivity extends BaseActivity implements View.OnClickListener {
    private FindPswPage_Email emailPage;
    private TextView btn_next_findpsw;

    @Override
    protected int loadLayoutById() {
        return R.layout.activity_findpsw;
    }

    @Override
    protected void initViews() {
        // Set here so setNextButton has a view to act on; it must not be called before initViews.
        btn_next_findpsw = (TextView) findViewById(R.id.btn_next_findpsw);
        btn_next_findpsw.setOnClickListener(this);
        findViewById(R.id.iv_back_register).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        emailPage = new FindPswPage_Email(this);
        ((ViewGroup) findViewById(R.id.fl_findpsw)).addView(emailPage.getRootView());
    }

    public void setNextButton(boolean enable) {
        btn_next_findpsw.setEnabled(enable);
    }

    @Override
    public void onClick(View v) {
        // Only Next is validated; every other registered click falls through to finish.
        if (v.getId() == R.id.btn_next_findpsw) {
            // The email is checked first, so one click never shakes both fields.
            if (TextUtils.isEmpty(emailPage.getEmail())) {
                emailPage.shake_email_et();
                ToastUtil.show(R.string.Email_must_not_be_empty);
                return;
            }
            if (TextUtils.isEmpty(emailPage.getEmailCode())) {
                emailPage.shake_emailCode_et();
                ToastUtil.show(R.string.acct_code_cannot_be_empty);
                return;
            }
        }
        finish();
    }
}
