/*
 * Connects the detail screen's back image and its eleven measurement text views to the activity's
 * fields by id, using ButterKnife. A debounced listener hands back-button clicks to btClick.
 * unbind reverses every assignment and detaches the listener, and must be called exactly once
 * after construction.
 */
package com.peldadex.bodyfatscale.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldadex.bodyfatscale.R;

public class HistoryItemDetailActivity_ViewBinding<T extends HistoryItemDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Held apart from target.back_iv because unbind clears that field first and still needs the view
   * to drop the listener.
   */
  private View modifyBackView;

  @UiThread
  public HistoryItemDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string appears in the exception thrown when the id is absent from the
    // layout, naming both the field and the method that depend on it.
    view = Utils.findRequiredView(source, R.id.modify_back_bt, "field 'back_iv' and method 'btClick'");
    target.back_iv = Utils.castView(view, R.id.modify_back_bt, "field 'back_iv'", ImageView.class);
    modifyBackView = view;
    // The anonymous listener captures target, which is why the constructor parameter is final.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btClick(p0);
      }
    });
    // findRequiredViewAsType both finds and casts the view, so a missing id or a view of another
    // class fails here, at bind time.
    target.hostory_d_time_tv = Utils.findRequiredViewAsType(source, R.id.hostory_d_time_tv, "field 'hostory_d_time_tv'", TextView.class);
    target.hostory_weight_tv = Utils.findRequiredViewAsType(source, R.id.hostory_weight_tv, "field 'hostory_weight_tv'", TextView.class);
    target.hostory_bodyfatpercentage_tv = Utils.findRequiredViewAsType(source, R.id.hostory_bodyfatpercentage_tv, "field 'hostory_bodyfatpercentage_tv'", TextView.class);
    target.hostory_bmi_tv = Utils.findRequiredViewAsType(source, R.id.hostory_bmi_tv, "field 'hostory_bmi_tv'", TextView.class);
    target.hostory_bmr_tv = Utils.findRequiredViewAsType(source, R.id.hostory_bmr_tv, "field 'hostory_bmr_tv'", TextView.class);
    target.hostory_musclemass_tv = Utils.findRequiredViewAsType(source, R.id.hostory_musclemass_tv, "field 'hostory_musclemass_tv'", TextView.class);
    target.hostory_bonemincontent_tv = Utils.findRequiredViewAsType(source, R.id.hostory_bonemincontent_tv, "field 'hostory_bonemincontent_tv'", TextView.class);
    target.hostory_protein_tv = Utils.findRequiredViewAsType(source, R.id.hostory_protein_tv, "field 'hostory_protein_tv'", TextView.class);
    target.hostory_bodywaterpercentage_tv = Utils.findRequiredViewAsType(source, R.id.hostory_bodywaterpercentage_tv, "field 'hostory_bodywaterpercentage_tv'", TextView.class);
    target.hostory_skeletal_tv = Utils.findRequiredViewAsType(source, R.id.hostory_skeletal_tv, "field 'hostory_skeletal_tv'", TextView.class);
    target.hostory_vfl_tv = Utils.findRequiredViewAsType(source, R.id.hostory_vfl_tv, "field 'hostory_vfl_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind, since the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back_iv = null;
    target.hostory_d_time_tv = null;
    target.hostory_weight_tv = null;
    target.hostory_bodyfatpercentage_tv = null;
    target.hostory_bmi_tv = null;
    target.hostory_bmr_tv = null;
    target.hostory_musclemass_tv = null;
    target.hostory_bonemincontent_tv = null;
    target.hostory_protein_tv = null;
    target.hostory_bodywaterpercentage_tv = null;
    target.hostory_skeletal_tv = null;
    target.hostory_vfl_tv = null;

    // Removing the listener drops the listener's reference to the activity, so the view no longer
    // reaches it through the click handler.
    modifyBackView.setOnClickListener(null);
    modifyBackView = null;

    this.target = null;
  }
}
