/*
 * Binds the history list screen's back image, empty-state layout and list view to the activity's
 * fields by id through ButterKnife, and sends debounced back-button clicks to btClick. unbind
 * clears the three fields and the listener, and throws if it is called again.
 */
package com.peldadex.bodyfatscale.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldadex.bodyfatscale.R;

public class HistoryListActivity_ViewBinding<T extends HistoryListActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can still detach the click listener after target.back_iv has been set to
   * null.
   */
  private View modifyBackView;

  @UiThread
  public HistoryListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.modify_back_bt, "field 'back_iv' and method 'btClick'");
    target.back_iv = Utils.castView(view, R.id.modify_back_bt, "field 'back_iv'", ImageView.class);
    modifyBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btClick(p0);
      }
    });
    // Fails at bind time if the id is missing or the view is not a RelativeLayout.
    target.no_history_ly = Utils.findRequiredViewAsType(source, R.id.no_history_ly, "field 'no_history_ly'", RelativeLayout.class);
    target.history_lv = Utils.findRequiredViewAsType(source, R.id.history_lv, "field 'history_lv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Only one unbind is allowed per binding, because the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back_iv = null;
    target.no_history_ly = null;
    target.history_lv = null;

    modifyBackView.setOnClickListener(null);
    modifyBackView = null;

    this.target = null;
  }
}
