/*
 * Wires an activity's back image, register pager and next button to its fields through
 * ButterKnife, and sends clicks on both buttons to the activity's btClick, so one handler can
 * switch on the view id. The constructor fills the fields, and unbind must run once afterwards to
 * null them and detach the listeners.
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

public class GuestSelectWriteInfoActivity_ViewBinding<T extends GuestSelectWriteInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the click listener from this view after the target field
   * has been cleared.
   */
  private View backRegisterView;

  private View nextRegisterView;

  @UiThread
  public GuestSelectWriteInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception that quotes this description when the layout lacks the
    // id, so a layout missing this view fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.iv_back_register, "field 'iv_back_register' and method 'btClick'");
    target.iv_back_register = Utils.castView(view, R.id.iv_back_register, "field 'iv_back_register'", ImageView.class);
    backRegisterView = view;
    // Debounced listener: rapid repeated clicks are ignored until the previous one has been
    // handled on the main thread, so a double tap does not reach btClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btClick(p0);
      }
    });
    target.vpRegister = Utils.findRequiredViewAsType(source, R.id.vp_register, "field 'vpRegister'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.btn_next_register, "field 'btn_next_register' and method 'btClick'");
    target.btn_next_register = Utils.castView(view, R.id.btn_next_register, "field 'btn_next_register'", TextView.class);
    nextRegisterView = view;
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
    // A second call, or a call after the bindings were already released, throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back_register = null;
    target.vpRegister = null;
    target.btn_next_register = null;

    backRegisterView.setOnClickListener(null);
    backRegisterView = null;
    nextRegisterView.setOnClickListener(null);
    nextRegisterView = null;

    this.target = null;
  }
}
