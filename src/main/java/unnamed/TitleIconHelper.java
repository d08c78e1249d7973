/*
 * Indents a title's first line by the width of an icon view laid over its start.
 */
package unnamed;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.widget.TextView;

/**
 * 标题前的图标块（如“N日游”）盖在标题首行开头：标题首行让出图标块的宽度，其余行顶格。
 */
public class TitleIconHelper {

    public static void bindTitle(TextView titleText, View iconContainer, String title) {
        titleText.setText(title);
        // Posting waits for layout so the icon's width is known; until then the plain title shows
        // unindented.
        iconContainer.post(() -> {
            // Width 120 plus paddingEnd 8 gives a 128 px first-line indent; INVISIBLE or GONE
            // gives 0.
            int indent = iconContainer.getVisibility() == View.VISIBLE ? iconContainer.getWidth() + iconContainer.getPaddingEnd() : 0;
            SpannableString text = new SpannableString(title == null ? "" : title);
            // The first line is indented by indent and later lines by 0, across the whole text.
            text.setSpan(new LeadingMarginSpan.Standard(indent, 0), 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            titleText.setText(text);
        });
    }

    public static void setIcon(TextView titleText, View iconContainer, String title) {
        // Same as bindTitle.
        bindTitle(titleText, iconContainer, title);
    }
}
