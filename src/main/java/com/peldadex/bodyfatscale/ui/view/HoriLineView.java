package com.peldadex.bodyfatscale.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * Target line over the trend bars: a dashed horizontal line at the height a LineView bar of the
 * same percentage would reach (lineHeight = 0.9 × height), with its value at the left end.
 */
public class HoriLineView extends View {

    private Paint mPaint;
    private Path mPath = new Path();
    private boolean isDisplay;
    private float percentage;
    private String displayText;
    private int dp3;

    public HoriLineView(Context context) {
        this(context, null);
    }

    public HoriLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        dp3 = (int) (3 * density + 0.5f);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.parseColor("#f4793b"));
        mPaint.setStrokeWidth(density);
        mPaint.setTextSize(context.getResources().getDisplayMetrics().scaledDensity * 8);
        mPaint.setPathEffect(new DashPathEffect(new float[]{4 * dp3 / 3f, 2 * dp3 / 3f}, 0));
    }

    public void setDisplay(boolean display) {
        isDisplay = display;
    }

    /**
     * @param p target / chart maximum, as LineView's lineValuePercentage
     */
    public void setPercentage(float p) {
        percentage = p < 0 ? 0 : p;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public void show() {
        invalidate();
    }

    /**
     * y of the line, in LineView's geometry.
     */
    private float getLineY() {
        return (int) (getHeight() * 0.9) * (1f - percentage);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isDisplay) return;
        float y = getLineY();
        mPaint.setStyle(Paint.Style.STROKE);
        mPath.reset();
        mPath.moveTo(0, y);
        mPath.lineTo(getWidth(), y);
        canvas.drawPath(mPath, mPaint);
        if (!TextUtils.isEmpty(displayText)) {
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawText(displayText, dp3, y - dp3, mPaint);
        }
    }
}
