/*
 * Connects AddUserInfoActivity's back icon, ViewPager and next button to its fields, and sends
 * clicks on the icon and the button to target.btClick. The constructor finds each view in the
 * source view and stores it on the target. Both click listeners are DebouncingOnClickListener
 * instances, which suppress rapid repeat clicks. The two clicked views are also kept here so that
 * unbind can detach their listeners. unbind clears the target's fields, detaches the listeners and
 * drops the target, so it can run only once; a second call throws IllegalStateException.
 */
package com.peldadex.bodyfatscale.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldadex.bodyfatscale.R;

public class AddUserInfoActivity_ViewBinding<T extends AddUserInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so that unbind can remove this view's click listener after the target's field has
   * been cleared.
   */
  private View viewIvBackRegister;

  private View viewBtnNextRegister;

  @UiThread
  public AddUserInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the id is missing from the layout, so the
    // layout must contain every id bound here.
    view = Utils.findRequiredView(source, R.id.iv_back_register, "field 'iv_back_register' and method 'btClick'");
    target.iv_back_register = Utils.castView(view, R.id.iv_back_register, "field 'iv_back_register'", ImageView.class);
    viewIvBackRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btClick(p0);
      }
    });
    // The pager is only stored on the target; it gets no listener, so unbind has nothing to detach
    // for it.
    target.vpRegister = Utils.findRequiredViewAsType(source, R.id.vp_register, "field 'vpRegister'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.btn_next_register, "field 'btn_next_register' and method 'btClick'");
    target.btn_next_register = Utils.castView(view, R.id.btn_next_register, "field 'btn_next_register'", TextView.class);
    viewBtnNextRegister = view;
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
    target.iv_back_register = null;
    target.vpRegister = null;
    target.btn_next_register = null;

    viewIvBackRegister.setOnClickListener(null);
    viewIvBackRegister = null;
    viewBtnNextRegister.setOnClickListener(null);
    viewBtnNextRegister = null;

    this.target = null;
  }
}
