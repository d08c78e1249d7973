/*
 * Draws a circular progress indicator made of a faint filled disc, a thin full background ring and
 * a coloured arc whose sweep is currentProgress out of 100. initAttrs reads the radius, stroke
 * width and colours from the ljx styleable, and initVariable then builds the three paints from
 * those values, so the two must run in that order. setProgress stores the value and requests a
 * redraw through postInvalidate, which lets AutoProgressBar call it from its timer thread.
 */
package com.valsano.yny.comm.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.valsano.yny.comm.R;

/**
 * 圆形进度
 */
public class CircleProgressBar extends View {

    /**
     * 圆画笔
     */
    private Paint mCirclePaintBg;

    /**
     * 最终进度画笔
     */
    private Paint ringPaintProgress;

    /**
     * 环的画笔
     */
    private Paint mRingPaintBg;

    /**
     * 半径
     */
    private float radius;

    /**
     * 环的宽度
     */
    private float strokeWidth;

    /**
     * 环进度颜色，背景颜色
     */
    private int ringColor;
    private int strokeBgColor;

    /**
     * 最大进度
     */
    private int totalProgress = 100;

    /**
     * 当前进度
     */
    private float currentProgress = 0;

    /**
     * 字体透明度与控件的尺寸
     */
    private int alpha = 255;
    private int height;
    private int width;

    /**
     * 进度绘制区域
     */
    private RectF mRectF;

    /**
     * 环进度条构造方法
     * @param context
     * @param attrs
     */
    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context ,attrs);
        initAttrs(context, attrs);
        // 使用软件绘制
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // This runs after initAttrs because the paints read ringColor, strokeWidth and
        // strokeBgColor. The software layer set just above lets the shape shadow on the background
        // ring be drawn, since hardware rendering skips shadow layers on shapes on older API
        // levels.
        initVariable();
    }

    /**
     * 样式配置
     * @param context
     * @param attrs
     */
    private void initAttrs(Context context, AttributeSet attrs){
        // 获取样式配置
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ljx,0, 0);
        // 半径
        radius = typedArray.getDimension(R.styleable.ljx_radius,
                70.0F);

        // 环的宽度
        strokeWidth = typedArray.getDimension(R.styleable.ljx_strokeLineWidth,
                6.0F);

        // 环的颜色有，包括了内环和外环的颜色
        ringColor = typedArray.getColor(R.styleable.ljx_ringColor,Color.RED);
        strokeBgColor = typedArray.getColor(R.styleable.ljx_strokeBgColor,Color.WHITE);
        // getDimension returns its default unchanged, so an unset radius is 70 px and an unset
        // stroke is 6 px, regardless of screen density.
        typedArray.recycle();
    }

    /**
     * 画笔初始化
     */
    private void initVariable(){
        // 圆的画笔，用于渲染圆心
        mCirclePaintBg = new Paint();
        // 设置抗锯齿
        mCirclePaintBg.setAntiAlias(true);
        // 设置画笔颜色
        mCirclePaintBg.setColor(Color.BLACK);
        // 设置填充风格
        mCirclePaintBg.setStyle(Paint.Style.FILL);
        // An alpha of 30 out of 255 leaves the black centre disc mostly transparent.
        mCirclePaintBg.setAlpha(30);

        // 设置轮廓画笔的相关属性
        ringPaintProgress = new Paint();
        // 设置抗锯齿
        ringPaintProgress.setAntiAlias(true);
        // 设置抖动
        ringPaintProgress.setDither(true);
        // 设置画笔颜色
        ringPaintProgress.setColor(ringColor);
        // 设置空心
        ringPaintProgress.setStyle(Paint.Style.STROKE);
        // 线帽圆角
        ringPaintProgress.setStrokeCap(Paint.Cap.ROUND);
        // 设置笔轮宽度
        ringPaintProgress.setStrokeWidth(strokeWidth);

        // 初始化背景圆环的画笔
        mRingPaintBg = new Paint();
        // 抗锯齿
        mRingPaintBg.setAntiAlias(true);
        // 设置画笔颜色
        mRingPaintBg.setColor(strokeBgColor);

        // API 26 及以上
        int apiLevel = Build.VERSION.SDK_INT;
        // On API 26 and above, strokeBgColor is replaced by black at 7% alpha, so that attribute
        // only shows on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // 设置半透明
            mRingPaintBg.setColor(Color.argb(0.07f, 0, 0, 0));
        }

        mRingPaintBg.setStyle(Paint.Style.STROKE);
        mRingPaintBg.setStrokeWidth(4);

        // 设置阴影
        if(apiLevel>=Build.VERSION_CODES.O){
            // The grey shadow of radius 3 around the background ring is likewise limited to API 26
            // and above.
            mRingPaintBg.setShadowLayer(3, 0, 0, Color.GRAY);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Negative progress draws nothing. The sweep starts at -90 degrees, the top, and is
        // currentProgress / totalProgress * 360, so progress 25 gives a 90 degree arc ending at 3
        // o'clock. A value above 100 gives a sweep of 360 or more, which drawArc shows as a full
        // circle.
        if (currentProgress >= 0) {
            // 绘制圆心
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, mCirclePaintBg);

            // 设置绘制进度条的区域
            mRectF = new RectF(getWidth() / 2 - radius, getHeight() / 2 - radius, getWidth() / 2 + radius, getHeight() / 2
                    + radius);

            // 绘制轮回的运动轨迹
            canvas.drawArc(mRectF, -90, 360, false, mRingPaintBg);

            // 绘制动态进度
            canvas.drawArc(mRectF, -90, currentProgress / totalProgress * 360, false, ringPaintProgress);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getWidth();
        height = getHeight();
    }

    /**
     *  设置当前展示进度
     * @param progress
     */
    public void setProgress(float progress){
        // Callable from any thread, because postInvalidate posts the redraw to the UI thread.
        this.currentProgress = progress;
        postInvalidate();  // 不断刷新视图
    }

}
