/*
 * Builds one styled TextView per string and keeps the strings in a list in the same order, so the
 * child index the parent reports on a tap also indexes getTagText. setOnTagClickListener wraps the
 * parent's item listener, undoing the selection the parent has just set and passing only the
 * position on.
 */
package com.raldevel.luckids.widget.tags;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Flowing cloud of text tags (search keywords). Each tag is a rounded TextView; a tap reports the
 * tag's position.
 */
public class TagCloudView extends AutoFlowLayout {

    public interface OnTagClickListener {
        void onTagClick(int position);
    }

    /**
     * Index i holds the text of child i as long as children are only added through setTags.
     */
    private final List<String> tags = new ArrayList<>();

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces the shown tags; null shows none. */
    public void setTags(List<String> tagList) {
        // Views and list are emptied before the null check, so null leaves the cloud empty.
        clearViews();
        tags.clear();
        if (tagList == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        // 12dp and 5dp rounded to pixels; at density 3.0 this is 36 and 15 px.
        int padH = (int) (12 * density + 0.5f);
        int padV = (int) (5 * density + 0.5f);
        for (String tag : tagList) {
            tags.add(tag);
            TextView textView = new TextView(getContext());
            textView.setText(tag);
            textView.setSingleLine(true);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setTextColor(0xff666666);
            textView.setPadding(padH, padV, padH, padV);
            // A new drawable per tag, so no tag shares background state with another.
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xfff5f5f5);
            background.setCornerRadius(14 * density);
            textView.setBackgroundDrawable(background);
            addView(textView);
        }
    }

    public String getTagText(int position) {
        // ArrayList.get, so a position outside 0 to size - 1 throws IndexOutOfBoundsException.
        return tags.get(position);
    }

    public void setOnTagClickListener(final OnTagClickListener listener) {
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Tags are not kept selected; a tap only reports the position.
                view.setSelected(false);
                if (listener != null) {
                    listener.onTagClick(position);
                }
            }
        });
    }
}
