/*
 * Binds the trends screen's widgets to fields of a TrendsPager and later clears them through the
 * butterknife Unbinder contract. The constructor looks up eleven views under the given root and
 * assigns each one to its target field. unbind nulls the same fields and drops the target, so it
 * must follow construction and can succeed only once.
 */
package com.peldadex.bodyfatscale.ui.pager.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldadex.bodyfatscale.R;
import com.peldadex.bodyfatscale.ui.view.HoriLineView;
import com.peldadex.bodyfatscale.ui.view.combinviews.CombinView1;

public class TrendsPager_ViewBinding<T extends TrendsPager> implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  protected T target;

  @UiThread
  public TrendsPager_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class,
    // and the quoted text names the field in that error message.
    target.trend_gongneng_rg = Utils.findRequiredViewAsType(source, R.id.trend_gongneng_rg, "field 'trend_gongneng_rg'", RadioGroup.class);
    target.trend_time_rg = Utils.findRequiredViewAsType(source, R.id.trend_time_rg, "field 'trend_time_rg'", RadioGroup.class);
    target.trend_time_left_iv = Utils.findRequiredViewAsType(source, R.id.trend_time_left_iv, "field 'trend_time_left_iv'", ImageView.class);
    target.trend_time_tv = Utils.findRequiredViewAsType(source, R.id.trend_time_tv, "field 'trend_time_tv'", TextView.class);
    target.trend_time_right_iv = Utils.findRequiredViewAsType(source, R.id.trend_time_right_iv, "field 'trend_time_right_iv'", ImageView.class);
    target.trend_unit_time_tv = Utils.findRequiredViewAsType(source, R.id.trend_unit_time_tv, "field 'trend_unit_time_tv'", TextView.class);
    target.trend_avg_weight_cb1 = Utils.findRequiredViewAsType(source, R.id.trend_avg_weight_cb1, "field 'trend_avg_weight_cb1'", CombinView1.class);
    target.trend_change_weight_cb1 = Utils.findRequiredViewAsType(source, R.id.trend_change_weight_cb1, "field 'trend_change_weight_cb1'", CombinView1.class);
    target.trends_topright_iv = Utils.findRequiredViewAsType(source, R.id.trends_topright_iv, "field 'trends_topright_iv'", ImageView.class);
    // The field name and the layout id differ here, so renaming one does not rename the other.
    target.horiLineView = Utils.findRequiredViewAsType(source, R.id.horlineview, "field 'horiLineView'", HoriLineView.class);
    target.trend_hlv = Utils.findRequiredViewAsType(source, R.id.trend_hlv, "field 'trend_hlv'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws instead of silently repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.trend_gongneng_rg = null;
    target.trend_time_rg = null;
    target.trend_time_left_iv = null;
    target.trend_time_tv = null;
    target.trend_time_right_iv = null;
    target.trend_unit_time_tv = null;
    target.trend_avg_weight_cb1 = null;
    target.trend_change_weight_cb1 = null;
    target.trends_topright_iv = null;
    target.horiLineView = null;
    target.trend_hlv = null;

    this.target = null;
  }
}
