package com.peldadex.bodyfatscale.ui.view.dialogs;

import android.content.Context;

import com.peldadex.bodyfatscale.R;

/**
 * Asks whether a reading that differs by 2 kg or more from the last one should be saved.
 */
public class WeighTipDialog extends TextTipDialog {

    public WeighTipDialog(Context context) {
        super(context, context.getString(R.string.weigh_tip));
        setCanceledOnTouchOutside(false);
    }

    public void setListener(ICancelOkBtListener listener) {
        super.setListener(listener);
    }

    public interface ICancelOkBtListener extends TextTipDialog.ICancelOkBtListener {
    }
}
