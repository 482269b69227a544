/*
 * Draws one vertical bar with a label under it and an optional value above it. setValues and
 * setAnimationPercentage store the fraction to fill and an animation factor, then request a
 * redraw. onSizeChanged derives the centre x and a track 90% of the view's height. onDraw paints
 * in a fixed order: background track, coloured bar, bottom label, then top value. All steps share
 * one paint, so each later step inherits the color and text size the earlier ones left on it.
 */
package com.peldadex.bodyfatscale.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

public class LineView extends View {

    int halfWidth;

    int mWidth;
    int mHeight;
    Paint mPaint;


    public final static float WUXIAO_VALUE = 1E-45f;
    /**
     * 小线的宽度
     */
    int lineWeight;
    int dp3;
    /**
     * 小线的高度
     */
    int lineHeight;

    private int dp2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    private int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public LineView(Context context) {
        this(context, null);
    }


    public LineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // A stroke width of 2 dp is shared by the track and the bar.
        lineWeight = dp2px(getContext(), 2);
        mPaint.setStrokeWidth(lineWeight);


        textSize = sp2px(getContext(), 6);

        mPaint.setTextSize(textSize);


        // Widths measured at 6 sp for sample strings of 1 to 5, 7 and 10 characters.
        textWidth1 = getTextWidth(mPaint, "X");// 代表1个字符的宽度
        textWidth2 = getTextWidth(mPaint, "XX");
        textWidth3 = getTextWidth(mPaint, "XXX");
        textWidth4 = getTextWidth(mPaint, "XXXX");
        textWidth5 = getTextWidth(mPaint, "XXXXX");
        textWidth7 = getTextWidth(mPaint, "2018-24");
        textWidth10 = getTextWidth(mPaint, "2018-06-15");

        color1 = Color.parseColor("#f8f8f8");// 背景阴影线
        color2 = Color.parseColor("#d1dd21");// 内部绿色
        color3 = Color.parseColor("#6a747d");// 下面的文字



        dp3 = dp2px(getContext(), 3);
    }

    int color1, color2, color3;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //调用自定义方法（默认宽高为100），获取宽高,
        int width = getMySize(100, widthMeasureSpec);
        int height = getMySize(100, heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = getMeasuredWidth();
        halfWidth = mWidth / 2;
        mHeight = getMeasuredHeight();
        // Bars grow upward from y = lineHeight, leaving the bottom 10% of the view for the label;
        // a height of 200 px gives a 180 px track.
        lineHeight = (int) (mHeight * 0.9);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        drawHachures(canvas);

        drawSolidLine(canvas);

        drawTitles(canvas);

        drawTopTitle(canvas);

    }

    /**
     * 最顶上的数字
     *
     * @param canvas
     */
    private void drawTopTitle(Canvas canvas) {
        // Empty, "0" and "0.0" hide the value, so a zero reading shows no number.
        if (TextUtils.isEmpty(topTitle) || "0".equals(topTitle) || "0.0".equals(topTitle)) {
            return;
        }

        // Centres the text; getWellSize also sets the paint's text size, so it must run before
        // drawText.
        float startX = halfWidth - getWellSize(topTitle) / 2f;

        // Places the text baseline dp3 above the bar's top end, using the same formula as
        // drawSolidLine. Its color is whatever the previous step left: color3 after a label, or
        // color2 when the label was empty.
        float stopY = lineHeight * (1f - lineValuePercentage) * animationPercentage - dp3;
        canvas.drawText(topTitle, startX, stopY, mPaint);
    }

    private void drawTitles(Canvas canvas) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        mPaint.setColor(color3);

        float startX = halfWidth - getWellSize(title) / 2f;
        // The baseline sits half a text size above the bottom edge, inside the reserved 10%.
        canvas.drawText(title, startX, mHeight - mPaint.getTextSize() / 2, mPaint);

    }

    /**
     * 获取文字的绘制宽度，必要时缩小字体，避免超出边界
     *
     * @param title
     * @return
     */
    private float getWellSize(String title) {
        // Starts from the 6 sp default on every call, so a size shrunk for one string does not
        // carry over to the next.
        mPaint.setTextSize(sp2px(getContext(), 6));
        int wight = getTextWidth(mPaint, title);
        if (wight >= mWidth) {
            // Shrinks by 0.01 sp per step for up to 60 steps, down to 5.41 sp, and returns the
            // first width below mWidth; if none fits, the smallest size and its width remain.
            // Because sp2px rounds to whole px, at a scaled density of 3 the size drops from 18 px
            // to 17 px only at step 17.
            for (int i = 0; i < 60; i++) {
                mPaint.setTextSize(sp2px(getContext(), 6 - (0.01f * i)));// 设置字体大小
                wight = getTextWidth(mPaint, title);
                if (wight < mWidth) {
                    return wight;
                }
            }
        }
        return wight;
    }

    private String topTitle;

    public void setTopTitle(String topTitle) {
        this.topTitle = topTitle;
    }

    public float animationPercentage = 1f;


    /**
     * 更新界面
     *
     * @param lineValuePercentage
     * @param title
     */
    public void setValues(float lineValuePercentage, String title, float animationPercentage) {

        // Only negative fractions are clamped, to 0; the title is stored as given.
        this.lineValuePercentage = lineValuePercentage < 0 ? 0 : lineValuePercentage;
        this.title = title;
        this.animationPercentage = animationPercentage;
        invalidate();
    }

    /**
     * 更新动画
     *
     * @param percentage
     */
    public void setAnimationPercentage(float percentage) {
        this.animationPercentage = percentage;
        invalidate();
    }

    public float lineValuePercentage;

    public String title = "";
    /**
     * 下面的文字的大小
     */
    int textSize, textWidth1, textWidth2, textWidth3, textWidth4, textWidth5, textWidth7, textWidth10;

    private void drawSolidLine(Canvas canvas) {

        mPaint.setColor(color2);
        /**
         * 绘制绿色中间
         */
        float stopY = lineHeight * (1f - lineValuePercentage) * animationPercentage;
        canvas.drawLine(halfWidth, lineHeight, halfWidth, stopY, mPaint);

    }

    private void drawHachures(Canvas canvas) {
        mPaint.setColor(color1);
        /**
         * 绘制背景的阴影线
         */
        canvas.drawLine(halfWidth, 0, halfWidth, lineHeight, mPaint);

    }


    private int getMySize(int defaultSize, int measureSpec) {
        int mySize = defaultSize;

        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        switch (mode) {
            case MeasureSpec.UNSPECIFIED: {//如果没有指定大小，就设置为默认大小
                mySize = defaultSize;
                break;
            }
            case MeasureSpec.AT_MOST: {//如果测量模式是最大取值为size
                //我们将大小取最大值,你也可以取其他值
                mySize = size;
                break;
            }
            case MeasureSpec.EXACTLY: {//如果是固定的大小，那就不要去改变它
                mySize = size;
                break;
            }
        }
        return mySize;
    }


    /**
     * 得到字符串的绘制宽度
     *
     * @param paint
     * @param text
     * @return
     */
    public int getTextWidth(Paint paint, String text) {
        // Sums each character's width rounded up, so two 6.2 px glyphs count as 14; null or empty
        // text gives 0.
        int iRet = 0;
        if (text != null && text.length() > 0) {
            int len = text.length();
            float[] widths = new float[len];
            paint.getTextWidths(text, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }
}
