/*
 * Binds a ModifyHeightActivity to its layout. It fills the back view, the height input and the
 * done view into the activity's fields, and routes clicks on back and done through debouncing
 * listeners to btClick. Back and done are both fields and click sources, so each is found once,
 * cast for its field and kept here for unbinding. unbind clears the fields, detaches the two
 * listeners and nulls target; a second call throws.
 */
package com.peldadex.bodyfatscale.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldadex.bodyfatscale.R;

public class ModifyHeightActivity_ViewBinding<T extends ModifyHeightActivity> implements Unbinder {

  protected T target;

  private View modifyheightBackBtView;

  private View modifyheightDoneTvView;

  @UiThread
  public ModifyHeightActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Found untyped because the view is used twice; the description names the field and the method
    // for the error message.
    view = Utils.findRequiredView(source, R.id.modifyheight_back_bt, "field 'modifyheight_back_bt' and method 'btClick'");
    // castView throws if the view with this id is not an ImageView.
    target.modifyheight_back_bt = Utils.castView(view, R.id.modifyheight_back_bt, "field 'modifyheight_back_bt'", ImageView.class);
    modifyheightBackBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btClick(p0);
      }
    });
    // The height input is a field only and gets no listener here.
    target.et_height_pager = Utils.findRequiredViewAsType(source, R.id.et_height_pager, "field 'et_height_pager'", EditText.class);
    view = Utils.findRequiredView(source, R.id.modifyheight_done_tv, "field 'modifyheight_done_tv' and method 'btClick'");
    target.modifyheight_done_tv = Utils.castView(view, R.id.modifyheight_done_tv, "field 'modifyheight_done_tv'", TextView.class);
    modifyheightDoneTvView = view;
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
    ModifyHeightActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.modifyheight_back_bt = null;
    target.et_height_pager = null;
    target.modifyheight_done_tv = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // anonymous listeners that capture target.
    modifyheightBackBtView.setOnClickListener(null);
    modifyheightBackBtView = null;

    modifyheightDoneTvView.setOnClickListener(null);
    modifyheightDoneTvView = null;

    this.target = null;
  }
}
