/*
 * Draws the same dial as MyDashBoardView2, but in pounds with a full scale of 330, so the arc is
 * full at 330 lb.
 */
package com.peldadex.bodyfatscale.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.peldadex.bodyfatscale.R;

/**
 * Weight dial in lb; values arrive already converted.
 */
public class MyDashBoardView3 extends MyDashBoardView2 {

    public MyDashBoardView3(Context context) {
        this(context, null);
    }

    public MyDashBoardView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Overrides the kg values that super() set.
        maxValue = 330;
        unit = context.getString(R.string.lb);
    }
}
