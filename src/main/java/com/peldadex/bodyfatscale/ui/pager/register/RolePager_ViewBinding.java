/*
 * Attaches debounced click listeners from two RolePager buttons to its btClick method and removes
 * them on unbind.
 */
package com.peldadex.bodyfatscale.ui.pager.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldadex.bodyfatscale.R;

public class RolePager_ViewBinding<T extends RolePager> implements Unbinder {
  protected T target;

  /**
   * Both view fields keep the found buttons so that unbind can detach their listeners.
   */
  private View view2131296562;

  private View view2131296563;

  @UiThread
  public RolePager_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.role_no_bt_tv, "method 'btClick'");
    view2131296562 = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession before passing
    // the view on to btClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.role_yes_bt_tv, "method 'btClick'");
    view2131296563 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws; after the first call the stored views and the target are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the listeners stops later clicks from reaching a target that has been released.
    view2131296562.setOnClickListener(null);
    view2131296562 = null;
    view2131296563.setOnClickListener(null);
    view2131296563 = null;

    this.target = null;
  }
}
