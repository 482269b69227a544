/*
 * Binds InfoPager's four info images by id from the inflated layout and clears them on unbind(). A
 * binding can be unbound once, after which target is null.
 */
package com.peldadex.bodyfatscale.ui.pager.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldadex.bodyfatscale.R;

public class InfoPager_ViewBinding<T extends InfoPager> implements Unbinder {
  protected T target;

  @UiThread
  public InfoPager_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view is not an ImageView, so the layout
    // and these fields must change together.
    target.infopic_water = Utils.findRequiredViewAsType(source, R.id.infopic_water, "field 'infopic_water'", ImageView.class);
    target.infopic_vfl = Utils.findRequiredViewAsType(source, R.id.infopic_vfl, "field 'infopic_vfl'", ImageView.class);
    target.infopic_protein = Utils.findRequiredViewAsType(source, R.id.infopic_protein, "field 'infopic_protein'", ImageView.class);
    target.infopic_bmi = Utils.findRequiredViewAsType(source, R.id.infopic_bmi, "field 'infopic_bmi'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.infopic_water = null;
    target.infopic_vfl = null;
    target.infopic_protein = null;
    target.infopic_bmi = null;

    this.target = null;
  }
}
