/*
 * Binds a ModifyBirthdayActivity to its layout. It fills the activity's three view fields and
 * sends clicks on the back and done views, through debouncing listeners, to btClick. The back and
 * done views are both fields and click sources, so each is found once, cast for its field and kept
 * here for unbinding. unbind clears the fields, the listeners and then target; calling it twice
 * throws.
 */
package com.peldadex.bodyfatscale.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldadex.bodyfatscale.R;
import com.peldadex.bodyfatscale.ui.view.BirthdayView;

public class ModifyBirthdayActivity_ViewBinding<T extends ModifyBirthdayActivity> implements Unbinder {

  protected T target;

  private View modifybirthdayBackBtView;

  private View modifybirthdayDoneTvView;

  @UiThread
  public ModifyBirthdayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so an error for a missing id reports
    // both uses.
    view = Utils.findRequiredView(source, R.id.modifybirthday_back_bt, "field 'modifybirthday_back_bt' and method 'btClick'");
    // castView throws if the view with this id is not an ImageView.
    target.modifybirthday_back_bt = Utils.castView(view, R.id.modifybirthday_back_bt, "field 'modifybirthday_back_bt'", ImageView.class);
    modifybirthdayBackBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btClick(p0);
      }
    });
    // The picker is a field only and gets no listener here.
    target.bdv_birthday_pager = Utils.findRequiredViewAsType(source, R.id.bdv_birthday_pager, "field 'bdv_birthday_pager'", BirthdayView.class);
    view = Utils.findRequiredView(source, R.id.modifybirthday_done_tv, "field 'modifybirthday_done_tv' and method 'btClick'");
    target.modifybirthday_done_tv = Utils.castView(view, R.id.modifybirthday_done_tv, "field 'modifybirthday_done_tv'", TextView.class);
    modifybirthdayDoneTvView = view;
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
    ModifyBirthdayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The activity's fields are cleared first; the two click views are still held below so their
    // listeners can be detached.
    target.modifybirthday_back_bt = null;
    target.bdv_birthday_pager = null;
    target.modifybirthday_done_tv = null;

    // Removing each listener means the view no longer references the activity through the
    // anonymous listener that captures target.
    modifybirthdayBackBtView.setOnClickListener(null);
    modifybirthdayBackBtView = null;

    modifybirthdayDoneTvView.setOnClickListener(null);
    modifybirthdayDoneTvView = null;

    this.target = null;
  }
}
