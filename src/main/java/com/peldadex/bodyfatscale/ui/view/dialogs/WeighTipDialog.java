package com.peldadex.bodyfatscale.ui.view.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.peldadex.bodyfatscale.R;

/**
 * Asks whether a reading that differs by 2 kg or more from the last one should be saved.
 */
public class WeighTipDialog extends Dialog implements View.OnClickListener {
    private ICancelOkBtListener listener;

    public WeighTipDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_tip_main);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.tv_tip_main)).setText(R.string.weigh_tip);
        findViewById(R.id.tv_tip2_main).setVisibility(View.GONE);
        findViewById(R.id.tv_cancel_main).setOnClickListener(this);
        findViewById(R.id.tv_ok_main).setOnClickListener(this);
    }

    public void setListener(ICancelOkBtListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            cancel();
        } else if (v.getId() == R.id.tv_ok_main) {
            listener.ok(this);
        } else {
            listener.cancel(this);
        }
    }

    public interface ICancelOkBtListener {
        void cancel(Dialog dialog);

        void ok(Dialog dialog);
    }
}
