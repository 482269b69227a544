/*
 * Dialog with the dialog_loading layout that an outside touch cannot close; its tip line can be
 * changed while it is shown.
 */
package com.peldadex.bodyfatscale.ui.view.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.peldadex.bodyfatscale.R;

/**
 * A spinner with a line of text.
 */
public class LoadingDialog extends Dialog {
    private final TextView tvTip;

    public LoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
        // Found only after setContentView has installed the layout.
        tvTip = (TextView) findViewById(R.id.tv_tip_loading);
    }

    public void setTip(String tip) {
        tvTip.setText(tip);
    }
}
