/*
 * Link span that can override the link color and turn the underline off, both applied when the
 * text is drawn; the setters return the span so calls can be chained.
 */
package com.valsano.yny.comm.html;

import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.URLSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

public class MyUrlSpan extends URLSpan {

    @ColorInt
    public int linkColor;
    private boolean underLine = true;

    public MyUrlSpan(String url) {
        super(url);
    }

    public MyUrlSpan setLinkColor(int linkColor) {
        this.linkColor = linkColor;
        return this;
    }

    public MyUrlSpan setUnderLine(boolean underLine) {
        this.underLine = underLine;
        return this;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint textPaint) {
        super.updateDrawState(textPaint);
        // Zero means unset and keeps the color URLSpan chose, so a fully transparent color cannot
        // be forced.
        if (linkColor != 0) {
            textPaint.setColor(linkColor);
        }
        textPaint.setUnderlineText(underLine);
    }

    public MyUrlSpan(@NonNull Parcel src) {
        super(src);
    }
}
