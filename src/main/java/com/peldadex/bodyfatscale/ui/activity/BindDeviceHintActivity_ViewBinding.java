/*
 * Binds BindDeviceHintActivity's views with ButterKnife. It fills nextTv and routes clicks on the
 * Next and Back views to btClick. The clicked views are kept in their own fields so that unbind
 * can detach their listeners and drop every reference to the activity.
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

public class BindDeviceHintActivity_ViewBinding<T extends BindDeviceHintActivity> implements Unbinder {
    protected T target;

    private View view2131296301;

    private View view2131296422;

    @UiThread
    public BindDeviceHintActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // A required lookup fails at once if the layout lacks btn_next_bind; the message names the
        // field and method that depend on it.
        view = Utils.findRequiredView(source, R.id.btn_next_bind, "field 'nextTv' and method 'btClick'");
        target.nextTv = Utils.castView(view, R.id.btn_next_bind, "field 'nextTv'", TextView.class);
        view2131296301 = view;
        // The debouncing listener ignores a click that comes immediately after one it has just
        // handled, so a fast double tap does not open the bind screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back_bind, "method 'btClick'");
        view2131296422 = view;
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
        // Unbind may run only once; a second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.nextTv = null;

        // Removing the listener stops the view from holding the anonymous listener, which
        // references target.
        view2131296301.setOnClickListener(null);
        view2131296301 = null;
        view2131296422.setOnClickListener(null);
        view2131296422 = null;

        this.target = null;
    }
}
