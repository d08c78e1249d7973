/*
 * Draws a square progress view made of a white centre disc, a grey full ring, a gradient arc for
 * mCurrentStep out of mMaxStep, a status label, the step followed by a percent sign, and a circle
 * of 50 small dots with a highlighted marker at the current position. The constructor reads the
 * colours, border width, text size and initial steps from the LoadProcessView styleable.
 * setAnimator drives mCurrentStep from 0 to a target through a ValueAnimator, and each update
 * calls invalidate and triggers a full redraw. onMeasure sets mWidth and mHeight, which drawDot
 * and the centre disc depend on.
 */
package com.valsano.yny.comm.progress;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.valsano.yny.comm.R;
import com.valsano.yny.comm.util.DisplayUtils;

import androidx.annotation.NonNull;

/**
 * 单次进度条实现
 */
public class LoadProcessView extends View {

    // 圆环颜色
    private int mOuterColor = Color.BLUE;
    private int mInnerColor = Color.GRAY;

    // 步数文字颜色
    private int mTextColor = Color.BLACK;

    // 步数文字大小
    private int mTextSize = 40;

    // 圆环的宽度
    private int mBorderWidth;
    private int subWidth = 20;

    // 设置画笔前景色
    private Paint mOuterPaint;

    // 设置画笔背景色
    private Paint mInnerPaint;

    // 文字显示画笔
    private Paint mTextPaint;

    // 圆点画笔
    private Paint mDotInnerPaint, mDotPaint, mBigDotPaint;

    private Paint mInnerBgPaint;

    // 当前进度
    private int mCurrentStep;

    // 最大进度
    private int mMaxStep;

    // 宽高
    private int mWidth, mHeight;

    // 开始角度
    private int startAngle = -90;
    private int allAngle = 360;
    private float angle = 3.6f;


    public LoadProcessView(Context context) {
        this(context, null);
    }

    public LoadProcessView(Context context, @NonNull AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("ResourceAsColor")
    public LoadProcessView(Context context, @NonNull AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);


        // 读取样式文件
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LoadProcessView);
        // The default of 10 given to getDimension is taken as raw pixels.
        mBorderWidth = (int) array.getDimension(R.styleable.LoadProcessView_border_width, 10);
        mOuterColor = array.getColor(R.styleable.LoadProcessView_outer_color, mOuterColor);
        mInnerColor = array.getInteger(R.styleable.LoadProcessView_inner_color, mInnerColor);
        mTextColor = array.getColor(R.styleable.LoadProcessView_step_text_color, mTextColor);
        mTextSize = array.getDimensionPixelSize(R.styleable.LoadProcessView_step_text_size, mTextSize);
        mMaxStep = array.getInteger(R.styleable.LoadProcessView_max_step, 100);
        mCurrentStep = array.getInteger(R.styleable.LoadProcessView_curren_step, 0);
        array.recycle();

        // 边框背景色
        mInnerPaint = new Paint();
        mInnerPaint.setStyle(Paint.Style.STROKE);
        mInnerPaint.setAntiAlias(true);
        mInnerPaint.setColor(mInnerColor); // 设置圆环颜色
        mInnerPaint.setStrokeWidth(mBorderWidth); // 设置圆环宽度
        mInnerPaint.setStrokeCap(Paint.Cap.ROUND);
        // 边框前景色
        mOuterPaint = new Paint();
        mOuterPaint.setStyle(Paint.Style.STROKE);
        mOuterPaint.setAntiAlias(true);
        mOuterPaint.setColor(mOuterColor); // 设置圆环颜色
        // getWidth() is still 0 at this point, so this gradient is centred at the origin until
        // onSizeChanged replaces it with one centred on the view.
        mOuterPaint.setShader(new SweepGradient(getWidth() / 2, getHeight() / 2, new int[]{Color.parseColor("#12EEA1"), Color.GREEN, Color.parseColor("#01BBC9")}, new float[]{0f, 0.3f, 1.0f}));
        mOuterPaint.setStrokeWidth(mBorderWidth); // 设置圆环宽度
        mOuterPaint.setStrokeCap(Paint.Cap.ROUND);

