/*
 * Text view whose android:text is parsed as HTML at inflation, through HtmlUtil.parseHtml when
 * isCustom is true and through Html.fromHtml in legacy mode otherwise, with optional underline and
 * strike-through.
 */
package com.valsano.yny.forms.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.valsano.yny.comm.html.HtmlUtil;
import com.valsano.yny.forms.R;

import androidx.annotation.Nullable;

public class MyTextView extends AppCompatTextView {
    public MyTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MyInput, 0, 0);
        try {
            String text = attributes.getString(R.styleable.MyInput_android_text);
            boolean underline = attributes.getBoolean(R.styleable.MyInput_underline, false);
            boolean delline = attributes.getBoolean(R.styleable.MyInput_delline, false);
            boolean isCustom = attributes.getBoolean(R.styleable.MyInput_isCustom, false);
            // An empty or absent text leaves whatever the superclass constructor already set.
            if (!TextUtils.isEmpty(text)){
                setText(isCustom ? HtmlUtil.parseHtml(text) : Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
            }
            if (underline){
                // Flags are OR-ed into the current ones, so underline and strike-through can both
                // apply without dropping existing paint flags.
                setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }
            if (delline){
                setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }finally {
            // Recycled in finally so the array returns to the pool even when parsing throws.
            attributes.recycle();
        }
    }
}
