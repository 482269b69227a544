/*
 * Binds RegisterActivity's back arrow, pager and next button to its fields and sends clicks on
 * both buttons to btClick. The constructor looks up each view by id in the given root, casts it,
 * and stores it on the target. It also keeps the two clickable views so that unbind can detach
 * their listeners. unbind nulls the target's fields and its own references, and it may be called
 * only once.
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

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  private View view2131296423;

  private View view2131296302;

  @UiThread
  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at bind time if the layout lacks this id, and the message names the
    // field and method that needed it.
    view = Utils.findRequiredView(source, R.id.iv_back_register, "field 'iv_back_register' and method 'btClick'");
    target.iv_back_register = Utils.castView(view, R.id.iv_back_register, "field 'iv_back_register'", ImageView.class);
    view2131296423 = view;
    // DebouncingOnClickListener filters rapid repeated clicks, so one tap cannot run btClick twice
    // and skip a page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btClick(p0);
      }
    });
    target.vpRegister = Utils.findRequiredViewAsType(source, R.id.vp_register, "field 'vpRegister'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.btn_next_register, "field 'btn_next_register' and method 'btClick'");
    target.btn_next_register = Utils.castView(view, R.id.btn_next_register, "field 'btn_next_register'", TextView.class);
    view2131296302 = view;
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
    // A second unbind throws rather than failing later on the cleared references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back_register = null;
    target.vpRegister = null;
    target.btn_next_register = null;

    view2131296423.setOnClickListener(null);
    view2131296423 = null;
    view2131296302.setOnClickListener(null);
    view2131296302 = null;

    this.target = null;
  }
}
