/*
 * Untitled dialog showing a tip and an optional second line; both buttons go through onClick. With
 * no listener, any button cancels the dialog. With one, OK calls ok() and Cancel calls cancel(),
 * each given this dialog, and the listener must dismiss it. Subclasses fill tvTip2.
 */
package com.peldadex.bodyfatscale.ui.view.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.peldadex.bodyfatscale.R;

/**
 * A message with Cancel and OK. The listener is read at click time, so it may be set after show().
 */
public class TextTipDialog extends Dialog implements View.OnClickListener {
    private final TextView btCancel;
    protected final TextView tvTip2;
    private ICancelOkBtListener listener;

    public TextTipDialog(Context context, String tip) {
        super(context);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_text_tip);
        ((TextView) findViewById(R.id.tv_tip_text_tip)).setText(tip);
        tvTip2 = (TextView) findViewById(R.id.tv_tip2_text_tip);
        btCancel = (TextView) findViewById(R.id.bt_cancel_text_tip);
        btCancel.setOnClickListener(this);
        findViewById(R.id.bt_ok_text_tip).setOnClickListener(this);
    }

    public void setListener(ICancelOkBtListener listener) {
        this.listener = listener;
    }

    /** Shows or hides the Cancel button. */
    public void setNativebtVisibility(int visibility) {
        btCancel.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        // Without a listener both buttons cancel. With one, any click other than OK is handled as
        // Cancel.
        if (listener == null) {
            cancel();
        } else if (v.getId() == R.id.bt_ok_text_tip) {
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
