/*
 * Connects BindDeviceActivity's title, Next button, two cause texts, the two layout roots and the
 * list view from the source view onto the target's fields. Clicks on the Next button and the back
 * icon go to target.btClick through DebouncingOnClickListener, which suppresses rapid repeat
 * clicks. The back icon is bound only for its click, so the target has no field for it. unbind
 * nulls the seven fields, detaches both listeners and drops the target, so a second call throws
 * IllegalStateException.
 */
package com.peldadex.bodyfatscale.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldadex.bodyfatscale.R;

public class BindDeviceActivity_ViewBinding<T extends BindDeviceActivity> implements Unbinder {
  protected T target;

  /**
   * Held so that unbind can remove the listener; the target's own field for this button is cleared
   * separately.
   */
  private View viewBtnNextBind;

  private View viewIvBackBind;

  @UiThread
  public BindDeviceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.bindActivity_title_tv = Utils.findRequiredViewAsType(source, R.id.bindActivity_title_tv, "field 'bindActivity_title_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next_bind, "field 'btn_next_bind' and method 'btClick'");
    target.btn_next_bind = Utils.castView(view, R.id.btn_next_bind, "field 'btn_next_bind'", TextView.class);
    viewBtnNextBind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btClick(p0);
      }
    });
    target.cause2_tv = Utils.findRequiredViewAsType(source, R.id.cause2_tv, "field 'cause2_tv'", TextView.class);
    target.cause22_tv = Utils.findRequiredViewAsType(source, R.id.cause22_tv, "field 'cause22_tv'", TextView.class);
    target.pager_search_pairfailure_root_ll = Utils.findRequiredViewAsType(source, R.id.pager_search_pairfailure_root_ll, "field 'pager_search_pairfailure_root_ll'", LinearLayout.class);
    target.pager_search_pair_root_ll = Utils.findRequiredViewAsType(source, R.id.pager_search_pair_root_ll, "field 'pager_search_pair_root_ll'", LinearLayout.class);
    target.pager_search_pair_lv = Utils.findRequiredViewAsType(source, R.id.pager_search_pair_lv, "field 'pager_search_pair_lv'", ListView.class);
    // The description names only the method because no field receives this view; btClick tells the
    // two clicked views apart by id.
    view = Utils.findRequiredView(source, R.id.iv_back_bind, "method 'btClick'");
    viewIvBackBind = view;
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
    target.bindActivity_title_tv = null;
    target.btn_next_bind = null;
    target.cause2_tv = null;
    target.cause22_tv = null;
    target.pager_search_pairfailure_root_ll = null;
    target.pager_search_pair_root_ll = null;
    target.pager_search_pair_lv = null;

    // Listeners are detached through the views kept here, because the target's fields were nulled
    // just above.
    viewBtnNextBind.setOnClickListener(null);
    viewBtnNextBind = null;
    viewIvBackBind.setOnClickListener(null);
    viewIvBackBind = null;

    this.target = null;
  }
}
