/*
 * Binds BindDeviceSuccessActivity's views with ButterKnife. It fills the name and address
 * TextViews and routes clicks on Back and Next to btClick. unbind clears both fields, detaches
 * both listeners and releases the activity. The clicked views are kept here because no field on
 * the activity holds them.
 */
package com.peldadex.bodyfatscale.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldadex.bodyfatscale.R;

public class BindDeviceSuccessActivity_ViewBinding<T extends BindDeviceSuccessActivity> implements Unbinder {
    protected T target;

    private View view2131296422;

    private View view2131296301;

    @UiThread
    public BindDeviceSuccessActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType does lookup and cast in one call and throws if the id is missing
        // or the view is not a TextView.
        target.tv_ble_name_bound = Utils.findRequiredViewAsType(source, R.id.tv_ble_name_bound, "field 'tv_ble_name_bound'", TextView.class);
        target.tv_ble_address_bound = Utils.findRequiredViewAsType(source, R.id.tv_ble_address_bound, "field 'tv_ble_address_bound'", TextView.class);
        // Back and Next are looked up only for their clicks, so the fields here are the only way
        // unbind can reach them again.
        view = Utils.findRequiredView(source, R.id.iv_back_bind, "method 'btClick'");
        view2131296422 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_next_bind, "method 'btClick'");
        view2131296301 = view;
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
        // A second unbind finds target null and throws instead of touching cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_ble_name_bound = null;
        target.tv_ble_address_bound = null;

        view2131296422.setOnClickListener(null);
        view2131296422 = null;
        view2131296301.setOnClickListener(null);
        view2131296301 = null;

        // Clearing target last makes any later unbind hit the guard above.
        this.target = null;
    }
}
