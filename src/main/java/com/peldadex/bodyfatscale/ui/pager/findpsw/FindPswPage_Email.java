/*
 * Password-recovery page for the email route. It fills the address in from stored preferences and
 * lets the user request a verification code by tapping a countdown view. It also exposes the
 * trimmed email and code, plus shake helpers, so the surrounding flow can read and flag the
 * fields. sendEmailVC checks the address and the network before sending the request. Only a result
 * code of 0 starts the countdown and turns on the activity's next button.
 */
package com.peldadex.bodyfatscale.ui.pager.findpsw;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.peldadex.bodyfatscale.R;
import com.peldadex.bodyfatscale.moudules.https.NetUtils;
import com.peldadex.bodyfatscale.moudules.https.interfaces.HttpResponse;
import com.peldadex.bodyfatscale.moudules.https.response.getEmailValidateCodeResponse;
import com.peldadex.bodyfatscale.ui.view.CountDownTextView;
import com.peldadex.bodyfatscale.util.ToastUtil;
import com.peldadex.bodyfatscale.util.UserSpUtil;
import com.peldadex.bodyfatscale.util.VerifyUtils;
import com.peldadex.bodyfatscale.util.ViewUtils;

public class FindPswPage_Email extends BasePagerFindPsw {

	@BindView(R.id.et_email_findemail)
	EditText et_email_findemail;
	@BindView(R.id.et_emailverificationcode_findemail)
	EditText et_emailverificationcode_findemail;
	@BindView(R.id.page_register_countDownTv)
	CountDownTextView findemail_countDownTv;

	public FindPswPage_Email(Activity aty) {
		super(aty);
	}

	@Override
	protected int loadLayoutById() {
		return R.layout.findpsw_email;
	}

	@Override
	public void initViews() {
		// Puts the countdown view in its idle state before the listener is attached; the countdown
		// itself starts only after a successful send, through click().
		findemail_countDownTv.startWord();
		findemail_countDownTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendEmailVC();
			}
		});
		// Fills in the saved address when there is one; an empty or null value leaves the field as
		// the layout has it.
		String email = UserSpUtil.readString("EMAIL");
		if (!TextUtils.isEmpty(email))
			et_email_findemail.setText(email);
	}

	private void sendEmailVC() {
		// Checks run in order: empty address, then format (which also shakes the field), then
		// network. Any failure shows a toast and sends nothing.
		String mail = et_email_findemail.getText().toString().trim();
		/** 判断邮箱是否为空 **/
		if (TextUtils.isEmpty(mail)) {
			ToastUtil.show(R.string.Email_must_not_be_empty);
		} else if (!VerifyUtils.emailFormat(mail)) {
			ToastUtil.show(R.string.Incorrect_email_format);
			ViewUtils.shakeView(et_email_findemail);
		} else {
			if (!NetUtils.available()) {
				ToastUtil.show(R.string.Network_error);
				return;
			}
			//sending email
			NetUtils.getInstance().getEmailValidateCodeRequest(getActivity(), mail, 2, new HttpResponse<getEmailValidateCodeResponse>() {
				@Override
				public void result(boolean isRequestSuccess, String requestDes, getEmailValidateCodeResponse response) {
					if (isRequestSuccess) {
						// Codes 104, 110 and 106 each get their own message, and any other code
						// gets the generic send failure. A request that fails outright reports a
						// connection error instead.
						if (response.resultCode == 0) {
							//邮件发送成功，弹出提示
							ToastUtil.show(R.string.The_email_has_been_sent);
							findemail_countDownTv.click();
							getActivity().setNextButton(true);
						} else if (response.resultCode == 104) {
							ToastUtil.show(R.string.Email_is_not_registered);
						} else if (response.resultCode == 110) {
							ToastUtil.show(R.string.An_exception_occurred_on_the_server);
						} else if (response.resultCode == 106) {
							ToastUtil.show(R.string.bczdyx);
						} else {
							ToastUtil.show(R.string.Failed_to_send_mail);
						}
					} else {
						ToastUtil.show(R.string.Network_connection_error);
					}
				}
			});

		}
	}

	@Override
	public void initData(Object data) {
	}

	/**
	 * Surrounding spaces are dropped; getEmailCode does the same for the code field.
	 */
	public String getEmail() {
		return et_email_findemail.getText().toString().trim();
	}

	public void shake_email_et() {
		ViewUtils.shakeView(et_email_findemail);
	}

	public String getEmailCode() {
		return et_emailverificationcode_findemail.getText().toString().trim();
	}

	public void shake_emailCode_et() {
		ViewUtils.shakeView(et_emailverificationcode_findemail);
	}
}
