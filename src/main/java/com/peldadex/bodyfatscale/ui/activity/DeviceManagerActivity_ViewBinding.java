/*
 * Binds DeviceManagerActivity's views with ButterKnife. It fills back_iv, the MAC text view and
 * modify_done_tv, and routes clicks on the back and done views to btClick. The two clickable views
 * are also kept here so that unbind can detach their listeners before it releases the activity.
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

public class DeviceManagerActivity_ViewBinding<T extends DeviceManagerActivity> implements Unbinder {
    protected T target;

    private View view2131296472;

    private View view2131296473;

    @UiThread
    public DeviceManagerActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // A single lookup serves both as the back_iv field and as a click target; castView throws
        // if the view is not an ImageView.
        view = Utils.findRequiredView(source, R.id.modify_back_bt, "field 'back_iv' and method 'btClick'");
        target.back_iv = Utils.castView(view, R.id.modify_back_bt, "field 'back_iv'", ImageView.class);
        view2131296472 = view;
        // Debouncing drops a click that comes immediately after a handled one, so a double tap
        // does not open two removal dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btClick(p0);
            }
        });
        // The MAC text view is only a field and gets no listener, so unbind just nulls it.
        target.devicemanager_mac_address_tv = Utils.findRequiredViewAsType(source, R.id.devicemanager_mac_address_tv, "field 'devicemanager_mac_address_tv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.modify_done_tv, "field 'modify_done_tv' and method 'btClick'");
        target.modify_done_tv = Utils.castView(view, R.id.modify_done_tv, "field 'modify_done_tv'", TextView.class);
        view2131296473 = view;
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
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.back_iv = null;
        target.devicemanager_mac_address_tv = null;
        target.modify_done_tv = null;

        // Detaching the listeners stops the views from holding callbacks that reference the
        // cleared activity.
        view2131296472.setOnClickListener(null);
        view2131296472 = null;
        view2131296473.setOnClickListener(null);
        view2131296473 = null;

        this.target = null;
    }
}
