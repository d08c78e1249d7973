/*
 * Builds GradientDrawable backgrounds from a view's RoundComm attributes. fromAttrs reads fill,
 * stroke and corner radius, and keeps the radius in a public field. titleFromAttrs reads only the
 * title fill colour, so its corners start square. bindContainer then copies the radius of a
 * container whose background is a RoundDrawable, rounding only the title's top corners. The
 * container's background must be set before bindContainer is called.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.valsano.yny.forms.R;

/**
 * 圆角背景: 由 RoundComm 属性 (solidColor, strokeWidth, strokeColor, radius) 生成的
 * GradientDrawable。标题栏用 titleBgColor 填充, 只圆上面两个角以贴合所在容器。
 */
public class RoundDrawable extends GradientDrawable {
    /**
     * Corner radius in pixels as read by fromAttrs; bindContainer reads it from the container's
     * drawable. It stays 0 for drawables made by titleFromAttrs.
     */
    public float radius;

    public static RoundDrawable fromAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundComm, defStyleAttr, 0);
        RoundDrawable drawable = new RoundDrawable();
        drawable.setColor(a.getColor(R.styleable.RoundComm_solidColor, Color.TRANSPARENT));
        drawable.setStroke(a.getDimensionPixelSize(R.styleable.RoundComm_strokeWidth, 0),
                a.getColor(R.styleable.RoundComm_strokeColor, Color.TRANSPARENT));
        // getDimension keeps the fraction, so 8dp at density 2.75 gives 22.0 px rather than a
        // rounded int.
        drawable.radius = a.getDimension(R.styleable.RoundComm_radius, 0);
        drawable.setCornerRadius(drawable.radius);
        // The TypedArray must be recycled once read; the drawable already holds the copied values.
        a.recycle();
        return drawable;
    }

    public static RoundDrawable titleFromAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundComm, defStyleAttr, 0);
        RoundDrawable drawable = new RoundDrawable();
        drawable.setColor(a.getColor(R.styleable.RoundComm_titleBgColor, Color.TRANSPARENT));
        a.recycle();
        return drawable;
    }

    /**
     * 上面两个角取容器背景的圆角, 下面两个角为直角。
     */
    public void bindContainer(View container) {
        if (container.getBackground() instanceof RoundDrawable) {
            float r = ((RoundDrawable) container.getBackground()).radius;
            // Radii go in x,y pairs for top-left, top-right, bottom-right and bottom-left, so r =
            // 12 gives {12,12,12,12,0,0,0,0}. If the container has another background type, the
            // corners are left unchanged.
            setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
        }
    }
}
