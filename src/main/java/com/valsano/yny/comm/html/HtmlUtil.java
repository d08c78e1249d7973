/*
 * Turns HTML snippets into styled Spannable text for Android TextViews. Each parser renames font
 * to cfont before calling Html.fromHtml, so the framework passes those tags to an HtmlTagHandler
 * registered for "cfont" instead of using its own font handling. parseFont splits on closing tags,
 * parseHtml walks the top-level Jsoup nodes and also styles anchors, and parseHtml2 parses font
 * matches separately from the rest. setHtml renders Markdown through Markwon.
 */
package com.valsano.yny.comm.html;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.widget.TextView;

import com.valsano.yny.comm.util.RegexUtil;

import io.noties.markwon.ext.tables.TablePlugin;

import java.util.List;

import io.noties.markwon.core.CorePlugin;
import org.jsoup.nodes.Element;
import org.jsoup.Jsoup;
import io.noties.markwon.html.HtmlPlugin;
import io.noties.markwon.image.ImagesPlugin;
import io.noties.markwon.Markwon;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;

public class HtmlUtil {

    /**
     * Matches one whole font element whose tag and body use only these character classes, CJK
     * ideographs included; parseHtml2 cuts out each match and parses it on its own.
     */
    public static final String FONT_CHARS_REGX = "<font[\\d\\w\\s'\"=!;-]*" +
            ">[\\u4e00-\\u9fa5\\d\\w\\s\\\\ ~'\":+=,!;-@$%^&*#￥\\.\\(\\)\\[\\]\\{\\}?\\|]*<\\/font>";

    /**
     * 解析含有font标签的内容.
     */
    public static SpannableStringBuilder parseFont(String htmlStr) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        if (!TextUtils.isEmpty(htmlStr)) {
            htmlStr = htmlStr.replaceAll("<font", "<cfont");
            htmlStr =  htmlStr.replaceAll("</font>", "</cfont>");
            // split drops the delimiter and any trailing empty pieces, so "a<font
            // color='red'>b</font>c" yields "a<cfont color='red'>b" and "c".
            String[] strings = htmlStr.split("</cfont>");
            for (int i = 0; i < strings.length; i++) {
                String str = strings[i];
                if (!TextUtils.isEmpty(str) && str.indexOf("<cfont") > -1) {
                    // Restores the closing tag that split removed, so leading text such as "a" is
                    // parsed together with its element.
                    str = str + "</cfont>";
                    stringBuilder.append(Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY, null,
                            new HtmlTagHandler("cfont")));
                } else {
                    // Pieces with no cfont tag are appended verbatim, with any markup and entities
                    // left as they are.
                    stringBuilder.append(new SpannedString(str));
                }
            }
        }
        return stringBuilder;
    }

    /**
     * 仅仅对a标签和font标签做特殊解析.
     */
    public static SpannableStringBuilder parseHtml(String content) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        if (TextUtils.isEmpty(content)) {
            return stringBuilder;
        }
        Element body = Jsoup.parse(content).body();
        if (body == null) {
            return stringBuilder;
        }

        // Only the direct children of body are visited, so anchors nested inside another element
        // get only what Html.fromHtml gives them.
        for (int i = 0; i < body.childNodeSize(); i++) {
            Node node = body.childNode(i);

            if (node instanceof TextNode) {
                // Text nodes skip Html.fromHtml and are appended as their unescaped text.
                stringBuilder.append(((TextNode) node).getWholeText());
            } else {
                String html = node.outerHtml();
                html = html.replaceAll("<font", "<cfont");
                html = html.replaceAll("</font>", "</cfont>");
                Spanned spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, null,
                        new HtmlTagHandler("cfont"));

                SpannableString spannableString = new SpannableString(spanned);
                // A top-level anchor gets one MyUrlSpan over its whole text, with its href, no
                // underline and its color attribute if set; that value must parse with
                // Color.parseColor, e.g. "#FF0000".
                if ("a".equals(node.normalName())) {
                    String link = node.attr("href");
                    String color = node.attr("color");
                    MyUrlSpan myUrlSpan = new MyUrlSpan(link);
                    if (!TextUtils.isEmpty(color)) {
                        myUrlSpan.setLinkColor(Color.parseColor(color));
                    }
                    myUrlSpan.setUnderLine(false);
                    spannableString.setSpan(myUrlSpan, 0, spannableString.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                stringBuilder.append(spannableString);
            }
        }
        return stringBuilder;
    }

    /**
     * 解析font标签.
     */
    public static SpannableStringBuilder parseHtml2(String htmlText) {
        SpannableStringBuilder content = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(htmlText)) {
            List<String> fontList = RegexUtil.matchs(htmlText, FONT_CHARS_REGX);
            for (int i = 0; i < fontList.size(); i++) {
                // Each match becomes "#i#", so with two matches the text holds "#0#" and "#1#";
                // replace swaps every copy of that exact match.
                htmlText = htmlText.replace(fontList.get(i), "#" + i + "#");
            }
            // The rest of the markup is parsed normally, and the placeholders come through as
            // plain text.
            Spanned htmlSpanned = Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY);
            content.append(htmlSpanned);
            for (int i = 0; i < fontList.size(); i++) {
                String fontHtml = fontList.get(i);
                fontHtml = fontHtml.replaceAll("<font", "<cfont");
                fontHtml = fontHtml.replaceAll("</font>", "</cfont>");

                Spanned fontSpanned = Html.fromHtml(fontHtml, Html.FROM_HTML_MODE_LEGACY, null,
                        new HtmlTagHandler("cfont"));

                String temp = "#" + i + "#";
                int start = content.toString().indexOf(temp);
                while (start > -1) {
                    content.replace(start, start + temp.length(), fontSpanned);
                    // Searching resumes after the inserted span, so placeholder-like text inside
                    // the font content is not revisited.
                    start = content.toString().indexOf(temp, start + fontSpanned.length());
                }
            }
        }
        return content;
    }

    /**
     * 显示markdown.
     */
    public static void setHtml(Context context, TextView textView, String htmlString) {
        // Builds a new Markwon instance on every call, with core, HTML, table and image plugins,
        // and renders the string into textView as Markdown.
        Markwon.builder(context)
                .usePlugin(CorePlugin.create())
                .usePlugin(HtmlPlugin.create())
                .usePlugin(TablePlugin.create(context))
                .usePlugin(ImagesPlugin.create())
                .build()
                .setMarkdown(textView, htmlString);
    }
}
