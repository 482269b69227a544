/*
 * Draws test marks on a plain view: corner coordinate labels, a short diagonal line, a small dot
 * at the centre and a filled arrow pointing up from the top centre. onMeasure takes 100 px when
 * the parent sets no bound and the parent's size otherwise. onDraw rereads the measured size
 * before each pass, and all shapes share one blue fill paint whose stroke width is changed per
 * shape.
 */
package com.peldadex.bodyfatscale.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.peldadex.bodyfatscale.R;
import com.peldadex.btlibrary.util.ULog;

public class CeshiView extends View {

    private static final String TAG = "CeshiView";
    int mWidth;
    int mHeight;
    Paint mPaint;
    Path path = new Path();
    /**
     * Arrow shape in px: total width, total height, and the gap above its tip.
     */
    float jianTouWidth = 30, jianTouHeight = 60, jianTouPanddingTop = 30;

    public CeshiView(Context context) {
        this(context, null);
    }


    public CeshiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        ULog.i(TAG, "---init() ---");
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.BLUE);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(3);

        dashboard_blue_ff = getContext().getResources().getColor(R.color.dashboard_blue_ff);
        dashboard_blue_33 = getContext().getResources().getColor(R.color.dashboard_blue_33);
        dashboard_fa2b6e3 = getContext().getResources().getColor(R.color.dashboard_fa2b6e3);
        transparent = getContext().getResources().getColor(R.color.transparent);
    }

    int dashboard_blue_ff, dashboard_blue_33, dashboard_fa2b6e3, transparent;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        ULog.i(TAG, "---onSizeChanged() ---w=" + w + "---h=" + h + "---oldw" + oldw + "---oldh=" + oldh);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //调用自定义方法（默认宽高为100），获取宽高,
        int width = getMySize(100, widthMeasureSpec);
        int height = getMySize(100, heightMeasureSpec);
        ULog.i(TAG, "onMeasure()---控件的宽：" + width + "---控件的高：" + height);
        setMeasuredDimension(width, height);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Refreshes mWidth and mHeight so the corner labels follow the current measured size.
        initBaseData();
        ULog.i(TAG, "----onDraw()---");
        mPaint.setStrokeWidth(10);
        //显示四个点的位置坐标
        canvas.drawText("(0,0)", 0, 0, mPaint);
        canvas.drawText("(1,0)", mWidth, 0, mPaint);
        canvas.drawText("(1,1)", mWidth, mHeight, mPaint);
        canvas.drawText("(0,1)", 0, mHeight, mPaint);
        //测试
        canvas.drawLine(50, 50, 80, 80, mPaint);
        // Uses integer division, so a 101 px wide view centres the dot at x 50.
        canvas.drawCircle(mWidth / 2, mHeight / 2, 10, mPaint);
        drawTrianglePointer(canvas);
    }


    /**
     * 绘制角标View中的“三角形箭头”
     * 就是长的像箭头的箭头
     *
     * @param canvas
     */
    void drawTrianglePointer(Canvas canvas) {
        mPaint.setStrokeWidth(3);
        // Clears the previous frame's path before seven points are added. For a 200 px wide view
        // with the default sizes, the points are: tip (100, 30), right barb (115, 55.5), right
        // shaft top (106, 55.5), shaft bottom (106, 90) and (94, 90), left shaft top (94, 55.5),
        // left barb (85, 55.5), then back to the tip. The barbs sit at 0.425 of the height, and
        // the shaft is two fifths of the width.
        path.reset();
        //将线条起始坐标移动到控件中心位置
        path.moveTo(getWidth() / 2, jianTouPanddingTop);
        //再根据留白和箭头的高度，使用路径设置箭头位置
        path.lineTo(getWidth() / 2 + jianTouWidth / 2, jianTouPanddingTop + jianTouHeight * 0.425F);
        path.lineTo(getWidth() / 2 + jianTouWidth / 5, jianTouPanddingTop + jianTouHeight * 0.425F);
        path.lineTo(getWidth() / 2 + jianTouWidth / 5, jianTouPanddingTop + jianTouHeight);
        path.lineTo(getWidth() / 2 - jianTouWidth / 5, jianTouPanddingTop + jianTouHeight);
        path.lineTo(getWidth() / 2 - jianTouWidth / 5, jianTouPanddingTop + jianTouHeight * 0.425F);
        path.lineTo(getWidth() / 2 - jianTouWidth / 2, jianTouPanddingTop + jianTouHeight * 0.425F);
        path.lineTo(getWidth() / 2, jianTouPanddingTop);
        path.close();
        // The paint keeps its FILL style, so the closed path is filled, not outlined.
        canvas.drawPath(path, mPaint);

    }


    /**
     * 初始化相关数据
     */


    private void initBaseData() {
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();


    }

    /**
     * Returns defaultSize for UNSPECIFIED and the spec's size for AT_MOST or EXACTLY; any other
     * mode value keeps defaultSize.
     */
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
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dp2px(Context context, float dipValue) {
        // Rounds to the nearest pixel by adding 0.5 before truncating: 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
