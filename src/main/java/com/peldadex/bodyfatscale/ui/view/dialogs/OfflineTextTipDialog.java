package com.peldadex.bodyfatscale.ui.view.dialogs;

import android.content.Context;
import android.view.View;

/**
 * Asks whether a suspect offline record (tip plus a line with its weight and time) is saved.
 */
public class OfflineTextTipDialog extends TextTipDialog {

    public OfflineTextTipDialog(Context context, String tip) {
        super(context, tip);
        setCanceledOnTouchOutside(false);
    }

    public void setTip2Str(String tip2) {
        tvTip2.setText(tip2);
        tvTip2.setVisibility(View.VISIBLE);
    }

    public void setListener(ICancelOkBtListener listener) {
        super.setListener(listener);
    }

    public interface ICancelOkBtListener extends TextTipDialog.ICancelOkBtListener {
    }
}
