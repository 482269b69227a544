/*
 * Presents the registration form, tracks the chosen role and requests an email verification code.
 * initViews must run first: it finds every field in mRootView, registers the pager as the role
 * group's listener, and wires the countdown view's click to validate the email, check the network
 * and call NetUtils. The server's result code picks the toast shown, and only code 0 triggers the
 * countdown. Callers read the form through getRegisterInfo and use the shake methods to flag
 * fields that failed their own checks.
 */
package com.peldadex.bodyfatscale.ui.pager.register;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.peldadex.bodyfatscale.R;
import com.peldadex.bodyfatscale.model.RegisterInfo;
import com.peldadex.bodyfatscale.moudules.https.NetUtils;
import com.peldadex.bodyfatscale.moudules.https.interfaces.HttpResponse;
import com.peldadex.bodyfatscale.moudules.https.response.getEmailValidateCodeResponse;
import com.peldadex.bodyfatscale.ui.activity.BaseActivity;
import com.peldadex.bodyfatscale.ui.view.CountDownTextView;
import com.peldadex.bodyfatscale.util.ToastUtil;
import com.peldadex.bodyfatscale.util.VerifyUtils;
import com.peldadex.bodyfatscale.util.ViewUtils;
import com.peldadex.btlibrary.util.ULog;

public class RegisterPager extends BasePager implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup rgRole;
    private EditText etName;
    private EditText etMail;
    private EditText etMailCode;
    private EditText etPwd;
    private EditText etRepwd;
    private CountDownTextView page_register_countDownTv;
    private NetUtils myNetUtils;
    public RegisterPager(Context context) {
        super(context);
        // Keeps the instance from NetUtils.getInstance for the code request made in initViews.
        myNetUtils =NetUtils.getInstance();
    }

    @Override
    protected int loadLayoutById() {

        return R.layout.pager_register;
    }

    @Override
    public void initViews() {
        rgRole = (RadioGroup) mRootView.findViewById(R.id.rg_role_register_pager);
        etName = (EditText) mRootView.findViewById(R.id.et_name_register_pager);
        etMail = (EditText) mRootView.findViewById(R.id.et_email_register_pager);
        etMailCode = (EditText) mRootView.findViewById(R.id.et_emailcode_register_pager);
        etPwd = (EditText) mRootView.findViewById(R.id.et_pwd_register_pager);
        etRepwd = (EditText) mRootView.findViewById(R.id.et_repwd_register_pager);
        page_register_countDownTv = (CountDownTextView) mRootView.findViewById(R.id.page_register_countDownTv);
        // role changes only through onCheckedChanged, so it stays 0 until a button in this group
        // is checked.
        rgRole.setOnCheckedChangeListener(this);

        page_register_countDownTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = etMail.getText().toString().trim();
                // The checks run in order (empty, then format, then network) and stop at the first
                // failure, so no request is sent for a blank or malformed address.
                if (TextUtils.isEmpty(email)) {
                    ViewUtils.shakeView(etMail);
                    ToastUtil.show(R.string.Email_must_not_be_empty);
                } else if (!VerifyUtils.emailFormat(email)) {
                    ViewUtils.shakeView(etMail);
                    ToastUtil.show(R.string.Incorrect_email_format);
                } else {// 发送邮件
                    if (NetUtils.available()) {
                        // The countdown is started in the callback, not here, and only once the
                        // server answers.
                        myNetUtils.getEmailValidateCodeRequest(mContext, email, 1, new HttpResponse<getEmailValidateCodeResponse>() {
                            @Override
                            public void result(boolean isRequestSuccess, String requestDes, getEmailValidateCodeResponse response) {
                                if (isRequestSuccess) {
                                    // resultCode is read only when the request itself succeeded. 0
                                    // starts the countdown and confirms the send, 102, 110 and 106
                                    // each map to their own message, and any other code maps to a
                                    // generic send failure.
                                    if (response.resultCode == 0) {
                                        page_register_countDownTv.click();
                                        ToastUtil.show(R.string.The_email_has_been_sent);
                                    } else {
                                        if (response.resultCode == 102) {
                                            ToastUtil.show(R.string.Email_has_been_registered);
                                        } else if (response.resultCode == 110) {
                                            ToastUtil.show(R.string.An_exception_occurred_on_the_server);
                                        }else if (response.resultCode == 106) {
                                            ToastUtil.show(R.string.bczdyx);
                                        }else {
                                            ToastUtil.show(R.string.Failed_to_send_mail);
                                        }
                                    }

                                } else {
                                    // Covers a failed request, as opposed to the earlier offline
                                    // check, which never sends one.
                                    ToastUtil.show(R.string.Network_connection_error);
                                }
                            }
                        });
                    } else {
                        ToastUtil.show(R.string.Network_error);
                    }
                }
            }
        });
    }

    private void showLoadingDialog(String message) {
        // Casts the host to BaseActivity, so the pager must sit in one; with no host attached
        // nothing happens.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showLoadingDialog(message);
        }
    }

    private void cancelLoadingDialog() {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).dissLoadingDialog();
        }
    }

    public void shake_etName() {
        ViewUtils.shakeView(etName);
    }

    public void shake_etMail() {
        ViewUtils.shakeView(etMail);
    }

    public void shake_etMailCode() {
        ViewUtils.shakeView(etMailCode);
    }

    public void shake_etPwd() {
        ViewUtils.shakeView(etPwd);
        ViewUtils.shakeView(etRepwd);
    }

    /**
     * Defaults to 0, the same value the worker button sets, until a role button is checked.
     */
    private int role;

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Besides storing the role, each case swaps the group's background; any other id leaves
        // both unchanged.
        switch (checkedId) {
            case R.id.rb_athlete_register_pager:
                // 运动员
                role = 1;
                rgRole.setBackgroundResource(R.drawable.bg_role_athlete);
                break;
            case R.id.rb_worker_register_pager:
                // 普通用户
                role = 0;
                rgRole.setBackgroundResource(R.drawable.bg_role_worker);
                break;
            default:
                break;
        }
    }

    /**
     * 获取页面输入数据
     */
    public RegisterInfo getRegisterInfo() {
        // Builds a new RegisterInfo on every call from the current text, trimmed, plus the stored
        // role, and writes the result to the log before returning it.
        RegisterInfo mRegisterInfo = new RegisterInfo();
        mRegisterInfo.setName(etName.getText().toString().trim());
        mRegisterInfo.setRole(role);
        mRegisterInfo.setPwd(etPwd.getText().toString().trim());
        mRegisterInfo.setRepwd(etRepwd.getText().toString().trim());
        ULog.i("BasePager","----getRegisterInfo-----mRegisterInfo = " + mRegisterInfo);
        return mRegisterInfo;
    }


}
