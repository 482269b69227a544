/*
 * Vertical card that inflates combinview1_ly into itself and has one setter for each of its three
 * text lines.
 */
package com.peldadex.bodyfatscale.ui.view.combinviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.bodyfatscale.R;

/**
 * Trend card: caption (title1), value (title2) and unit (title3).
 */
public class CombinView1 extends LinearLayout {

    private TextView title1, title2, title3;

    public CombinView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // attachToRoot true makes this LinearLayout the parent of the layout's views, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.combinview1_ly, this, true);
        title1 = (TextView) findViewById(R.id.combinview1_title1);
        title2 = (TextView) findViewById(R.id.combinview1_title2);
        title3 = (TextView) findViewById(R.id.combinview1_title3);
    }

    /**
     * Takes effect at once; TextView shows a null string as empty.
     */
    public void setTitle1(String s) {
        title1.setText(s);
    }

    public void setTitle2(String s) {
        title2.setText(s);
    }

    public void setTitle3(String s) {
        title3.setText(s);
    }
}
