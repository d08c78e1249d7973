/*
 * Draws an empty chart frame inset by 40 pixels: five light grey horizontal grid lines spaced
 * evenly from top to bottom, then darker axes along the bottom and left edges.
 */
package com.valsano.yny.aichat.chartview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * 经营分析图表的底板：坐标轴与五条横向网格线。
 */
public class FeedbackAnalysisChartView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FeedbackAnalysisChartView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight(), pad = 40;
        paint.setColor(Color.parseColor("#EEEEEE"));
        for (int i = 0; i < 5; i++) {
            // i/4 gives the fractions 0 to 1 in steps of 0.25, so the first and last lines sit on
            // the top and bottom of the inset. A height of 440 puts the lines at 40, 130, 220, 310
            // and 400.
            float y = pad + (h - 2 * pad) * i / 4f;
            canvas.drawLine(pad, y, w - pad, y, paint);
        }
        paint.setColor(Color.parseColor("#999999"));
        canvas.drawLine(pad, h - pad, w - pad, h - pad, paint);
        canvas.drawLine(pad, pad, pad, h - pad, paint);
    }
}
