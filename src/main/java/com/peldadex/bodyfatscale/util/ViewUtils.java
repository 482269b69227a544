/*
 * Sets visibility, enabled state, images, a shake animation and scroll position on views.
 */
package com.peldadex.bodyfatscale.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.peldadex.bodyfatscale.R;

/**
 * View helpers; each one does nothing for a null view.
 */
public class ViewUtils {

    public static void hideView(View view) {
        // INVISIBLE keeps the view's space in the layout, while goneView's GONE removes it from
        // layout.
        if (view != null) view.setVisibility(View.INVISIBLE);
    }

    public static void displayView(View view) {
        if (view != null) view.setVisibility(View.VISIBLE);
    }

    public static void goneView(View view) {
        if (view != null) view.setVisibility(View.GONE);
    }

    public static void enableRadioGroup(RadioGroup group) {
        setChildrenEnabled(group, true);
    }

    public static void disableRadioGroup(RadioGroup group) {
        setChildrenEnabled(group, false);
    }

    /**
     * Only the direct children change; the group itself stays enabled, and setEnabled does not
     * reach views nested inside a child.
     */
    private static void setChildrenEnabled(RadioGroup group, boolean enabled) {
        if (group == null) return;
        for (int i = 0; i < group.getChildCount(); i++) {
            group.getChildAt(i).setEnabled(enabled);
        }
    }

    public static void shakeView(View view) {
        // The shake animation is loaded from R.anim.shake on every call.
        if (view != null) view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.shake));
    }

    public static void setImageResource(ImageView view, int resId) {
        if (view != null) view.setImageResource(resId);
    }

    public static void recyclerViewScrollToPosition(RecyclerView view, int position) {
        // A negative position is ignored instead of being passed to the RecyclerView.
        if (view != null && position >= 0) view.scrollToPosition(position);
    }
}
