/*
 * Draws a scaled bitmap under a MagicIndicator title bar and slides it between titles as the pager
 * scrolls. onPositionDataProvide stores the title bounds, onPageScrolled turns the page and offset
 * into a left x through cmp, and onDraw paints the bitmap there. The first draw fixes the vertical
 * position from the view height and, in adjust mode, enlarges the horizontal offset, so position
 * data must be provided before any scroll or draw.
 */
package com.valsano.yny.comm.indicator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.viewpager.widget.ViewPager;

import com.valsano.yny.comm.util.DisplayUtils;

import java.util.Arrays;
import java.util.List;

import com.blankj.utilcode.util.ImageUtils;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

/**
 * 功能：  指示器
 */

public class ImagePagerIndicator extends View implements IPagerIndicator {

    private static final String TAG = "ImagePagerIndicator";
    private boolean adjustMode;

    public ImagePagerIndicator(Context context,int  resId,boolean adjustMode) {
        super(context);
        this.adjustMode=adjustMode;
        init(context,resId);
    }
    private Paint mPaint;
    private int   baseWidth,baseHeight;
    /**
     * Indicator width and height before DisplayUtils.dip2px is applied to them at draw time.
     */
    private  int indicatorW=24;
    private  int indicatorH=6;
    private Bitmap indicatorBitmap;
    private float indicatorLeft;
    private  int indicatorTop;
    private void init(Context context,int  resId) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mLineWidth = UIUtil.dip2px(context, 10);
        // Decodes the resource once; every draw rescales from this bitmap.
        indicatorBitmap= BitmapFactory.decodeResource(
                getResources(), resId);
    }

    /**
     * 指示器相对标题中心的水平偏移
     */
    private float mXOffset=38;

    /**
     * 起始坐标，会根据情况改变
     */
    private float mLeftCircleX;


    /**
     * 各标题的位置数据
     */
    private List<PositionData> mPositionDataList;

    public ImagePagerIndicator setIndicatorW(int indicatorW) {
        this.indicatorW = indicatorW;
        return this;
    }
    public void cmp(int position, float positionOffset) {
        PositionData current = FragmentContainerHelper.getImitativePositionData(mPositionDataList, position);
        // Uses the helper rather than a plain get because position + 1 runs past the end of the
        // list on the last page.
        PositionData next = FragmentContainerHelper.getImitativePositionData(mPositionDataList, position + 1);
        // Interpolates between the centers of the current and next titles, then shifts left by
        // mXOffset. Example: current 0..100 (center 50), next 100..200 (center 150) and offset 0.5
        // give 50 + 100 * 0.5 = 100, and 100 - 38 = 62.
        float rightX = ((((current.mRight - current.mLeft) / 2) + current.mLeft) + ((((next.mRight - next.mLeft) / 2) + next.mLeft) - ((current.mRight - current.mLeft) / 2) - current.mLeft) * positionOffset) - mXOffset;
        indicatorLeft=rightX;
        invalidate();
    }
    @Override
    public void onDraw(Canvas canvas) {
        // With no titles there is nothing to place, and this check also keeps the division by size
        // below from dividing by zero.
        if (mPositionDataList.size() == 0) {
            return;
        }
        // Runs until baseWidth becomes nonzero, normally only on the first draw. Example: a width
        // of 1080 with 4 titles gives 1080 / 4 - 2 * 38 = 194.
        if(baseWidth==0) {
            baseWidth = (int) ((getWidth() / mPositionDataList.size()) - mXOffset*2);
            baseHeight = baseWidth  * indicatorBitmap.getHeight() / indicatorBitmap.getWidth();
            float i=0.75f;
            if(adjustMode){
                // In adjust mode the bitmap sits at two thirds of the height instead of three
                // quarters, and mXOffset grows to 65, which shifts every later cmp result.
                // Example: a height of 120 gives a top of 80 rather than 90.
                i=2f/3f;
                mXOffset=65;
            }
            indicatorTop=(int)( getHeight() * i);
        }
        // Rescaled on every draw, so values from setIndicatorW and setIndicatorH take effect at
        // the next draw.
        Bitmap   bitmap = ImageUtils.scale(indicatorBitmap, DisplayUtils.dip2px(indicatorW), DisplayUtils.dip2px(indicatorH));
        canvas.drawBitmap(bitmap,indicatorLeft, indicatorTop, mPaint);
    }

    /**
     * 线宽
     */
    private float mLineWidth;


    @Override
    public void onPageScrollStateChanged(int state) {

        if (state == ViewPager.SCROLL_STATE_IDLE) {
            mLeftCircleX = 0;
        }
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Skips scrolling until titles exist, so cmp only runs with position data.
        if (mPositionDataList.size() > 0) {
            cmp(position, positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {

    }


    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositionDataList = dataList;
    }

    /**
     * 起始、结束插值器
     */
    private Interpolator mStartInterpolator = new AccelerateInterpolator();
    private Interpolator mEndInterpolator = new DecelerateInterpolator();

    public void setStartInterpolator(Interpolator startInterpolator) {
        mStartInterpolator = startInterpolator;
        // A null argument restores the default accelerate interpolator.
        if (mStartInterpolator == null) {
            mStartInterpolator = new AccelerateInterpolator();
        }
    }
    public void setEndInterpolator(Interpolator endInterpolator) {
        mEndInterpolator = endInterpolator;
        if (mEndInterpolator == null) {
            mEndInterpolator = new DecelerateInterpolator();
        }
    }
    /**
     * 颜色列表
     */
    private List<Integer> mColors;
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;
    private int mMode = MODE_WRAP_CONTENT;

    /**
     * Arrays.asList gives a fixed-size list backed by the passed array.
     */
    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
    }

    public ImagePagerIndicator setIndicatorH(int indicatorH) {
        this.indicatorH = indicatorH;
        return this;
    }
}
