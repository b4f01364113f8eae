/*
 * Applies size and color spans to the text inside one named custom tag while Html builds its
 * output. The opening call records where the tag's text starts; the closing call spans everything
 * appended since, so the two must pair up.
 */
package com.raldevel.luckids.utils;

import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import org.xml.sax.XMLReader;

import java.lang.reflect.Field;

/**
 * Handles one custom tag, e.g. {@code <myfont size="18" color="#FF0000">text</myfont>}:
 * size is in dp (a "px" suffix means pixels), color is any Color.parseColor value. Both are optional.
 */
public class HtmlTagHandler implements Html.TagHandler {

    private final String tagName;
    /**
     * State for one open tag at a time, written by the opening call and read by the closing one.
     */
    private int startIndex;
    private String size;
    private String color;

    public HtmlTagHandler(String tagName) {
        this.tagName = tagName;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Html calls this for every tag it does not handle itself; tags with other names are
        // ignored, matched case-insensitively.
        if (!tagName.equalsIgnoreCase(tag)) {
            return;
        }
        if (opening) {
            startIndex = output.length();
            size = getAttribute(xmlReader, "size");
            color = getAttribute(xmlReader, "color");
        } else {
            int endIndex = output.length();
            if (!StringUtils.isEmpty(size)) {
                String value = size.trim().toLowerCase();
                boolean px = value.endsWith("px");
                // Keeps only digits and dots: "12.5px" becomes 12.5, truncated to 12 pixels; "18"
                // becomes 18 dp; a value with no digits, like "large", adds no span.
                value = value.replaceAll("[^0-9.]", "");
                if (!value.isEmpty()) {
                    // EXCLUSIVE_EXCLUSIVE keeps later edits at either edge outside the span.
                    output.setSpan(new AbsoluteSizeSpan((int) Float.parseFloat(value), !px),
                            startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            if (!StringUtils.isEmpty(color)) {
                output.setSpan(new ForegroundColorSpan(Color.parseColor(color.trim())),
                        startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Html passes no attributes to a TagHandler; they are read from the parser's current element.
     */
    private static String getAttribute(XMLReader xmlReader, String name) {
        try {
            // theNewElement and theAtts are private fields of the parser object; if either is
            // missing or inaccessible, the catch returns null and the tag is left unstyled.
            Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
            elementField.setAccessible(true);
            Object element = elementField.get(xmlReader);
            Field attsField = element.getClass().getDeclaredField("theAtts");
            attsField.setAccessible(true);
            org.xml.sax.Attributes atts = (org.xml.sax.Attributes) attsField.get(element);
            return atts.getValue(name);
        } catch (Exception e) {
            return null;
        }
    }
}
