/*
 * ButterKnife binding for GoalPager. The constructor looks up each required view in the inflated
 * source, assigns it to the page's fields and routes clicks on both set buttons to btClick; unbind
 * reverses this. It must be built after the layout is inflated, and it can be unbound only once.
 */
package com.peldadex.bodyfatscale.ui.pager.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldadex.bodyfatscale.R;

public class GoalPager_ViewBinding<T extends GoalPager> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the listeners; the second button has no field on the page.
   */
  private View setTvView;

  private View setTv2View;

  @UiThread
  public GoalPager_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException, naming the field, if the id is missing from source
    // or the view has the wrong type.
    target.pager_goal_currentWeight_tv = Utils.findRequiredViewAsType(source, R.id.pager_goal_currentWeight_tv, "field 'pager_goal_currentWeight_tv'", TextView.class);
    target.pager_goal_suggtion1_tv = Utils.findRequiredViewAsType(source, R.id.pager_goal_suggtion1_tv, "field 'pager_goal_suggtion1_tv'", TextView.class);
    target.pager_goal_targetWeight_ed = Utils.findRequiredViewAsType(source, R.id.pager_goal_targetWeight_ed, "field 'pager_goal_targetWeight_ed'", EditText.class);
    target.pager_goal_targetWeight_unit_tv1 = Utils.findRequiredViewAsType(source, R.id.pager_goal_targetWeight_unit_tv1, "field 'pager_goal_targetWeight_unit_tv1'", TextView.class);
    target.pager_goal_targetWeight_unit_tv2 = Utils.findRequiredViewAsType(source, R.id.pager_goal_targetWeight_unit_tv2, "field 'pager_goal_targetWeight_unit_tv2'", TextView.class);
    target.pager_goal_targetWeight_tip_tv = Utils.findRequiredViewAsType(source, R.id.pager_goal_targetWeight_tip_tv, "field 'pager_goal_targetWeight_tip_tv'", TextView.class);
    target.pager_goal_suggtion2_tv = Utils.findRequiredViewAsType(source, R.id.pager_goal_suggtion2_tv, "field 'pager_goal_suggtion2_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pager_goal_targetWeight_set_tv, "field 'pager_goal_targetWeight_set_tv' and method 'btClick'");
    target.pager_goal_targetWeight_set_tv = Utils.castView(view, R.id.pager_goal_targetWeight_set_tv, "field 'pager_goal_targetWeight_set_tv'", TextView.class);
    setTvView = view;
    // DebouncingOnClickListener ignores further clicks until its reset runs, so a fast double tap
    // calls btClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pager_goal_targetWeight_set_tv2, "method 'btClick'");
    setTv2View = view;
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
    // target is cleared at the end, so a second call fails here instead of touching fields that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All of the page's view fields become null, so the page must not be updated through them
    // afterwards.
    target.pager_goal_currentWeight_tv = null;
    target.pager_goal_suggtion1_tv = null;
    target.pager_goal_targetWeight_ed = null;
    target.pager_goal_targetWeight_unit_tv1 = null;
    target.pager_goal_targetWeight_unit_tv2 = null;
    target.pager_goal_targetWeight_tip_tv = null;
    target.pager_goal_suggtion2_tv = null;
    target.pager_goal_targetWeight_set_tv = null;

    setTvView.setOnClickListener(null);
    setTvView = null;
    setTv2View.setOnClickListener(null);
    setTv2View = null;

    this.target = null;
  }
}
