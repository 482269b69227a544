/*
 * One CountDownTimer at a time is held in timer. click() cancels any running one before starting
 * another. onFinish and onDetachedFromWindow both clear it and call startWord(), which re-enables
 * the label.
 */
package com.peldadex.bodyfatscale.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import com.peldadex.bodyfatscale.R;

/**
 * "Get code" label. click() starts a 60 s countdown during which it is disabled and shows the
 * seconds left; then the label comes back.
 */
public class CountDownTextView extends TextView {
    private CountDownTimer timer;

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        startWord();
    }

    public void startWord() {
        setText(R.string.acct_get_code);
        setEnabled(true);
    }

    public void click() {
        // Cancels a previous countdown, so that two timers never write the text at once.
        stop();
        setEnabled(false);
        timer = new CountDownTimer(60 * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up: 59,400 ms left shows 60, and 400 ms shows 1.
                setText(getContext().getString(R.string.acct_resend_in, (int) ((millisUntilFinished + 999) / 1000)));
            }

            @Override
            public void onFinish() {
                // Cleared first, so a later detach does not cancel a finished timer or reset the
                // label again.
                timer = null;
                startWord();
            }
        }.start();
    }

    private void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            stop();
            startWord();
        }
    }
}
