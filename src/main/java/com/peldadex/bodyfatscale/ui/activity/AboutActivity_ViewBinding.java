/*
 * Binds the about screen's views to the activity's fields and routes both clickable views to
 * btClick. The constructor looks up each view by id and throws if one is missing from the layout
 * or has another type. unbind clears the fields and click listeners. A second unbind throws,
 * because the first one sets target to null.
 */
package com.peldadex.bodyfatscale.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldadex.bodyfatscale.R;

public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener set in the constructor.
   */
  private View backBtView;

  private View aboutCheckView;

  @UiThread
  public AboutActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.modify_back_bt, "field 'back_iv' and method 'btClick'");
    target.back_iv = Utils.castView(view, R.id.modify_back_bt, "field 'back_iv'", ImageView.class);
    backBtView = view;
    // The debouncing listener drops further clicks until the main thread has handled the current
    // one, so a quick double tap runs btClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btClick(p0);
      }
    });
    target.app_version_tv = Utils.findRequiredViewAsType(source, R.id.app_version_tv, "field 'app_version_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.about_check_rl, "field 'about_check_rl' and method 'btClick'");
    target.about_check_rl = Utils.castView(view, R.id.about_check_rl, "field 'about_check_rl'", RelativeLayout.class);
    aboutCheckView = view;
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

    target.back_iv = null;
    target.app_version_tv = null;
    target.about_check_rl = null;

    backBtView.setOnClickListener(null);
    backBtView = null;
    aboutCheckView.setOnClickListener(null);
    aboutCheckView = null;

    this.target = null;
  }
}
