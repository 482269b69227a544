package com.peldadex.bodyfatscale.ui.view.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.peldadex.bodyfatscale.R;

/**
 * Asks whether a suspect offline record (tip plus a line with its weight and time) is saved.
 */
public class OfflineTextTipDialog extends Dialog implements View.OnClickListener {
    private ICancelOkBtListener listener;
    private TextView tvTip2;

    public OfflineTextTipDialog(Context context, String tip) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_tip_main);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.tv_tip_main)).setText(tip);
        tvTip2 = (TextView) findViewById(R.id.tv_tip2_main);
        findViewById(R.id.tv_cancel_main).setOnClickListener(this);
        findViewById(R.id.tv_ok_main).setOnClickListener(this);
    }

    public void setTip2Str(String tip2) {
        tvTip2.setText(tip2);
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
