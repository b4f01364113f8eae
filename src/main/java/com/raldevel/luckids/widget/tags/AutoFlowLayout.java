/*
 * Arranges children in wrapped rows and keeps at most one of them selected. onMeasure and onLayout
 * walk the children in the same order with the same wrap test, so the rows counted for the
 * measured size match where children are placed. Both cast every child's params to
 * MarginLayoutParams, which the generate and check overrides guarantee. Every child that comes in
 * through addView gets the shared click listener, which clears all selection, toggles the tapped
 * child and only then reports its index.
 */
package com.raldevel.luckids.widget.tags;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, wrapping to a new line when a child does not fit. Children
 * are single-select: tapping one selects it and deselects the others, tapping the selected one
 * deselects it, and then the item listener (if any) is told.
 * <p>
 * Spacing between items comes from {@code android:horizontalSpacing} and
 * {@code android:verticalSpacing}, 10dp each when not given.
 */
public class AutoFlowLayout extends ViewGroup {

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    private int horizontalSpace;
    private int verticalSpace;
    private OnItemClickListener onItemClickListener;

    /**
     * Shared by all children. It clears every child first and then sets the tapped one to the
     * opposite of its old state, so a tap on the selected child leaves none selected and a tap on
     * another child moves the selection there. The listener runs after the change, so it sees the
     * new state and may undo it.
     */
    private final OnClickListener childClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean wasSelected = v.isSelected();
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(false);
            }
            v.setSelected(!wasSelected);
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(indexOfChild(v), v);
            }
        }
    };

    public AutoFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 10dp rounded to whole pixels: at density 2.0 this is 20 px, at 1.5 it is 15.5 truncated
        // to 15.
        int defaultSpace = (int) (10 * getResources().getDisplayMetrics().density + 0.5f);
        horizontalSpace = defaultSpace;
        verticalSpace = defaultSpace;
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs,
                    new int[]{android.R.attr.horizontalSpacing, android.R.attr.verticalSpacing});
            // Indexes 0 and 1 follow the order of the id array above; an attribute missing from
            // the XML keeps the 10dp default.
            horizontalSpace = array.getDimensionPixelSize(0, defaultSpace);
            verticalSpace = array.getDimensionPixelSize(1, defaultSpace);
            array.recycle();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** Removes all items. */
    public void clearViews() {
        removeAllViews();
    }

    /** The selected item, or null when none is selected. */
    public View getSelectedView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isSelected()) {
                return getChildAt(i);
            }
        }
        return null;
    }

    /**
     * ViewGroup's other addView overloads pass through this one, so every child gets the selection
     * listener, replacing any click listener it had before it was added.
     */
    @Override
    public void addView(View child, int index, LayoutParams params) {
        super.addView(child, index, params);
        child.setOnClickListener(childClick);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit everything goes on one line.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // lineWidth is the current row's width including the gaps between its children, usedWidth
        // the widest finished row, and totalHeight the finished rows plus the gap below each.
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // No width is counted as used, so each child may be as wide as the whole width spec
            // rather than only the space left in its row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The lineWidth > 0 test keeps a row's first child from wrapping, so a child wider
            // than maxWidth gets a row of its own instead of leaving an empty row. Example:
            // maxWidth 300, spacing 20, widths 120, 120, 100: 120, then 260, then 380 > 300 wraps,
            // so usedWidth is 260 and the next row starts at 100.
            if (lineWidth > 0 && lineWidth + horizontalSpace + childWidth > maxWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                totalHeight += lineHeight + verticalSpace;
                lineWidth = 0;
                lineHeight = 0;
            }
            // Spacing goes only between children of a row, never before the first.
            lineWidth += (lineWidth > 0 ? horizontalSpace : 0) + childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // The last row is never closed inside the loop, so it is added here with no vertical gap
        // after it; with no visible children the size is just the padding.
        usedWidth = Math.max(usedWidth, lineWidth);
        totalHeight += lineHeight;
        // resolveSize takes the spec's size under EXACTLY and caps at it under AT_MOST.
        setMeasuredDimension(
                resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // maxRight is in this view's own coordinates. Since x already includes the left padding
        // and the gap after the previous child, x + childWidth > maxRight is the measure test
        // shifted by paddingLeft, so rows break at the same children when the final width equals
        // the measured one.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // x above the left padding means the row already holds a child; a row's first child is
            // placed even when it overflows.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + verticalSpace;
                lineHeight = 0;
            }
            // Margins sit inside the child's slot: the slot starts at x and the child's own bounds
            // start after its left margin.
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            // x carries the gap for the next child, which is why the wrap test above does not add
            // it.
            x += childWidth + horizontalSpace;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Every child params becomes MarginLayoutParams, so the casts in onMeasure and onLayout
        // hold.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
