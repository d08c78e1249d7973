/*
 * Draws a vertical strip of index labels, a leading non-letter entry followed by A to Z, each in
 * an equal-height slot. It reports the label under the finger through OnIndexChangeListener.
 * onSizeChanged computes the slot height that both onDraw and onTouchEvent use, so touches map to
 * the same slots that are drawn. selectedIndex only stops repeat callbacks for the same slot and
 * is never drawn.
 */
package com.valsano.yny.forms.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valsano.yny.comm.util.DisplayUtils;

public class QuickIndexView extends View {//使用view对象实现快速索引栏
    public OnIndexChangeListener listener;
    public Paint paint;
    public int itemHeight;
    /**
     * -1 means no slot. ACTION_UP resets it so that touching the same slot again reports again.
     */
    public int selectedIndex = -1;
    public static final String[] INDEX_LABELS = new String[]{
            "热门",
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"
    };
    public int width;

    public QuickIndexView(Context context) {
        this(context, null);
    }

    public QuickIndexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setColor(Color.parseColor("#666666"));
        paint.setAntiAlias(true);
        paint.setTextSize(DisplayUtils.dip2px(11.0F));
        paint.setFakeBoldText(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (int i = 0; i < INDEX_LABELS.length; i++) {//计算文字和宽高,居中显示
            String label = INDEX_LABELS[i];
            Rect bounds = new Rect();
            paint.getTextBounds(label, 0, label.length(), bounds);//测量文字边界
            // The label is centred horizontally, and y is the text baseline placed to centre the
            // glyph bounds in its slot. With itemHeight 20 and bounds height 8, slot 2 ("B") gets
            // y = 40 + 14 = 54.
            int x = (width - bounds.width()) / 2;
            int y = itemHeight * i + (itemHeight + bounds.height()) / 2;
            canvas.drawText(label, x, y, paint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = getMeasuredWidth();//在onSizeChanged方法中计算控件宽高
        // Integer division leaves any remainder below the last slot. A 545px height gives 20px
        // slots and a 5px strip whose touches compute index 27, which the range check drops.
        itemHeight = getMeasuredHeight() / INDEX_LABELS.length;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The cast applies to getY before the division. y = 45.7 becomes 45 / 20 = 2,
                // which is "B". Because Java division truncates toward zero, y from -19 to 0 also
                // gives slot 0.
                int index = (int) event.getY() / itemHeight;
                if (index >= 0 && index < INDEX_LABELS.length) {
                    if (index != selectedIndex) {
                        selectedIndex = index;
                        //不同与ListView的选中效果,不需要重新绘制
                        if (listener != null) {
                            listener.onIndexChanged(INDEX_LABELS[index]);//通过回调实现与外界通信
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // While dragging, the listener fires once each time the finger enters a different
                // slot.
                int index2 = (int) event.getY() / itemHeight;
                if (index2 >= 0 && index2 < INDEX_LABELS.length) {
                    if (index2 != selectedIndex) {
                        selectedIndex = index2;
                        if (listener != null) {
                            listener.onIndexChanged(INDEX_LABELS[index2]);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                selectedIndex = -1;
                break;
        }
        return true;//消费事件,以便继续接收MOVE和UP事件
    }

    public void setOnIndexChangeListener(OnIndexChangeListener listener) {//通过回调实现与外界通信
        this.listener = listener;
    }

    public interface OnIndexChangeListener {
        void onIndexChanged(String label);
    }

}
