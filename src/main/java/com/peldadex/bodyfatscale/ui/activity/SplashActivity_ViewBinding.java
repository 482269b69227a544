/*
 * Routes clicks on the splash screen's sign-in and join buttons to SplashActivity.btClick. No view
 * fields are assigned on the target. The two views are kept here only so that unbind can remove
 * their listeners. unbind clears them and the target, and it throws if it is called a second time.
 */
package com.peldadex.bodyfatscale.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldadex.bodyfatscale.R;

public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {
  protected T target;

  private View view2131296303;

  private View view2131296299;

  @UiThread
  public SplashActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails at bind time if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.btn_sign_splash, "method 'btClick'");
    view2131296303 = view;
    // Debounced so rapid repeated taps do not launch the next screen more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_join_splash, "method 'btClick'");
    view2131296299 = view;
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
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    view2131296303.setOnClickListener(null);
    view2131296303 = null;
    view2131296299.setOnClickListener(null);
    view2131296299 = null;

    this.target = null;
  }
}
