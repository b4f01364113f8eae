/*
 * Turns an HTML string into styled text with the platform parser, passing no image getter and an
 * optional handler for unknown tags.
 */
package com.raldevel.luckids.utils;

import android.text.Html;
import android.text.Spanned;

public class HtmlUtil {

    public static Spanned fromHtml(String source) {
        return fromHtml(source, null);
    }

    public static Spanned fromHtml(String source, Html.TagHandler tagHandler) {
        return Html.fromHtml(source, null, tagHandler);
    }
}
