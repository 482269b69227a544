/*
 * Connects a LoginActivity to its inflated layout. The constructor looks up the two text inputs
 * and stores them in the activity's fields. It then attaches a debouncing click listener to each
 * of six clickable views, and every listener forwards to the activity's btClick. The clickable
 * views are also kept here so unbind can detach their listeners later. unbind reverses all of this
 * and clears target, so it can run once; a second call throws.
 */
package com.peldadex.bodyfatscale.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldadex.bodyfatscale.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {

  /**
   * The activity being bound. It is null after unbind, and that null is the check that rejects a
   * second unbind.
   */
  protected T target;

  private View btnLoginView;

  private View llFacebookView;

  private View llTwitterView;

  private View llLineView;

  private View tvForgotPasswordView;

  private View tvJoinUsFreeView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming "field ...", if the id is absent or the view is not an
    // EditText. A layout missing these inputs therefore fails at bind time, not later.
    target.et_name_login = Utils.findRequiredViewAsType(source, R.id.et_name_login, "field 'et_name_login'", EditText.class);
    target.et_pwd_login = Utils.findRequiredViewAsType(source, R.id.et_pwd_login, "field 'et_pwd_login'", EditText.class);
    // Each clickable view is saved in its own field only so unbind can remove its listener; the
    // activity never receives these views. Since all six share btClick, btClick must branch on the
    // clicked view's id.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'btClick'");
    btnLoginView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // dispatched, so a quick double tap calls btClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_facebook, "method 'btClick'");
    llFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_twitter, "method 'btClick'");
    llTwitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_line, "method 'btClick'");
    llLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forgot_password, "method 'btClick'");
    tvForgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_join_us_free, "method 'btClick'");
    tvJoinUsFreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind reaches this point with target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_name_login = null;
    target.et_pwd_login = null;

    // Each listener is removed before its reference is dropped, so the view no longer holds the
    // anonymous listener that captures target.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;

    llFacebookView.setOnClickListener(null);
    llFacebookView = null;

    llTwitterView.setOnClickListener(null);
    llTwitterView = null;

    llLineView.setOnClickListener(null);
    llLineView = null;

    tvForgotPasswordView.setOnClickListener(null);
    tvForgotPasswordView = null;

    tvJoinUsFreeView.setOnClickListener(null);
    tvJoinUsFreeView = null;

    this.target = null;
  }
}
