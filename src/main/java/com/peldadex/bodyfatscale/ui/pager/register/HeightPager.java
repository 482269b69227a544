/*
 * Register page for height in centimetres: an EditText preset with a default value, read back as
 * an int, and shaken to flag a rejected entry.
 */
package com.peldadex.bodyfatscale.ui.pager.register;

import android.content.Context;
import android.widget.EditText;

import com.peldadex.bodyfatscale.R;
import com.peldadex.bodyfatscale.util.NumUtils;
import com.peldadex.bodyfatscale.util.ViewUtils;

/**
 * Height page (cm).
 */
public class HeightPager extends BasePager {
    private EditText et_height_pager;

    public HeightPager(Context context, int defaultHeight) {
        super(context);
        // et_height_pager is already set at this point, because super() has run initViews().
        et_height_pager.setText(String.valueOf(defaultHeight));
    }

    @Override
    protected int loadLayoutById() {
        return R.layout.pager_height;
    }

    @Override
    public void initViews() {
        et_height_pager = (EditText) mRootView.findViewById(R.id.et_height_pager);
    }

    /**
     * An empty or unreadable entry gives 0, which is outside every accepted range.
     */
    public int getHeight() {
        // Leading and trailing whitespace is removed before parsing, so the field's text is read
        // as typed, less its edges.
        return NumUtils.string2Int(et_height_pager.getText().toString().trim());
    }

    /**
     * For a caller that rejects the value from getHeight(), to draw attention to the field.
     */
    public void shake_etHeight() {
        ViewUtils.shakeView(et_height_pager);
    }
}
