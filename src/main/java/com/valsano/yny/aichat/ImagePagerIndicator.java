/*
 * Draws one bitmap under the tab titles of a MagicIndicator and slides it between titles as the
 * ViewPager scrolls. The navigator supplies title positions through onPositionDataProvide. Each
 * onPageScrolled then blends the paint colour if colours were set. It also eases the bitmap's left
 * edge drawX between the current and next title according to mode, then invalidates. onDraw then
 * paints the bitmap at drawX plus a quarter of a cached per-title width. onPageScrolled and onDraw
 * share positionDataList, drawX and the cached sizes, and onDraw calls positionDataList.size(), so
 * the list has to be provided before the first draw.
 */
package com.valsano.yny.aichat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

public class ImagePagerIndicator extends View implements IPagerIndicator {

    public final static String TAG = "ImagePagerIndicator";
    public final static int MODE_MATCH_EDGE = 0;       // 以 title 左边缘为基准
    public final static int MODE_WRAP_CONTENT = 1;     // 以 title 内容左边缘为基准
    public final static int MODE_EXACTLY = 2;          // 按 indicatorWidth 在 title 中居中

    public float indicatorX; // 当前 title 中心点的 x 坐标
    public Paint paint;
    public float horizontalPadding = 20.0F;
    public List<Integer> colors;
    public float indicatorWidth; // indicator宽度

    public int mode = MODE_WRAP_CONTENT;
    public Interpolator startInterpolator = new AccelerateInterpolator(); // 开始进入时的动画插值器
    public Interpolator endInterpolator = new DecelerateInterpolator(); // 结束时的动画插值器
    public float positionOffset = 0;// 当前动画移动到的位置
    public List<PositionData> positionDataList;
    public Bitmap bitmap;
    public int itemWidth;
    public float drawX;
    public int scaledHeight;
    public int drawY;

    public ImagePagerIndicator(Context context, int bitmapRes) {
        super(context);
        init(context, bitmapRes);
    }

    public final void init(Context context, int bitmapRes) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        // 10dp converted to pixels for the device density; only the MODE_EXACTLY branch reads it.
        indicatorWidth = UIUtil.dip2px(context, 10.0);
        // Decoded once here and reused on every draw.
        bitmap = BitmapFactory.decodeResource(getResources(),bitmapRes);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 画图
        if (positionDataList.size() == 0 ) return;

        // Computed on the first draw and cached while itemWidth stays non-zero. Example: a 1080 px
        // wide view with one title gives 1080 / 1 - 20 * 2 = 1040, and the bitmap then starts 1040
        // / 4 = 260 px right of drawX. The int cast applies before the multiply, so the 20.0
        // padding counts as 40.
        if (itemWidth == 0) {
            itemWidth =getWidth()/positionDataList.size() - (int)horizontalPadding*2;
            // The bitmap is drawn at its decoded size, so drawY takes that height: a 120x30
            // bitmap sits 30 + 12 px above the bottom edge.
            scaledHeight = bitmap.getHeight();
            drawY = getHeight() - scaledHeight - 12;
        }

        // drawX is 0 until the first onPageScrolled call, so before any scroll callback the bitmap
        // sits itemWidth/4 from the left edge.
        canvas.drawBitmap(bitmap,drawX + itemWidth/4,drawY,paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionDataList == null || positionDataList.isEmpty()) {
            return;
        }
        this.positionOffset = positionOffset;
        // 计算颜色（颜色渐变）
        if (colors != null && colors.size() > 0) {
            int currentColor = colors.get(Math.abs(position) % colors.size());
            int nextColor = colors.get(Math.abs(position + 1) % colors.size());
            int color = ArgbEvaluatorHolder.eval(positionOffset, currentColor, nextColor);
            paint.setColor(color);
        }

        // 计算锚点位置
        PositionData current = FragmentContainerHelper.getImitativePositionData(positionDataList, position);
        PositionData next = FragmentContainerHelper.getImitativePositionData(positionDataList, position + 1);
        float currentCenterX = current.mLeft + (current.mRight - current.mLeft) / 2;
        float nextCenterX = next.mLeft + (next.mRight - next.mLeft) / 2;
        indicatorX = currentCenterX + (nextCenterX - currentCenterX) * startInterpolator.getInterpolation(positionOffset);
        float leftX;
        float nextLeftX;
        // mode picks the edge the bitmap aligns to. Example in the default MODE_WRAP_CONTENT:
        // content lefts of 100 and 300 with 20 padding give leftX 120 and nextLeftX 320.
        switch (mode) {
            case MODE_MATCH_EDGE:
                leftX = current.mLeft + horizontalPadding;
                nextLeftX = next.mLeft + horizontalPadding;
                break;
            case MODE_WRAP_CONTENT:
                leftX = current.mContentLeft + horizontalPadding;
                nextLeftX = next.mContentLeft + horizontalPadding;
                break;
            default: // MODE_EXACTLY
                leftX = current.mLeft + (current.width() - indicatorWidth) / 2;
                nextLeftX = next.mLeft + (next.width() - indicatorWidth) / 2;
                break;
        }

        // The default AccelerateInterpolator returns the offset squared, so offset 0.5 gives 120 +
        // 200 * 0.25 = 170. The bitmap moves slowly at first and speeds up toward the next title.
        drawX = leftX + (nextLeftX - leftX) * startInterpolator.getInterpolation(positionOffset);

        invalidate();
    }

    @Override
    public void onPageSelected(int i) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 0 is ViewPager's idle state, reached once a drag or settle ends; drawX is left as is, so
        // the bitmap stays where the last scroll put it.
        if (state == 0) {
            indicatorX = 0;
        }
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        // Stored by reference; while it is empty, onDraw draws nothing and onPageScrolled returns
        // early.
        this.positionDataList = dataList;
    }

    public void setColors(Integer... colors) {
        // Fixed-size list backed by the arguments; calling with no colours leaves an empty list,
        // which onPageScrolled skips.
        this.colors = Arrays.asList(colors);
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator;
        if (this.endInterpolator == null) {
            this.endInterpolator = new DecelerateInterpolator();
        }
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        // As in setEndInterpolator, null falls back to a new default instance, so this setter
        // never stores null; onPageScrolled calls getInterpolation on this field twice per event.
        this.startInterpolator = startInterpolator;
        if (this.startInterpolator == null) {
            this.startInterpolator = new AccelerateInterpolator();
        }
    }

}
