package com.peldadex.bodyfatscale.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.peldadex.bodyfatscale.R;

/**
 * Weight dial in kg: an arc filled up to the value, the value with its unit, and CeshiView's
 * arrow (up or down) against the previous value.
 */
public class MyDashBoardView2 extends CeshiView {
    /**
     * 0 means nothing shown yet.
     */
    public float displayValue;
    public boolean isDisplayFxjt;// 方向箭头
    public boolean isDisplayFxjt_XiangShang;// 向上
    protected float maxValue = 150;
    protected String unit;
    private Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();

    public MyDashBoardView2(Context context) {
        this(context, null);
    }

    public MyDashBoardView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        unit = context.getString(R.string.kg);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(dashboard_blue_ff);
    }

    public void setDisplayValue(float value) {
        displayValue = value;
    }

    public void show() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), stroke = dp2px(getContext(), 12);
        float r = Math.min(w, h) / 2 - stroke;
        oval.set(w / 2 - r, h / 2 - r, w / 2 + r, h / 2 + r);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setColor(dashboard_blue_33);
        canvas.drawArc(oval, 135, 270, false, arcPaint);
        arcPaint.setColor(dashboard_blue_ff);
        canvas.drawArc(oval, 135, 270 * Math.min(Math.max(displayValue, 0) / maxValue, 1), false, arcPaint);

        textPaint.setTextSize(r / 2.5f);
        canvas.drawText(displayValue <= 0 ? "--" : String.format("%.1f", displayValue), w / 2, h / 2 + r / 8, textPaint);
        textPaint.setTextSize(r / 6);
        canvas.drawText(unit, w / 2, h / 2 + r / 2, textPaint);

        if (isDisplayFxjt) {
            // CeshiView's arrow points up at the top centre: move it to the right of the value,
            // and mirror it for down.
            mPaint.setColor(dashboard_fa2b6e3);
            canvas.save();
            canvas.translate(r * 0.75f, h / 2 - r / 4 - jianTouPanddingTop);
            if (!isDisplayFxjt_XiangShang)
                canvas.scale(1, -1, w / 2, jianTouPanddingTop + jianTouHeight / 2);
            drawTrianglePointer(canvas);
            canvas.restore();
        }
    }
}
