/*
 * Binds a ModifyActivity to its layout. It stores the input field in modify_ed and routes clicks
 * from the back and done views through debouncing listeners to btClick. unbind reverses this once;
 * a second call throws because target is already null.
 */
package com.peldadex.bodyfatscale.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldadex.bodyfatscale.R;

public class ModifyActivity_ViewBinding<T extends ModifyActivity> implements Unbinder {

  protected T target;

  private View modifyBackBtView;

  private View modifyDoneTvView;

  @UiThread
  public ModifyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws at bind time if modify_ed is missing or is not an EditText.
    target.modify_ed = Utils.findRequiredViewAsType(source, R.id.modify_ed, "field 'modify_ed'", EditText.class);
    // This view is kept only so unbind can remove its listener; btClick separates the two views by
    // id.
    view = Utils.findRequiredView(source, R.id.modify_back_bt, "method 'btClick'");
    modifyBackBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_done_tv, "method 'btClick'");
    modifyDoneTvView = view;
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
    ModifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.modify_ed = null;

    modifyBackBtView.setOnClickListener(null);
    modifyBackBtView = null;

    modifyDoneTvView.setOnClickListener(null);
    modifyDoneTvView = null;

    this.target = null;
  }
}
