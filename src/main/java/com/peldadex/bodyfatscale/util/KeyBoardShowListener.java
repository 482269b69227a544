package com.peldadex.bodyfatscale.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard shows or hides, from the visible height of the content view.
 */
public class KeyBoardShowListener {
    /**
     * Made in a field initialiser, before the window exists, so it touches nothing.
     */
    public KeyBoardShowListener(Activity activity) {
    }

    public void setKeyboardListener(final OnKeyboardVisibilityListener listener, Activity activity) {
        final View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        if (root == null) {
            return;
        }
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean wasShown;
            private final Rect rect = new Rect();

            @Override
            public void onGlobalLayout() {
                root.getWindowVisibleDisplayFrame(rect);
                int screenHeight = root.getRootView().getHeight();
                // The keyboard takes more than a quarter of the screen.
                boolean shown = screenHeight - rect.height() > screenHeight / 4;
                if (shown != wasShown) {
                    wasShown = shown;
                    listener.onVisibilityChanged(shown);
                }
            }
        });
    }

    public interface OnKeyboardVisibilityListener {
        void onVisibilityChanged(boolean visible);
    }
}
