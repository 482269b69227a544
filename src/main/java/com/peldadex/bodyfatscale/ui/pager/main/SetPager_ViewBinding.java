/*
 * Connects a SetPager to its inflated layout. The constructor looks up five display views and the
 * exit label by id and stores them in the pager's fields. It then attaches a click listener to ten
 * views, and each listener forwards the tap to btClick. Every clicked view is also kept in a field
 * here, so unbind can remove its listener later. unbind must follow the constructor exactly once;
 * afterwards the pager's fields are null and its setters skip their updates.
 */
package com.peldadex.bodyfatscale.ui.pager.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldadex.bodyfatscale.R;

public class SetPager_ViewBinding<T extends SetPager> implements Unbinder {
  /**
   * Pager being bound; unbind clears it and uses null to detect a second call.
   */
  protected T target;

  /**
   * Views holding click listeners, kept only so unbind can detach them.
   */
  private View view2131296590;

  private View view2131296592;

  private View view2131296589;

  private View view2131296594;

  private View view2131296586;

  private View view2131296593;

  private View view2131296588;

  private View view2131296587;

  private View view2131296591;

  private View view2131296585;

  @UiThread
  public SetPager_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the field if the layout lacks the id or the
    // view has the wrong type, so a layout change fails here at bind time rather than later.
    target.page_set_user_iv = Utils.findRequiredViewAsType(source, R.id.page_set_user_iv, "field 'page_set_user_iv'", ImageView.class);
    target.page_set_name_tv = Utils.findRequiredViewAsType(source, R.id.page_set_name_tv, "field 'page_set_name_tv'", TextView.class);
    target.page_set_email_tv = Utils.findRequiredViewAsType(source, R.id.page_set_email_tv, "field 'page_set_email_tv'", TextView.class);
    target.page_set_stature_tv = Utils.findRequiredViewAsType(source, R.id.page_set_stature_tv, "field 'page_set_stature_tv'", TextView.class);
    target.page_set_birthday_tv = Utils.findRequiredViewAsType(source, R.id.page_set_birthday_tv, "field 'page_set_birthday_tv'", TextView.class);
    // The exit label is both a field and a click target, so it is found once and then cast; the
    // message names both uses.
    view = Utils.findRequiredView(source, R.id.set_exit_tv, "field 'set_exit_tv' and method 'btClick'");
    target.set_exit_tv = Utils.castView(view, R.id.set_exit_tv, "field 'set_exit_tv'", TextView.class);
    view2131296590 = view;
    // DebouncingOnClickListener drops further taps until the current one has been handled, so a
    // quick double tap reaches btClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_name_rl, "method 'btClick'");
    view2131296592 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_email_rl, "method 'btClick'");
    view2131296589 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_stature_rl, "method 'btClick'");
    view2131296594 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_birthday_rl, "method 'btClick'");
    view2131296586 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_passcode_rl, "method 'btClick'");
    view2131296593 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_devicemanager_rl, "method 'btClick'");
    view2131296588 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_clearuserinfo_rl, "method 'btClick'");
    view2131296587 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_firnware_rl, "method 'btClick'");
    view2131296591 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_about_rl, "method 'btClick'");
    view2131296585 = view;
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
    // A second unbind throws instead of dereferencing the view fields that the first call set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling these lets the pager's null checks skip label updates once the layout is gone.
    target.page_set_user_iv = null;
    target.page_set_name_tv = null;
    target.page_set_email_tv = null;
    target.page_set_stature_tv = null;
    target.page_set_birthday_tv = null;
    target.set_exit_tv = null;

    // Removing each listener drops its reference to the target before the view field is cleared.
    view2131296590.setOnClickListener(null);
    view2131296590 = null;
    view2131296592.setOnClickListener(null);
    view2131296592 = null;
    view2131296589.setOnClickListener(null);
    view2131296589 = null;
    view2131296594.setOnClickListener(null);
    view2131296594 = null;
    view2131296586.setOnClickListener(null);
    view2131296586 = null;
    view2131296593.setOnClickListener(null);
    view2131296593 = null;
    view2131296588.setOnClickListener(null);
    view2131296588 = null;
    view2131296587.setOnClickListener(null);
    view2131296587 = null;
    view2131296591.setOnClickListener(null);
    view2131296591 = null;
    view2131296585.setOnClickListener(null);
    view2131296585 = null;

    // Cleared last, so the guard at the top catches any later call.
    this.target = null;
  }
}
