/*
 * Binds a MainActivity to its layout. Three layout containers are stored in the activity's fields,
 * and three views get debouncing click listeners that each call the activity's btClick. One view,
 * nopairedtiply_root_ll, is both a field and a click source, so it is found once and cast
 * separately. unbind clears the fields, detaches the three listeners and nulls target; a second
 * call throws.
 */
package com.peldadex.bodyfatscale.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldadex.bodyfatscale.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {

  protected T target;

  private View nopairedtiplyRootLlView;

  private View nopairedtiplyPairNowTvView;

  private View addinfoPairNowTvView;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.root_rl = Utils.findRequiredViewAsType(source, R.id.root_rl, "field 'root_rl'", RelativeLayout.class);
    // The view is found untyped because the same View is used twice: it is cast into the
    // LinearLayout field and it is registered for clicks. The description names both uses for the
    // error message.
    view = Utils.findRequiredView(source, R.id.nopairedtiply_root_ll, "field 'nopairedtiply_root_ll' and method 'btClick'");
    // castView throws if the view with this id is not a LinearLayout.
    target.nopairedtiply_root_ll = Utils.castView(view, R.id.nopairedtiply_root_ll, "field 'nopairedtiply_root_ll'", LinearLayout.class);
    nopairedtiplyRootLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btClick(p0);
      }
    });
    target.addinfo_root_ll = Utils.findRequiredViewAsType(source, R.id.addinfo_root_ll, "field 'addinfo_root_ll'", LinearLayout.class);
    // The two pair-now text views are click sources only, not fields on the activity; btClick
    // tells them apart by id.
    view = Utils.findRequiredView(source, R.id.nopairedtiply_pair_now_tv, "method 'btClick'");
    nopairedtiplyPairNowTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addinfo_pair_now_tv, "method 'btClick'");
    addinfoPairNowTvView = view;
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
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.root_rl = null;
    // Clearing this field does not detach its listener. nopairedtiplyRootLlView still refers to
    // the same view, so its listener is removed below.
    target.nopairedtiply_root_ll = null;
    target.addinfo_root_ll = null;

    nopairedtiplyRootLlView.setOnClickListener(null);
    nopairedtiplyRootLlView = null;

    nopairedtiplyPairNowTvView.setOnClickListener(null);
    nopairedtiplyPairNowTvView = null;

    addinfoPairNowTvView.setOnClickListener(null);
    addinfoPairNowTvView = null;

    this.target = null;
  }
}
