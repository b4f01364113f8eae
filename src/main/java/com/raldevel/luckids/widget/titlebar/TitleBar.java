/*
 * Builds its four children in code in the constructor, styled by a WhiteTitleBarStyle, and then
 * applies the XML attributes. The children sit in a FrameLayout, each placed by gravity: back
 * action on the left, title centred with 64dp side margins, right action on the right, divider
 * along the bottom; added in this order, later ones draw over earlier ones. The setters after
 * construction only change text, visibility and click listeners of the three held TextViews.
 */
package com.raldevel.luckids.widget.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raldevel.luckids.widget.titlebar.style.WhiteTitleBarStyle;

/**
 * Title bar with a back arrow on the left, a centred title, an optional right action and a divider
 * along the bottom, drawn with a {@link TitleBarStyle} (the white-on-colorPrimary style).
 * <p>
 * From XML it reads {@code android:title} as the title, and {@code android:text} and
 * {@code android:drawableRight} as the right action's text and icon. The back arrow calls the
 * activity's onBackPressed until setLeftClick replaces that. The right action is hidden until it
 * gets text or an icon.
 */
public class TitleBar extends FrameLayout {

    private final TextView leftView;
    private final TextView titleView;
    private final TextView rightView;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The style is fixed here; its sizes are pixels, hence COMPLEX_UNIT_PX on each text size
        // below.
        TitleBarStyle style = new WhiteTitleBarStyle(context);
        float density = getResources().getDisplayMetrics().density;
        // 12dp rounded to pixels: at density 3.0 this is 36 px.
        int itemPadding = (int) (12 * density + 0.5f);

        setBackgroundDrawable(style.getBackground());
        // Only horizontal padding comes from the style; vertical padding is zero so the
        // MATCH_PARENT children fill the full height.
        setPadding(style.getContentPadding(), 0, style.getContentPadding(), 0);
        setMinimumHeight((int) (48 * density + 0.5f));
        // setElevation exists from API 21 on, so older devices get no shadow even when the style
        // asks for one.
        if (style.isShadowVisible() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(4 * density);
        }

        leftView = new TextView(context);
        leftView.setGravity(Gravity.CENTER_VERTICAL);
        leftView.setPadding(itemPadding, 0, itemPadding, 0);
        leftView.setTextColor(style.getLeftTextColor());
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getLeftTextSize());
        leftView.setBackgroundDrawable(style.getLeftSelector());
        Drawable backIcon = style.getBackIcon();
        leftView.setCompoundDrawablesWithIntrinsicBounds(backIcon, null, null, null);
        leftView.setOnClickListener(new OnClickListener() {
            // Default back action, replaced as a whole by setLeftClick. When the view's context is
            // not an Activity itself (for example a wrapping context), the tap does nothing.
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
        addView(leftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.LEFT | Gravity.CENTER_VERTICAL));

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextColor(style.getTitleTextColor());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getTitleTextSize());
        // Side margins keep a long title clear of the left and right actions.
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        // 64dp on both sides keeps the title centred in the bar even though only one side may have
        // an action.
        titleParams.leftMargin = titleParams.rightMargin = (int) (64 * density + 0.5f);
        addView(titleView, titleParams);

        rightView = new TextView(context);
        rightView.setGravity(Gravity.CENTER_VERTICAL);
        rightView.setPadding(itemPadding, 0, itemPadding, 0);
        rightView.setTextColor(style.getRightTextColor());
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getRightTextSize());
        rightView.setBackgroundDrawable(style.getRightSelector());
        // Stays hidden until setRightText or an XML text or icon shows it.
        rightView.setVisibility(GONE);
        addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.RIGHT | Gravity.CENTER_VERTICAL));

        View divider = new View(context);
        divider.setBackgroundDrawable(style.getDivider());
        // Full width, as tall as the style's divider height, at the bottom over the other
        // children.
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, style.getDividerHeight(), Gravity.BOTTOM));

        if (attrs != null) {
            // obtainStyledAttributes needs the attribute ids in ascending order.
            TypedArray array = context.obtainStyledAttributes(attrs,
                    new int[]{android.R.attr.text, android.R.attr.drawableRight, android.R.attr.title});
            // Indexes 0 to 2 follow the id array's order; an attribute missing from the XML gives
            // null here.
            CharSequence rightText = array.getText(0);
            Drawable rightIcon = array.getDrawable(1);
            titleView.setText(array.getText(2));
            array.recycle();
            // Empty or missing text leaves the right action hidden.
            if (!TextUtils.isEmpty(rightText)) {
                setRightText(rightText);
            }
            if (rightIcon != null) {
                // The icon goes right of the text; an icon alone is enough to show the view.
                rightView.setCompoundDrawablesWithIntrinsicBounds(null, null, rightIcon, null);
                rightView.setVisibility(VISIBLE);
            }
        }
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setLeftClick(OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    public void setRightText(CharSequence text) {
        // Shows the view even for empty text.
        rightView.setText(text);
        rightView.setVisibility(VISIBLE);
    }

    public void setRightClick(OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }

    public void hideRight() {
        // Text and icon are kept, so a later setRightText shows them again together.
        rightView.setVisibility(GONE);
    }
}