        // 圆中央的步数画笔
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);


        // 内圈小圆点画笔
        mDotInnerPaint = new Paint();
        mDotInnerPaint.setAntiAlias(true);
        // With FILL style the stroke width does not thicken the dots. drawDot reads it back from
        // mDotInnerPaint and mBigDotPaint only as a position offset, and the dot sizes come from
        // the radii passed to drawCircle.
        mDotInnerPaint.setStrokeWidth(DisplayUtils.dip2px(1));
        mDotInnerPaint.setStyle(Paint.Style.FILL);
        mDotInnerPaint.setColor(mInnerColor); // 设置圆环颜色

        // 亮点外圈画笔
        mDotPaint = new Paint();
        mDotPaint.setAntiAlias(true);
        mDotPaint.setStrokeWidth(DisplayUtils.dip2px(5));
        mDotPaint.setStyle(Paint.Style.FILL);
        mDotPaint.setColor(Color.parseColor("#DBF6F8")); // 设置圆环颜色

         // 最大点画笔
        mBigDotPaint = new Paint();
        mBigDotPaint.setAntiAlias(true);
        mBigDotPaint.setStrokeWidth(DisplayUtils.dip2px(4));
        mBigDotPaint.setStyle(Paint.Style.FILL);
        mBigDotPaint.setColor(Color.parseColor("#00AE93")); // 设置圆环颜色

        // 中间圆形背景画笔
        mInnerBgPaint = new Paint();
        mInnerBgPaint.setAntiAlias(true);
        mInnerBgPaint.setStrokeWidth(DisplayUtils.dip2px(4));
        mInnerBgPaint.setStyle(Paint.Style.FILL);
        mInnerBgPaint.setColor(Color.WHITE);




    }


    // 绘制进度环与文字
    public void drawProgress(Canvas canvas){
        // This is another layout of the ring and text that ignores subWidth and starts its arc at
        // 200 degrees. The oval ends at center + radius, which equals the width minus half the
        // border. The size and colour changes it makes to mTextPaint stay on the paint for later
        // draws.
        int center = getWidth() / 2; //获取圆心的x坐标
        int radius = (getWidth() - mBorderWidth) / 2; //圆环的半径
        //画最外层的大圆环

        // 用于定义的圆弧的形状和大小的界限
        RectF oval = new RectF(mBorderWidth / 2, mBorderWidth / 2, center + radius, center + radius);
        canvas.drawArc(oval, 0, 360,false,mInnerPaint);
        // A zero maximum stops after the background ring, which avoids dividing by zero.
        if(mMaxStep == 0)
            return;
        // Example sweep: 30 of 120 steps gives 90 degrees.
        canvas.drawArc(oval, 200,360 * (mCurrentStep / (float)mMaxStep),false,mOuterPaint);

        // 绘制文字
        String fraction = mCurrentStep + "";
        Rect rect = new Rect();
        // 获取文字的在Rect的内容大小
        mTextPaint.getTextBounds(fraction, 0, fraction.length(), rect);
        // 计算文字居中绘制的x坐标
        int textX = getWidth() / 2 - rect.width() / 2 - 15;
        // 获取Paint字体规格
        Paint.FontMetricsInt fontMetrics = mTextPaint.getFontMetricsInt();
        mTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawText(fraction, textX, getHeight() / 2 + rect.height() / 2, mTextPaint);

        // 绘制下标
        mTextPaint.setTextSize(40);
        mTextPaint.setColor(Color.BLACK);
        // The percent sign is placed half the number's measured width past the centre, less 10 px,
        // so it follows the number.
        int lastX = getWidth() / 2 + rect.width() / 2 - 10;
        canvas.drawText("%", lastX, getHeight() / 2 + rect.height() / 2, mTextPaint);

        // 绘制中文字符
        Rect zhRect = new Rect();
        String zhTxt = "升级中~";
        mTextPaint.getTextBounds(zhTxt, 0, 4, zhRect);
        // 计算文字居中绘制的x坐标
        int zhTextX = getWidth() / 2 - zhRect.width() / 2;
        mTextPaint.setColor(Color.GRAY);
        canvas.drawText(zhTxt, zhTextX, (getHeight() * 3 / 4) + zhRect.height() / 2, mTextPaint);

    }

    // 绘制点的动画
    public void drawDot(Canvas canvas){
        // Draws 50 dots, rotating the canvas by angle * 2 = 7.2 degrees about the centre after
        // each one, so the dots cover exactly 360 degrees, and restore undoes the built-up
        // rotation. Dot i uses mInnerColor while mCurrentStep / 2 > i with integer division, so
        // step 31 lights dots 0 to 14 and the rest stay dark grey.
        canvas.save();
        for (int i = 0; i < 50; i++) {
            if (mCurrentStep / 2 > i) {
                mDotInnerPaint.setColor(mInnerColor);
            } else {
                mDotInnerPaint.setColor(Color.parseColor("#606060"));
            }

            canvas.drawCircle((mWidth - subWidth) / 2 -  mDotInnerPaint.getStrokeWidth(), DisplayUtils.dip2px(8) + DisplayUtils.dip2px(2) + subWidth / 2, DisplayUtils.dip2px(1), mDotInnerPaint);
            canvas.rotate(angle * 2, mWidth / 2, mHeight / 2);
        }
        canvas.restore();

        // 绘制最亮的点
        canvas.save();
        // The marker is turned mCurrentStep * 3.6 degrees from the top, which matches the end of
        // the arc only when mMaxStep is 100; step 25 puts it at 3 o'clock. A pale circle of 6 dp
        // is drawn here first.
        canvas.rotate(mCurrentStep * angle, mWidth / 2, mHeight / 2);
        canvas.drawCircle((mWidth - subWidth) / 2 +  mBigDotPaint.getStrokeWidth(), subWidth/2 + mBigDotPaint.getStrokeWidth()/2 + 2, DisplayUtils.dip2px(6), mDotPaint);
        canvas.restore();

        // A darker 5 dp circle is drawn in the same place on top of the pale one, which gives a
        // ringed marker.
        canvas.save();
        canvas.rotate(mCurrentStep * angle, mWidth / 2, mHeight / 2);
        canvas.drawCircle((mWidth - subWidth) / 2 +  mBigDotPaint.getStrokeWidth(), subWidth/2 + mBigDotPaint.getStrokeWidth()/2 + 2, DisplayUtils.dip2px(5), mBigDotPaint);
        canvas.restore();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int center = getWidth() / 2; // 获取圆心的x坐标
        // The radius leaves room for both the border and subWidth, and the oval below is inset by
        // half of both on every side. For a 300 px view with border 10, the radius is (300 - 10 -
        // 20) / 2 = 135 and the oval spans 15 to 285.
        int radius = (getWidth() - mBorderWidth - subWidth) / 2; // 圆环的半径

        // 绘制中央的圆形
        canvas.save();
        // This uses mWidth and mHeight from onMeasure, which equal the square side, while the ring
        // uses getWidth().
        canvas.drawCircle(mWidth / 2, mHeight / 2, radius, mInnerBgPaint);
        canvas.restore();

        // 设置边框范围与显示
        RectF oval = new RectF((mBorderWidth + subWidth) / 2, (mBorderWidth + subWidth) / 2, center + radius, center + radius);

        // 绘制内部边框画笔
        canvas.drawArc(oval, startAngle, allAngle, false, mInnerPaint);

        // 不是零则按照百分比绘制外层边框
        if(mMaxStep == 0)
            return;
        // Float division keeps the fraction, so 37 of 100 gives 0.37, a 133.2 degree sweep.
        float percent =  (float)mCurrentStep / (float)mMaxStep;
        canvas.drawArc(oval, startAngle, allAngle * percent, false, mOuterPaint);

        // 绘制内部步数百分比
        String complete = mCurrentStep + "%";
        // 绘制内部固定的文字
        Rect statusText = new Rect();
        // The label is drawn 4 px smaller. The step string is measured at that smaller size before
        // the size is restored, so its centring uses the smaller width.
        mTextPaint.setTextSize(mTextSize - 4);
        mTextPaint.getTextBounds("更新中", 0, 3, statusText);
        canvas.drawText("更新中", getWidth() / 2 - statusText.width() / 2,getHeight() / 2 - statusText.height() / 4 + 6, mTextPaint);

        // 绘制步数
        Rect rect = new Rect();
        mTextPaint.getTextBounds(complete, 0, complete.length(), rect);
        int textX = getWidth() / 2 - rect.width() / 2;
        mTextPaint.setTextSize(mTextSize);

        // The step is drawn one text height plus 10 px below the centre and shifted 4 px left.
        canvas.drawText(complete, textX - 4, getHeight() / 2 + rect.height() + 10, mTextPaint);

        // 绘制圆形边角动画
        drawDot(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // This rebuilds the sweep gradient centred on the new size. A SweepGradient's colour stops
        // start at 3 o'clock and run clockwise, independent of the arc's start angle.
        mOuterPaint.setShader(new SweepGradient(w / 2f, h / 2f, new int[]{Color.parseColor("#12EEA1"), Color.GREEN, Color.parseColor("#01BBC9")}, new float[]{0f, 0.3f, 1.0f}));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //父控件传过来的宽度和高度
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        //父控件的限定类型
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Anything other than EXACTLY falls back to 5 dp until both are set to the square size
        // below. These values only feed the dot and center drawing.
        if (widthMode == MeasureSpec.EXACTLY) {
            //如果match_parent或者具体的值，直接赋值
            mWidth = widthSize;
        } else {
            //否则设置为5dp
            mWidth = DisplayUtils.dip2px(5);
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            //如果match_parent或者具体的值，直接赋值
            mHeight = heightSize;
        } else {
            //否则设置为5dp
            mHeight = DisplayUtils.dip2px(5);
        }
        // 取较短的边长作为正圆的边长
        int realWidth = widthSize > heightSize ? heightSize : widthSize;
        // Example: a 300 by 400 spec measures as 300 by 300. Under AT_MOST the spec size is the
        // parent's limit, so wrap_content fills the shorter available side, and an UNSPECIFIED
        // spec of 0 gives a view of size 0.
        mWidth = realWidth;
        mHeight = realWidth;
        setMeasuredDimension(realWidth, realWidth);
    }

    // 以动画方式更新进度
    public void setAnimator(int maxStep, int endValue, int dutaTion ){
        mMaxStep = maxStep;
        // endValue is in steps, not percent. mMaxStep changes at once, before the first frame, and
        // each frame truncates the animated float to an int. With the decelerating interpolator
        // the step climbs quickly, then slows, and reaches endValue on the last frame after
        // dutaTion milliseconds.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, endValue);
        // 设置减速插值器
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(dutaTion);
        valueAnimator.addUpdateListener(valueAnimator1 -> setmCurrentStep((int) ((Float) valueAnimator.getAnimatedValue()).floatValue()));


        valueAnimator.start();
    }

    public void setmCurrentStep(int mCurrentStep) {
        this.mCurrentStep = mCurrentStep;
        // This schedules a full onDraw. Unlike CircleProgressBar.setProgress it uses invalidate,
        // so it belongs on the UI thread.
        invalidate();
    }

    public void setmMaxStep(int maxStep){
        // No redraw is requested here, so the new maximum appears on the next draw.
        this.mMaxStep = maxStep;
    }
}
