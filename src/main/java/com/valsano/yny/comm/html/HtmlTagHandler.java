package com.valsano.yny.comm.html;

import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Styles one custom tag (such as "cfont", a renamed font tag) from its color and size (dp, or px when it ends in px)
 * attributes; Html.fromHtml hands unknown tags here.
 */
public class HtmlTagHandler implements Html.TagHandler {

    private final String tagName;
    private final Deque<String[]> openTags = new ArrayDeque<>();

    public HtmlTagHandler(String tagName) {
        this.tagName = tagName;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!tagName.equalsIgnoreCase(tag)) {
            return;
        }
        if (opening) {
            Attributes attributes = getAttributes(xmlReader);
            openTags.push(new String[]{String.valueOf(output.length()),
                    attributes == null ? null : attributes.getValue("color"),
                    attributes == null ? null : attributes.getValue("size")});
        } else if (!openTags.isEmpty()) {
            String[] open = openTags.pop();
            int start = Integer.parseInt(open[0]);
            if (!TextUtils.isEmpty(open[1])) {
                output.setSpan(new ForegroundColorSpan(Color.parseColor(open[1])), start, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (!TextUtils.isEmpty(open[2])) {
                // "24" is in dp, "24px" in pixels.
                output.setSpan(new AbsoluteSizeSpan(Integer.parseInt(open[2].replace("px", "")), !open[2].endsWith("px")), start, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * The attributes of the element being opened; the framework's parser keeps them only in its
     * private fields.
     */
    private static Attributes getAttributes(XMLReader xmlReader) {
        try {
            Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
            elementField.setAccessible(true);
            Object element = elementField.get(xmlReader);
            Field attsField = element.getClass().getDeclaredField("theAtts");
            attsField.setAccessible(true);
            return (Attributes) attsField.get(element);
        } catch (Exception e) {
            return null;
        }
    }
}
