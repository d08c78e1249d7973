/*
 * Inflates my_button_layout into this LinearLayout when built from XML; the styled attributes are
 * obtained and recycled without reading any value.
 */
package com.valsano.yny.forms.step;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.valsano.yny.forms.R;

import androidx.annotation.NonNull;

public class MyStepView extends LinearLayout {
    public MyStepView(Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public void reset(){

    }

    public void init(Context context, @NonNull AttributeSet attrs){
        MyStepView myStepView = this;
        // View.inflate is static, so calling it through the instance adds the layout as children
        // of this view.
        myStepView.inflate(context, R.layout.my_button_layout, myStepView);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyInput, 0, 0);
        a.recycle();
    }
}
