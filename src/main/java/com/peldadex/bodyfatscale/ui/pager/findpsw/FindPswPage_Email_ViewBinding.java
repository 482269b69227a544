/*
 * Binds the email step's three views into FindPswPage_Email's fields and clears them again. The
 * constructor looks each id up in the inflated source view and casts it. unbind() nulls the same
 * fields and then its own target, so each binding can be unbound once.
 */
package com.peldadex.bodyfatscale.ui.pager.findpsw;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldadex.bodyfatscale.R;
import com.peldadex.bodyfatscale.ui.view.CountDownTextView;

/**
 * Written by hand in the generated style: the @BindView annotations of FindPswPage_Email are not
 * visible at run time.
 */
public class FindPswPage_Email_ViewBinding<T extends FindPswPage_Email> implements Unbinder {
  protected T target;

  @UiThread
  public FindPswPage_Email_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type. The
    // countdown label below uses the register page's id, page_register_countDownTv, so the email
    // layout must carry that id.
    target.et_email_findemail = Utils.findRequiredViewAsType(source, R.id.et_email_findemail, "field 'et_email_findemail'", EditText.class);
    target.et_emailverificationcode_findemail = Utils.findRequiredViewAsType(source, R.id.et_emailverificationcode_findemail, "field 'et_emailverificationcode_findemail'", EditText.class);
    target.findemail_countDownTv = Utils.findRequiredViewAsType(source, R.id.page_register_countDownTv, "field 'findemail_countDownTv'", CountDownTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_email_findemail = null;
    target.et_emailverificationcode_findemail = null;
    target.findemail_countDownTv = null;

    this.target = null;
  }
}
