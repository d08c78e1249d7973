/*
 * Defines the contract for form input widgets built on LinearLayout: each subclass reports whether
 * its input is valid, whether it is filled and what its label is.
 */
package com.valsano.yny.forms;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

public abstract class BaseInput extends LinearLayout {
    public BaseInput(Context context) {
        super(context);
    }

    public BaseInput(Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract boolean isValid();

    public abstract boolean isFilled();

    public abstract String getLabel();
}
