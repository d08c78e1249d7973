/*
 * Shows a short tag and a body text in one frame, both inflated from my_tag_text, with the body
 * pushed past the tag by leading tabs. The attribute constructor reads styled attributes into the
 * public fields before init inflates the layout and applies them, so that order is required. The
 * indent is sized from the tag's character count.
 */
package com.valsano.yny.forms.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valsano.yny.forms.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MyTagTextView extends FrameLayout {

    public int tagBackground;
    public int tagColor;
    public int tagTextColor;
    public int tagMaxLines;
    public float tagSize;
    public float tagTextSize;
    public boolean tagBold;
    public boolean tagTextBold;

    public TextView contentView;
    public TextView tagView;

    public MyTagTextView(@NonNull Context context) {
        super(context);
    }

    // Builds the leading whitespace that leaves room for the tag in front of the content
    public final StringBuffer indent(CharSequence content){
        // Two tabs per tag character plus one: a 3-character tag gives 7 tabs, and a null or empty
        // tag gives nothing.
        StringBuffer sb=new StringBuffer();
        if (!TextUtils.isEmpty(content)){
            for (int i=0;i<content.length();i++){
                sb.append("\t\t");
            }
            sb.append("\t");
        }
        return sb;
    }


    public final void readAttributes(TypedArray attributes) {
        try {
            // 0 means no background, since init applies only a resource id above 0.
            tagBackground = attributes.getResourceId(R.styleable.MyTagTextView_tag_bg, 0);
            tagColor = attributes.getColor(R.styleable.MyTagTextView_tag_color, 0xFFFFFFFF);
            tagTextColor = attributes.getColor(R.styleable.MyTagTextView_tag_text_color, 0xFF000000);
            // Size defaults are converted from sp to pixels here, so init applies them as
            // COMPLEX_UNIT_PX.
            tagSize = attributes.getDimension(R.styleable.MyTagTextView_tag_size,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, getResources().getDisplayMetrics()));
            tagTextSize = attributes.getDimension(R.styleable.MyTagTextView_tag_text_size,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18f, getResources().getDisplayMetrics()));
            // 0 leaves the body unlimited, because init calls setMaxLines only for a positive
            // value.
            tagMaxLines = attributes.getInt(R.styleable.MyTagTextView_tag_maxLines, 0);
            tagBold = attributes.getBoolean(R.styleable.MyTagTextView_tag_bold, false);
            tagTextBold = attributes.getBoolean(R.styleable.MyTagTextView_tag_text_bold, false);
        } finally {
            // Recycled in finally so the array returns to the pool even if a read throws.
            attributes.recycle();
        }
    }




    public final void init(Context context) {
        View.inflate(context, R.layout.my_tag_text, this);
        tagView = findViewById(R.id.myTag);
        contentView = findViewById(R.id.tvContent);
        // Re-sets the layout's body text so it gains the indent for the layout's tag text.
        setText(contentView.getText());
        if (tagBackground > 0) tagView.setBackgroundResource(tagBackground);
        tagView.setTextColor(tagColor);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tagSize);
        contentView.setTextColor(tagTextColor);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tagTextSize);
        if (tagBold){
            tagView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        if (tagTextBold){
            contentView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        if (tagMaxLines > 0){
            contentView.setMaxLines(tagMaxLines);
        }
    }

    public void setTagText(CharSequence text){
        // A non-empty tag is shown and its indent is prepended to the body's current text as it
        // stands; a null or empty tag only hides the tag view.
        if (!TextUtils.isEmpty(text)){
            tagView.setText(text);
            StringBuffer sb = indent(text);
            contentView.setText(sb.toString()+contentView.getText());
        }
        tagView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setText(CharSequence text) {
        // With a 2-character tag, setText("abc") shows five tabs and then abc.
        StringBuffer sb = indent(tagView.getText());
        CharSequence content = sb.toString() + text;
        contentView.setText(content);
    }

    public MyTagTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MyTagTextView, 0, 0);
        readAttributes(attributes);
        init(context);
    }


}
